/*
 * Matches devices by the brand field like the other launchers, but opens the security screen
 * through an implicit Intent action that carries this app's package name, so no package or class
 * is used.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Opens the app security screen by its Intent action, not by a component class.
 */
class MeizuLauncher extends VendorLauncher {

    private final String brand = "meizu";
    private final String packageName = "com.meizu.safe";
    private final String action = "com.meizu.safe.security.SHOW_APPSEC";
    private final String extraKey = "packageName";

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
        startComponent(context, null, null);
    }

    /**
     * Overrides the explicit-component version and ignores pkg and clazz, which is why
     * openSettings can pass null for both. If no activity handles the action, startActivity throws
     * and launch's caller receives the error.
     */
    @Override
    protected void startComponent(Context context, String pkg, String clazz) {
        Intent intent = createIntent();
        intent.setAction(action);
        intent.putExtra(extraKey, context.getPackageName());
        context.startActivity(intent);
    }

    public String getBrand() {
        return brand;
    }
}
