// Stand-in for the ad server's install report: no request is sent; the report succeeds while the
// network is connected and fails when it is down, answered at once through the callback.
package net.talmetec;

import android.content.Context;

public class InstallReporter {

    public static void report(String pkg, InstallReportCallback callback, Context context) {
        if (NetworkUtil.isConnected(context)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
