/*
 * Opens the settings screen from the main menu's item and checks that its seven switches keep
 * their states across separate instances of the settings activity. states turns the switches, in
 * SWITCHES order, into a string of '1' (checked) and '0' characters, so a whole set of states can
 * be compared as one string. Each new instance reads the saved states, which shows the clicks are
 * stored beyond the activity that made them.
 */
package net.talmetec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import com.aohu.scientific.calculator.R;
import com.sf.calculator.activities.MainActivity;
import com.sf.calculator.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This order sets the character positions in the string that states returns.
     */
    private static final int[] SWITCHES = {R.id.hz, R.id.i0, R.id.i1, R.id.i2, R.id.i3, R.id.i4, R.id.i5};

    private static String states(SettingActivity activity) {
        StringBuilder states = new StringBuilder();
        for (int id : SWITCHES) {
            states.append(((SwitchCompat) activity.findViewById(id)).isChecked() ? '1' : '0');
        }
        return states.toString();
    }

    @Test
    public void switchesKeepTheirStateAcrossVisitsAndLaunches() {
        MainActivity main = MainScreenTest.start();
        MainScreenTest.clickMenu(main, R.string.gc);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals("Settings", ((Toolbar) settings.findViewById(R.id.fq)).getTitle());
        assertEquals("0000000", states(settings));
        for (int id : new int[] {R.id.hz, R.id.i2, R.id.i5}) {
            settings.findViewById(id).performClick();
        }
        settings.finish();

        // Clicking the first, third and seventh switches gives "1001001" in a fresh instance.
        assertEquals("1001001", states(Robolectric.buildActivity(SettingActivity.class).setup().get()));

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.findViewById(R.id.i2).performClick();
        // Turning the third switch off in yet another instance gives "1000001".
        assertEquals("1000001", states(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }
}
