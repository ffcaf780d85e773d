package net.talmetec;

import android.content.Context;
import android.content.SharedPreferences;

import com.aohu.scientific.calculator.CalculatorApplication;

/**
 * The app's preferences: the toggle menu item and the settings' switches, kept across launches.
 */
public class AppPrefs {

    private static final String NAME = "prefs";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isToggleEnabled() {
        return prefs.getBoolean("toggle", false);
    }

    public static void setToggleState(boolean state) {
        prefs.edit().putBoolean("toggle", state).apply();
    }

    /**
     * A switch's value; the settings screen can run before init (a restored task).
     */
    static boolean isEnabled(String key) {
        return settings().getBoolean(key, false);
    }

    static void setEnabled(String key, boolean enabled) {
        settings().edit().putBoolean(key, enabled).apply();
    }

    private static SharedPreferences settings() {
        return CalculatorApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
