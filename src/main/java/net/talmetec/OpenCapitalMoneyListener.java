/*
 * Menu item handler that starts the capital money screen from the main activity and returns true,
 * which tells the menu the click was handled.
 */
package net.talmetec;

import android.content.Intent;
import android.view.MenuItem;

import com.sf.calculator.activities.CapitalMoneyActivity;
import com.sf.calculator.activities.MainActivity;

public class OpenCapitalMoneyListener implements MenuItem.OnMenuItemClickListener {

    final MainActivity activity;

    public OpenCapitalMoneyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(activity, CapitalMoneyActivity.class);
        activity.startActivity(intent);
        return true;
    }
}
