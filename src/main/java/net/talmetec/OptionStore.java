/*
 * Keeps the "option" switch as a boolean in AppPrefs under that one key.
 */
package net.talmetec;

public class OptionStore {

    public static boolean isEnabled() {
        return AppPrefs.isEnabled("option");
    }

    public static void setEnabled(boolean enabled) {
        AppPrefs.setEnabled("option", enabled);
    }
}
