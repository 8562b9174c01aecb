/*
 * Targets devices whose BRAND or MANUFACTURER equals "oneplus" ignoring case, or whose lower-cased
 * FINGERPRINT contains it. openSettings starts the chain launch app list activity in the
 * packageName package by explicit component, after isInstalled has found that package.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class OnePlusLauncher extends VendorLauncher {

    private final String brand = "oneplus";
    private final String packageName = "com.oneplus.security";
    private final String activityName = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";

    @Override
    public boolean matchesDevice() {
        return Build.BRAND.equalsIgnoreCase(getBrand()) ||
                Build.MANUFACTURER.equalsIgnoreCase(getBrand()) ||
                Build.FINGERPRINT.toLowerCase().contains(getBrand());
    }

    @Override
    public boolean isInstalled(Context context) {
        return isPackageInstalled(context, packageName);
    }

    @Override
    public void openSettings(Context context) {
        startComponent(context, packageName, activityName);
    }

    public String getBrand() {
        return brand;
    }
}
