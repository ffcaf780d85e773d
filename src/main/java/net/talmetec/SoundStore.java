/*
 * Keeps the "sound" switch as a boolean in AppPrefs under that one key.
 */
package net.talmetec;

public class SoundStore {

    public static boolean isEnabled() {
        return AppPrefs.isEnabled("sound");
    }

    public static void setEnabled(boolean enabled) {
        AppPrefs.setEnabled("sound", enabled);
    }
}
