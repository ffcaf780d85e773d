/*
 * Reads and writes the "anim" switch in the app preferences, which is false until set.
 */
package net.talmetec;

public class AnimStore {

    public static boolean isEnabled() {
        return AppPrefs.isEnabled("anim");
    }

    public static void setEnabled(boolean enabled) {
        AppPrefs.setEnabled("anim", enabled);
    }
}
