/*
 * Finds the first vendor launcher that matches the device and opens its auto-start settings,
 * unless a stored preference says the prompt was already shown. hasVendorLauncher must run before
 * launchVendorSettings, because only hasVendorLauncher sets the vendor field. The launch runs on a
 * new thread and reports success or failure to the listener on the main looper. A missing vendor
 * is reported at once on the caller's thread. setPermissionShown writes the preference and clears
 * the cached check.
 */
package com.fenlavo.autostart;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.common.util.ResourceStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoStartManager {

    private AutoStartListener listener;
    /**
     * Null means not yet checked; true or false caches the last answer until setPermissionShown
     * clears it.
     */
    private Boolean vendorChecked = null;
    private VendorLauncher vendor = null;

    public boolean hasVendorLauncher() {
        if (vendorChecked == null) {
            boolean shown = isPermissionShown();
            if (!shown) {
                // Order matters: the first launcher whose matchesDevice returns true wins, since
                // the fingerprint substring test can match more than one.
                List<VendorLauncher> vendors = new ArrayList<>(Arrays.asList(
                        new XiaomiLauncher(), new HonorLauncher(), new AsusLauncher(),
                        new OnePlusLauncher(), new LetvLauncher(), new NokiaLauncher(),
                        new OppoLauncher(), new VivoLauncher(), new MeizuLauncher(),
                        new ZteLauncher()
                ));
                for (VendorLauncher v : vendors) {
                    if (v.matchesDevice()) {
                        vendor = v;
                        break;
                    }
                }
                vendorChecked = vendor != null;
            } else {
                vendorChecked = false;
            }
        }
        return vendorChecked;
    }

    public void launchVendorSettings(Context context) {
        if (vendor == null) {
            notifyVendorMissing();
            return;
        }
        // The application context keeps an activity from being held by the worker thread.
        // createIntent adds FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity
        // context needs.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // launch throws when isInstalled is false or when startActivity fails; both
                    // cases end in onError.
                    vendor.launch(appContext);
                    notifyLaunched();
                } catch (Throwable e) {
                    notifyError(e);
                }
            }
        }).start();
    }

    public AutoStartManager setListener(AutoStartListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isPermissionShown() {
        return AppPreferences.getInstance().getSettings().getBoolean("AUTO_START_PERMISSION_SHOWING", false);
    }

    public void setPermissionShown(boolean shown) {
        AppPreferences.getInstance().getSettings().putBoolean("AUTO_START_PERMISSION_SHOWING", shown);
        vendorChecked = null; // reset cache so next check re-evaluates
    }

    public String getQuestion(String appLabel) {
        return ResourceStrings.getString(R.string.autostart_question, appLabel, Build.BRAND);
    }

    private void notifyVendorMissing() {
        if (listener != null) listener.onVendorMissing();
    }

    private void notifyLaunched() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLaunched();
            }
        });
    }

    private void notifyError(final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(error);
            }
        });
    }

    public interface AutoStartListener {
        void onVendorMissing();

        void onError(Throwable error);

        void onLaunched();
    }
}
