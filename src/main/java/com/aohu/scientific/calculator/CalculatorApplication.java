package com.aohu.scientific.calculator;

import android.app.Application;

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
    }
}
