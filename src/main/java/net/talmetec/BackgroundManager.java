package net.talmetec;

import android.content.Context;
import android.content.Intent;

import com.beldaren.background.AdBackgroundService;

/**
 * Runs the background offer service while the list screen is not in front.
 */
public class BackgroundManager {
    private static boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void start(Context context) {
        AdBackgroundService.startOfferCheck(context);
        running = true;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, AdBackgroundService.class));
        running = false;
    }
}
