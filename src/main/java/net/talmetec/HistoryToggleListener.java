/*
 * Settings-screen switch handler: the switch's new checked state is forwarded unchanged to
 * HistoryStore.setEnabled each time it flips.
 */
package net.talmetec;

import android.widget.CompoundButton;

import com.sf.calculator.activities.SettingActivity;

public class HistoryToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public HistoryToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HistoryStore.setEnabled(isChecked);
    }

}
