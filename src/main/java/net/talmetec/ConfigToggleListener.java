/*
 * Settings-screen switch handler: every change of the switch's checked state is passed to
 * setEnabled on the ConfigStore instance returned by getInstance.
 */
package net.talmetec;

import android.widget.CompoundButton;

import com.sf.calculator.activities.SettingActivity;

public class ConfigToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Activity that created this listener.
     */
    final SettingActivity activity;

    public ConfigToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ConfigStore.getInstance().setEnabled(isChecked);
    }

}
