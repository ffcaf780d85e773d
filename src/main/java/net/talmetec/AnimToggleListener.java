/*
 * Settings-screen switch handler: each time the switch flips, its new checked state goes straight
 * to AnimStore.setEnabled.
 */
package net.talmetec;

import android.widget.CompoundButton;

import com.sf.calculator.activities.SettingActivity;

public class AnimToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Activity that built this listener, held for the listener's lifetime.
     */
    final SettingActivity activity;

    public AnimToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AnimStore.setEnabled(isChecked);
    }

}
