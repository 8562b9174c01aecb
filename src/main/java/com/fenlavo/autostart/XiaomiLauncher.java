/*
 * Targets devices whose BRAND or MANUFACTURER equals "xiaomi" ignoring case, or whose lower-cased
 * FINGERPRINT contains it. openSettings starts the autostart management activity in the
 * packageName package by explicit component, after isInstalled has found the package.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class XiaomiLauncher extends VendorLauncher {

    private final String brand = "xiaomi";
    private final String packageName = "com.miui.securitycenter";
    private final String activityName = "com.miui.permcenter.autostart.AutoStartManagementActivity";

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
