package com.aohu.scientific.calculator;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import net.talmetec.PackageAddedListener;

public class CalculatorApplication extends Application {

    private static CalculatorApplication instance;

    /**
     * The running application, for code that has no context of its own (strings, preferences).
     */
    public static CalculatorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Since Android 8 only a receiver registered in code gets this broadcast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(new PackageAddedListener(), filter);
    }
}
