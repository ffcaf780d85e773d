/*
 * Exercises the main activity's three tabbed pages: the calculator with its function drawer and
 * results screen, the constants list, and base conversion. It also covers the keep-screen-on menu
 * toggle and the order in which back presses are handled. Helpers type into a page's fields, press
 * its button and read the shown text. Page views are found through the pager adapter's fragments,
 * and the root of page 0 is the DrawerLayout that later casts rely on. start and clickMenu are
 * package-visible because SettingsTest uses them too.
 */
package net.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aohu.scientific.calculator.R;
import com.sf.calculator.activities.MainActivity;
import com.sf.calculator.activities.ResultsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper lets UI work posted during setup finish before a test reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the main menu's item of that title. */
    static void clickMenu(MainActivity activity, int title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.fq)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by title text rather than by position, and each matching item is
            // clicked.
            if (menu.getItem(i).getTitle().equals(activity.getString(title))) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
        // Idling afterwards makes sure anything posted by the click, such as starting an activity,
        // has run before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String run(View page, String expression) {
        ((EditText) page.findViewById(R.id.expression)).setText(expression);
        // Presses run and returns the result text as the page displays it, whether that is a value
        // or an error message.
        page.findViewById(R.id.run).performClick();
        return ((TextView) page.findViewById(R.id.result)).getText().toString();
    }

    private static String convert(View page, String number, int base) {
        ((EditText) page.findViewById(R.id.radix_input)).setText(number);
        ((NumberPicker) page.findViewById(R.id.radix_base)).setValue(base);
        // The number and the target base are both read from the page when convert is pressed, so
        // both have to be set before the click.
        page.findViewById(R.id.radix_convert).performClick();
        return ((TextView) page.findViewById(R.id.radix_result)).getText().toString();
    }

    /** Lets the drawer finish sliding (Robolectric draws no frames): whether it is open then. */
    private static boolean settledOpen(DrawerLayout drawer) {
        // Fifty steps of 20 ms cover one second of simulated time. computeScroll is called by hand
        // at each step because, without drawn frames, the drawer's slide would never advance.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.END);
    }

    private static View page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.fs);
        // Returns the root view of the fragment the adapter holds at that index.
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void calculatorPageRunsExpressionsInsertsFunctionsAndShowsResult() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.fr);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Calculator", tabs.getTabAt(0).getText());
        assertEquals("Constants", tabs.getTabAt(1).getText());
        assertEquals("Base conversion", tabs.getTabAt(2).getText());

        View page = page(activity, 0);
        assertEquals("3", run(page, "1+2"));
        assertEquals(activity.getString(R.string.c6), run(page, "(1+2"));
        // Empty input gives a message rather than an empty result.
        assertEquals(activity.getString(R.string.dk), run(page, ""));

        EditText expression = page.findViewById(R.id.expression);
        expression.setText("2*");
        // The cursor is put at the end so that the inserted function lands after "2*".
        expression.setSelection(2);
        page.findViewById(R.id.functions).performClick();
        assertTrue(settledOpen((DrawerLayout) page));
        ListView functions = page.findViewById(R.id.function_list);
        int sqrt = 0;
        // The sqrt entry is found by scanning the list items, not by a fixed position.
        while (!"sqrt".equals(functions.getItemAtPosition(sqrt))) {
            sqrt++;
        }
        functions.performItemClick(null, sqrt, sqrt);
        // Choosing a function inserts its name and an opening bracket at the cursor. Appending
        // "9)" then gives 2*sqrt(9) = 6.
        assertEquals("2*sqrt(", expression.getText().toString());
        expression.append("9)");
        assertEquals("6", run(page, expression.getText().toString()));

        // Tapping the result starts the results activity. Building that activity from the intent
        // and reading "6" shows that the intent carries the result.
        page.findViewById(R.id.result).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), next.getComponent().getClassName());
        TextView shown = Robolectric.buildActivity(ResultsActivity.class, next).setup().get().findViewById(R.id.ft);
        assertEquals("6", shown.getText().toString());
    }

    @Test
    public void toggleItemKeepsScreenOnAndSurvivesRestart() {
        MainActivity activity = start();
        View page = page(activity, 0);
        assertFalse(page.getKeepScreenOn());
        clickMenu(activity, R.string.d4);
        assertTrue(page.getKeepScreenOn());

        // A second start builds a new activity instance. The item being still checked and the
        // screen still kept on shows that the toggle is stored outside the activity; clicking
        // again then clears both.
        MainActivity restarted = start();
        Menu menu = ((Toolbar) restarted.findViewById(R.id.fq)).getMenu();
        assertTrue(menu.getItem(0).isChecked());
        assertTrue(page(restarted, 0).getKeepScreenOn());
        clickMenu(restarted, R.string.d4);
        assertFalse(menu.getItem(0).isChecked());
        assertFalse(page(restarted, 0).getKeepScreenOn());
    }

    @Test
    public void constantsPageAndBaseConversionPage() {
        MainActivity activity = start();
        ListView constants = (ListView) page(activity, 1).findViewById(android.R.id.list);
        // The constants list has one row for each entry in ConstantTable, with text in the form
        // "name = value".
        assertEquals(ConstantTable.getConstants().size(), constants.getCount());
        assertTrue(((ArrayAdapter<String>) constants.getAdapter()).getPosition("c = 299792458") >= 0);

        View page = page(activity, 2);
        // Results end with a base marker character: 255 in base 16 is FF, and 0 in base 2 stays 0.
        assertEquals("FF\u2483", convert(page, "255", 16));
        assertEquals("0\u2475", convert(page, "0", 2));
        assertEquals("3", convert(page, "11~2", 10));
        // 12~2 is rejected because 2 is not a digit in base 2.
        assertEquals(activity.getString(R.string.radix_invalid), convert(page, "12~2", 10));
    }

    @Test
    public void backClosesDrawerThenGoesToFirstPageThenAsksToExit() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.fs);
        DrawerLayout drawer = (DrawerLayout) page(activity, 0);
        drawer.openDrawer(Gravity.END);
        assertTrue(settledOpen(drawer));
        // Back presses are handled in order. The first closes an open drawer. The next, from
        // another page, returns to page 0. Only after that does back ask for confirmation, and the
        // positive button finishes the activity.
        activity.onBackPressed();
        assertFalse(settledOpen(drawer));
        assertFalse(activity.isFinishing());

        pager.setCurrentItem(2);
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the finish that the dialog button posts take effect before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
