/*
 * Writes every checked change of a settings switch straight into OptionStore, so the choice is
 * stored without a separate save step.
 */
package net.talmetec;

import android.widget.CompoundButton;

import com.sf.calculator.activities.SettingActivity;

public class OptionToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public OptionToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        OptionStore.setEnabled(isChecked);
    }

}
