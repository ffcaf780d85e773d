/*
 * Broadcast receiver that passes the added package's name, taken from its package: URI, and its
 * replacing flag (false when absent) on to the background service.
 */
package net.talmetec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldaren.background.AdBackgroundService;

public class PackageAddedListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdBackgroundService.startPackageAdded(context, intent.getData().getSchemeSpecificPart(),
                intent.getBooleanExtra(Intent.EXTRA_REPLACING, false));
    }

}
