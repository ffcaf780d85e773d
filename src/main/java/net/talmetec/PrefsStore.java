/*
 * Static long values stored under string keys in the private "prefs_store" preferences file,
 * looked up on each call. Writes are applied asynchronously, and reads return the given default
 * when a key is missing.
 */
package net.talmetec;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static final String PREFS_NAME = "prefs_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
