/*
 * Targets devices whose BRAND or MANUFACTURER equals "zte" ignoring case, or whose lower-cased
 * FINGERPRINT contains that short string anywhere. openSettings starts the autorun manager
 * activity in the packageName package by explicit component once isInstalled finds it.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class ZteLauncher extends VendorLauncher {

    private final String brand = "zte";
    private final String packageName = "com.zte.heartyservice";
    private final String activityName = "com.zte.heartyservice.autorun.AppAutoRunManager";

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
