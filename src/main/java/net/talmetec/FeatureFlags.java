/*
 * Reads and writes the "mode" switch in the app preferences, which is false until set.
 */
package net.talmetec;

public class FeatureFlags {

    public static boolean isEnabled() {
        return AppPrefs.isEnabled("mode");
    }

    public static void setEnabled(boolean enabled) {
        AppPrefs.setEnabled("mode", enabled);
    }
}
