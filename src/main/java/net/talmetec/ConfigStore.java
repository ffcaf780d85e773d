/*
 * Shared singleton over the "config" preference switch, which is false until set; each call reads
 * or writes the preferences directly.
 */
package net.talmetec;

public class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return AppPrefs.isEnabled("config");
    }

    public void setEnabled(boolean enabled) {
        AppPrefs.setEnabled("config", enabled);
    }
}
