/*
 * Matches devices by the brand field "oppo" and opens a startup app list screen, trying three
 * explicit components in turn. isInstalled accepts either of two packages, so launch goes ahead
 * even when only the alternative package is present.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class OppoLauncher extends VendorLauncher {

    private final String brand = "oppo";
    private final String packageName = "com.coloros.safecenter";
    private final String altPackageName = "com.oppo.safe";
    private final String activityName = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
    private final String altActivityName = "com.oppo.safe.permission.startup.StartupAppListActivity";
    private final String fallbackActivityName = "com.coloros.safecenter.startupapp.StartupAppListActivity";

    @Override
    public boolean matchesDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand()) ||
                Build.MANUFACTURER.equalsIgnoreCase(getBrand()) ||
                Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }

    @Override
    public boolean isInstalled(Context context) {
        return isPackageInstalled(context, packageName) || isPackageInstalled(context, altPackageName);
    }

    /**
     * Each failed startActivity, such as one throwing ActivityNotFoundException, moves on to the
     * next target: the primary package and activity, then the alternative package, then the
     * primary package with the fallback activity. An exception from the last attempt is not caught
     * here and reaches launch's caller.
     */
    @Override
    public void openSettings(Context context) {
        try {
            startComponent(context, packageName, activityName);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                startComponent(context, altPackageName, altActivityName);
            } catch (Throwable e2) {
                e2.printStackTrace();
                startComponent(context, packageName, fallbackActivityName);
            }
        }
    }

    public String getBrand() {
        return brand;
    }
}
