/*
 * Main-screen menu handler that inverts the item's checked state. The new value is stored through
 * AppPrefs first, then applied to the held activity with MainActivity.setToggleState.
 */
package net.talmetec;

import android.view.MenuItem;

import com.sf.calculator.activities.MainActivity;

public class ToggleMenuListener implements MenuItem.OnMenuItemClickListener {

    final MainActivity activity;

    public ToggleMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        boolean state = !item.isChecked();
        AppPrefs.setToggleState(state);
        MainActivity.setToggleState(activity, state);
        // Returning true marks the click as consumed.
        return true;
    }
}
