/*
 * Settings screen with seven switches, each mirroring one store's enabled flag. bindSwitches looks
 * up every switch and sets it from its store, and setupListeners then attaches a listener per
 * switch that receives this activity. onCreate runs toolbar setup, binding and listener setup in
 * that order.
 */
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

    private SwitchCompat configSwitch;
    private SwitchCompat modeSwitch;
    private SwitchCompat soundSwitch;
    private SwitchCompat vibrateSwitch;
    private SwitchCompat animSwitch;
    private SwitchCompat historySwitch;
    private SwitchCompat optionSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ax);

        initToolbar();
        // Binding before attaching listeners means the initial setChecked calls reach no
        // OnCheckedChangeListener, so loading the screen never triggers a store update.
        bindSwitches();
        setupListeners();

    }

    private void setupListeners() {
        // Each listener pairs with the switch bound to the matching store in bindSwitches;
        // changing one pairing without the other desynchronizes a switch from its store.
        configSwitch.setOnCheckedChangeListener(new ConfigToggleListener(this));
        modeSwitch.setOnCheckedChangeListener(new ModeToggleListener(this));
        soundSwitch.setOnCheckedChangeListener(new SoundToggleListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrateToggleListener(this));
        animSwitch.setOnCheckedChangeListener(new AnimToggleListener(this));
        historySwitch.setOnCheckedChangeListener(new HistoryToggleListener(this));
        optionSwitch.setOnCheckedChangeListener(new OptionToggleListener(this));
    }

    private void bindSwitches() {

        configSwitch = (SwitchCompat) findViewById(R.id.hz);
        modeSwitch = (SwitchCompat) findViewById(R.id.i0);
        soundSwitch = (SwitchCompat) findViewById(R.id.i1);
        vibrateSwitch = (SwitchCompat) findViewById(R.id.i2);
        animSwitch = (SwitchCompat) findViewById(R.id.i3);
        historySwitch = (SwitchCompat) findViewById(R.id.i4);
        optionSwitch = (SwitchCompat) findViewById(R.id.i5);

        // ConfigStore is read through its singleton, while the other six stores are read through
        // static methods.
        configSwitch.setChecked(ConfigStore.getInstance().isEnabled());
        modeSwitch.setChecked(FeatureFlags.isEnabled());
        soundSwitch.setChecked(SoundStore.isEnabled());
        vibrateSwitch.setChecked(VibrateStore.isEnabled());
        animSwitch.setChecked(AnimStore.isEnabled());
        historySwitch.setChecked(HistoryStore.isEnabled());
        optionSwitch.setChecked(OptionStore.isEnabled());
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.fq);
        // The title uses the same string as the settings entry in the main screen's menu.
        toolbar.setTitle(getString(R.string.gc));
        toolbar.setSubtitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar-backed bar only after setSupportActionBar, so
        // the up button is enabled last.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
