/*
 * Reads device facts from Build and the Android ID from secure settings, which it reaches through
 * SdkLoader's context. It also has a name-based emulator check and a check for whether a package
 * is installed.
 */
package com.fenlavo.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.sdk.SdkLoader;

/**
 * Device identifiers and facts.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getAndroidId() {
        Context context = SdkLoader.getInstance().getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The hardware serial, where the system still gives it.
     */
    public static String getSecondaryId() {
        return Build.SERIAL;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static boolean isEmulator() {
        // A match on any one of these build strings counts as an emulator, so the check is only as
        // good as these strings.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }

    /**
     * True when the package is installed.
     */
    public static boolean checkApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
