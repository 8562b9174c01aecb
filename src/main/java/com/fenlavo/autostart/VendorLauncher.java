/*
 * Base for per-vendor launchers. Subclasses decide whether the device is theirs, whether their
 * settings package is present and how to open it. launch ties the last two together, while
 * startComponent, createIntent and isPackageInstalled supply the shared Intent building and
 * package lookup.
 */
package com.fenlavo.autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

abstract class VendorLauncher {

    protected abstract boolean matchesDevice();

    protected abstract boolean isInstalled(Context context);

    protected abstract void openSettings(Context context);

    /**
     * Throws instead of returning false, so callers learn of a missing package through the
     * exception.
     */
    protected void launch(Context context) {
        if (isInstalled(context)) {
            openSettings(context);
        } else {
            throw new RuntimeException("The launch package for this device was not found");
        }
    }

    protected void startComponent(Context context, String pkg, String clazz) {
        Intent intent = createIntent();
        intent.setComponent(new ComponentName(pkg, clazz));
        context.startActivity(intent);
    }

    protected Intent createIntent() {
        Intent intent = new Intent();
        // NEW_TASK is needed because launches come from an application context; CLEAR_TOP is added
        // on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    protected boolean isPackageInstalled(Context context, String packageName) {
        // Does a case-insensitive linear scan over every installed application.
        for (ApplicationInfo appInfo : context.getPackageManager().getInstalledApplications(0)) {
            if (appInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }
}
