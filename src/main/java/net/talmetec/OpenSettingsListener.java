/*
 * Menu-item handler for the main screen. Each click builds an explicit Intent for SettingActivity
 * from the held MainActivity and starts it.
 */
package net.talmetec;

import android.content.Intent;
import android.view.MenuItem;

import com.sf.calculator.activities.MainActivity;
import com.sf.calculator.activities.SettingActivity;

public class OpenSettingsListener implements MenuItem.OnMenuItemClickListener {

    final MainActivity activity;

    public OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        // Returning true marks the click as consumed, so Android stops further handling of the
        // item.
        return true;
    }
}
