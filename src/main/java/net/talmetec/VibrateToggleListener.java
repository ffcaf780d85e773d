/*
 * Settings-screen switch handler: the switch's new checked state goes straight to
 * VibrateStore.setEnabled each time the user flips it.
 */
package net.talmetec;

import android.widget.CompoundButton;

import com.sf.calculator.activities.SettingActivity;

public class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public VibrateToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VibrateStore.setEnabled(isChecked);
    }

}
