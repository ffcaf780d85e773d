package com.sf.calculator.activities;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import com.aohu.scientific.calculator.R;

import net.talmetec.ConfigStore;
import net.talmetec.FeatureFlags;
import net.talmetec.OptionStore;
import net.talmetec.VibrateStore;
import net.talmetec.BaseActivity;
import net.talmetec.ConfigToggleListener;
import net.talmetec.ModeToggleListener;
import net.talmetec.SoundToggleListener;
import net.talmetec.VibrateToggleListener;
import net.talmetec.AnimToggleListener;
import net.talmetec.HistoryToggleListener;
import net.talmetec.OptionToggleListener;
import net.talmetec.AnimStore;
import net.talmetec.HistoryStore;
import net.talmetec.SoundStore;

public class SettingActivity extends BaseActivity {

    private Toolbar toolbar;

    private SwitchCompat firstSwitch;
    private SwitchCompat secondSwitch;
    private SwitchCompat thirdSwitch;
    private SwitchCompat fourthSwitch;
    private SwitchCompat fifthSwitch;
    private SwitchCompat sixthSwitch;
    private SwitchCompat seventhSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);

        initToolbar();
        bindSwitches();
        setupListeners();

    }

    private void setupListeners() {
        firstSwitch.setOnCheckedChangeListener(new ConfigToggleListener(this));
        secondSwitch.setOnCheckedChangeListener(new ModeToggleListener(this));
        thirdSwitch.setOnCheckedChangeListener(new SoundToggleListener(this));
        fourthSwitch.setOnCheckedChangeListener(new VibrateToggleListener(this));
        fifthSwitch.setOnCheckedChangeListener(new AnimToggleListener(this));
        sixthSwitch.setOnCheckedChangeListener(new HistoryToggleListener(this));
        seventhSwitch.setOnCheckedChangeListener(new OptionToggleListener(this));
    }

    private void bindSwitches() {

        firstSwitch = (SwitchCompat) findViewById(R.id.hz);
        secondSwitch = (SwitchCompat) findViewById(R.id.i0);
        thirdSwitch = (SwitchCompat) findViewById(R.id.i1);
        fourthSwitch = (SwitchCompat) findViewById(R.id.i2);
        fifthSwitch = (SwitchCompat) findViewById(R.id.i3);
        sixthSwitch = (SwitchCompat) findViewById(R.id.i4);
        seventhSwitch = (SwitchCompat) findViewById(R.id.i5);

        firstSwitch.setChecked(ConfigStore.getInstance().isEnabled());
        secondSwitch.setChecked(FeatureFlags.isEnabled());
        thirdSwitch.setChecked(SoundStore.isEnabled());
        fourthSwitch.setChecked(VibrateStore.isEnabled());
        fifthSwitch.setChecked(AnimStore.isEnabled());
        sixthSwitch.setChecked(HistoryStore.isEnabled());
        seventhSwitch.setChecked(OptionStore.isEnabled());
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.fq);
        toolbar.setTitle(getString(R.string.gc));
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
