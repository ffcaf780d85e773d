package net.talmetec;

import android.support.v7.app.AlertDialog;

import com.aohu.scientific.calculator.R;
import com.sf.calculator.activities.MainActivity;

/**
 * The fourth switch of the settings, and the exit prompt of the main screen.
 */
public class VibrateStore {

    private static AlertDialog exitDialog;

    public static boolean isEnabled() {
        return AppPrefs.isEnabled("vibrate");
    }

    public static void setEnabled(boolean enabled) {
        AppPrefs.setEnabled("vibrate", enabled);
    }

    /**
     * The prompt can be shown unless it is already showing.
     */
    public static boolean isExitReady() {
        return exitDialog == null || !exitDialog.isShowing();
    }

    /**
     * Asks on the main screen whether to exit; confirming calls finishable.onFinish().
     */
    public static void handleExit(Finishable finishable) {
        exitDialog = new AlertDialog.Builder(MainActivity.instance)
                .setMessage(R.string.exit_prompt)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finishable.onFinish())
                .show();
    }

    public static void release() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }
}
