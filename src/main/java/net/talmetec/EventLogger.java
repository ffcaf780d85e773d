/*
 * Lazily created singleton that holds a fixed EventConfig and forwards each event to
 * Analytics.track with only the package and the event name.
 */
package net.talmetec;

import android.content.Context;

/**
 * Logs offer events to the analytics sink.
 */
public class EventLogger {
    /**
     * One day in milliseconds: 24·60·60·1000 = 86,400,000, made long by the final 1000L.
     */
    private static final long EXPIRE_INTERVAL = 24 * 60 * 60 * 1000L;

    private static EventLogger instance;

    private final EventConfig config = new EventConfig(EXPIRE_INTERVAL);

    public static synchronized EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public EventConfig getConfig() {
        return config;
    }

    public void log(String event, String pkg, Long value, String extra) {
        Analytics.track(pkg, event);
    }
}
