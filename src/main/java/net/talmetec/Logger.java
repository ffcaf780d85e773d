package net.talmetec;

import android.util.Log;

/**
 * Tagged logger that writes verbose messages only when Log.isLoggable reports its tag at VERBOSE
 * level.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return Log.isLoggable(tag, Log.VERBOSE);
    }

    public void verbose(String msg) {
        if (isEnabled()) {
            Log.v(tag, msg);
        }
    }
}
