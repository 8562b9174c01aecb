/*
 * Targets devices whose BRAND or MANUFACTURER equals "letv" ignoring case, or whose lower-cased
 * FINGERPRINT contains that string. openSettings starts the autoboot manage activity in the
 * packageName package by explicit component after isInstalled confirms it.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class LetvLauncher extends VendorLauncher {

    private final String brand = "letv";
    private final String packageName = "com.letv.android.letvsafe";
    private final String activityName = "com.letv.android.letvsafe.AutobootManageActivity";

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
