/*
 * Targets devices whose BRAND or MANUFACTURER equals "nokia" ignoring case, or whose lower-cased
 * FINGERPRINT contains it. openSettings starts the power saver exception activity in the
 * packageName package by explicit component, and isInstalled must find that package first.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class NokiaLauncher extends VendorLauncher {

    private final String brand = "nokia";
    private final String packageName = "com.evenwell.powersaving.g3";
    private final String activityName = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity";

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
