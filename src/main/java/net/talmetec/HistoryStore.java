/*
 * Gets and sets the "history" switch in the app preferences, which reads false until set.
 */
package net.talmetec;

public class HistoryStore {

    public static boolean isEnabled() {
        return AppPrefs.isEnabled("history");
    }

    public static void setEnabled(boolean enabled) {
        AppPrefs.setEnabled("history", enabled);
    }
}
