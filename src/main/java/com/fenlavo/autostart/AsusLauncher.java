/*
 * Targets devices whose Build.BRAND or MANUFACTURER equals "asus" ignoring case, or whose
 * lower-cased FINGERPRINT contains it. openSettings starts the power saver settings activity in
 * the packageName package by explicit component, and isInstalled must find that package first.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class AsusLauncher extends VendorLauncher {

    private final String brand = "asus";
    private final String packageName = "com.asus.mobilemanager";
    private final String activityName = "com.asus.mobilemanager.powersaver.PowerSaverSettings";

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
