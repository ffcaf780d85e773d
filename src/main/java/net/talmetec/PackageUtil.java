/*
 * Checks for a package by asking the package manager for its info; a not-found exception means the
 * package is not installed.
 */
package net.talmetec;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * Whether the package manager knows the package.
     */
    public static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
