/*
 * Targets devices whose BRAND or MANUFACTURER equals "honor" ignoring case, so "HONOR" matches, or
 * whose lower-cased FINGERPRINT contains it. openSettings then starts one explicit activity in the
 * packageName package once isInstalled has found it.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;

class HonorLauncher extends VendorLauncher {

    private final String brand = "honor";
    private final String packageName = "com.huawei.systemmanager";
    private final String activityName = "com.huawei.systemmanager.optimize.process.ProtectActivity";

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
