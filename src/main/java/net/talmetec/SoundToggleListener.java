/*
 * Settings-screen switch handler: whenever the switch flips, its checked state is forwarded to
 * SoundStore.setEnabled and nothing else happens here.
 */
package net.talmetec;

import android.widget.CompoundButton;

import com.sf.calculator.activities.SettingActivity;

public class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    public SoundToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SoundStore.setEnabled(isChecked);
    }

}
