/*
 * Reports whether a package is installed by asking PackageManager for its info; an unknown name
 * throws NameNotFoundException, which is returned as false.
 */
package com.zalrolio.zwibe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isAppInstalled(Context ctx, String packageName) {
        PackageManager packageManager = ctx.getPackageManager();
        boolean isInstalled = false;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }
}
