// Stand-in for the analytics sink: tracked events go to the log under the tag "Analytics"
// instead of an analytics server.
package net.talmetec;

import android.util.Log;

public class Analytics {
    public static final String TAG = "Analytics";

    public static void track(String label, String event) {
        Log.i(TAG, event + " " + label);
    }
}
