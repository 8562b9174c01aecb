/*
 * Matches devices by the brand field "vivo" and opens a background startup screen, trying three
 * explicit components in turn. isInstalled accepts either of two packages, so launch goes ahead
 * when only the alternative package is present.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class VivoLauncher extends VendorLauncher {

    private final String brand = "vivo";
    private final String packageName = "com.iqoo.secure";
    private final String altPackageName = "com.vivo.permissionmanager";
    private final String activityName = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
    private final String altActivityName = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
    private final String fallbackActivityName = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";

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
     * Each failed startActivity moves on to the next target: the primary package and activity,
     * then the alternative package and activity, then the primary package with the fallback
     * activity. An exception from the last attempt propagates to launch's caller.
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
