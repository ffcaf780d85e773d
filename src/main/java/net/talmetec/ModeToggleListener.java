/*
 * Settings-screen switch handler: whenever the switch flips, its checked state is handed to
 * FeatureFlags.setEnabled, with no other work done here.
 */
package net.talmetec;

import android.widget.CompoundButton;

import com.sf.calculator.activities.SettingActivity;

public class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public ModeToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FeatureFlags.setEnabled(isChecked);
    }

}
