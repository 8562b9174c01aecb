package com.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlavo.common.utils.DeviceUtils;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ResourceStrings;
import com.sdk.R;
import com.sdk.SdkLoader;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;

public final class AppIntents {

    /**
     * Opens an email chooser to send feedback with the device info.
     */
    public static void sendFeedbackEmail(String title) {
        String deviceInfo = buildDeviceInfo();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + Uri.encode(AppSettings.getInstance().getEmail()) +
                "?subject=" + Uri.encode(ResourceStrings.getString(R.string.suggestions) + " " + title) +
                "&body=" + Uri.encode(deviceInfo)));
        try {
            Intent chooser = Intent.createChooser(intent, "Share with");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkLoader.getInstance().getContext().startActivity(chooser);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(SdkLoader.getInstance().getContext(),
                    "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static String buildDeviceInfo() {
        String deviceInfo = "";
        String androidId = DeviceUtils.getAndroidId();
        deviceInfo += ResourceStrings.getString(R.string.dont_delete) +
                "FINGERPRINT: " + Build.FINGERPRINT + "\n" +
                "MODEL: " + Build.MODEL + "\n" +
                "MANUFACTURER: " + Build.MANUFACTURER + "\n" +
                "CPU_ABI: " + DeviceUtils.getCpuAbi() + "\n" +
                "version: " + SdkLoader.getInstance().getConfig().getVersionName() +
                " code: " + SdkLoader.getInstance().getConfig().getVersionCode() + "\n" +
                "isbo: " + PurchaseStore.getInstance().isSkuUnlocked(PurchaseStore.getInstance().getFullVersionSku()) +
                " isEmulator: " + DeviceUtils.isEmulator() + "\n" +
                "androidId: " + androidId +
                "\n----------------------------------------------------\n\n\n";
        return deviceInfo;
    }

    /**
     * opens the market page of the developer
     */
    public static void openDeveloperPage() {
        openUrl("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
    }

    /**
     * opens url in Play Store / default Browser
     */
    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    webIntent.setData(Uri.parse(url));
                    SdkLoader.getInstance().getContext().startActivity(webIntent);
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                    webIntent.setData(Uri.parse(url));
                    SdkLoader.getInstance().getContext().startActivity(webIntent);
                }
            } catch (Throwable e) {
                ErrorLogger.logError(e);
            }
        }
    }

    public static void openInPlayStore(String appPackageName) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            marketIntent.setData(Uri.parse("market://details?id=" + appPackageName));
            SdkLoader.getInstance().getContext().startActivity(marketIntent);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            SdkLoader.getInstance().getContext().startActivity(marketIntent);
        }
    }
}
