/*
 * Downloads the remote configuration and applies it to AppSettings as a DownloadPresenter task.
 * prepare() captures the primary and fallback URLs from the SDK builder and may start a billing
 * refresh; isReady() then requires a loader, the enabled flag, a connection and both URLs. load()
 * fetches RemoteConfig with fallback on the io scheduler, applies it inside map, and sends errors
 * and completion back through onError and complete() on the main thread. On completion the
 * settings are stamped as updated and, when enabled, device tags are pushed to OneSignal.
 */
package com.sdk.settings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import android.os.Build;
import android.text.TextUtils;

import com.onesignal.OneSignal;
import com.fenlavo.common.utils.DeviceUtils;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.JsonUtils;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.net.base.DownloadPresenter;
import com.fenlavo.net.model.EmptyResult;
import com.sdk.SdkLoader;
import com.sdk.billing.BillingManager;
import com.sdk.model.settings.AppSettings;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.settings.model.RemoteConfig;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Remote settings download task
 */
public class RemoteSettingsTask extends DownloadPresenter<RemoteConfig> {

    private String settingsUrl, fallbackUrl;

    @Override
    public void prepare() {
        super.prepare();
        // Both values are read once per run, so builder changes take effect on the next prepare.
        settingsUrl = SdkLoader.getInstance().getBuilder().getSettingsUrl();
        fallbackUrl = SdkLoader.getInstance().getBuilder().getSettingsFallbackUrl();

        // A billing refresh is started only when the builder has a non-empty build id.
        if (!TextUtils.isEmpty(SdkLoader.getInstance().getBuilder().getBuildId())) {
            new BillingManager().refresh(true);
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        AppSettings.getInstance().markSettingsUpdated();
        sendDeviceTags();
    }

    @Override
    public void onDataLoaded(RemoteConfig value) {
        AppSettings.getInstance().applySettings(value);
    }

    @Override
    public void onError(Throwable cause) {
        super.onError(cause);
        ErrorLogger.logError(cause);
    }

    @Override
    protected void load() {
        disposable = loader.loadWithFallback(RemoteConfig.class, settingsUrl, fallbackUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<RemoteConfig, EmptyResult>() {
                    @Override
                    public EmptyResult apply(RemoteConfig config) {
                        RemoteSettingsTask.this.onDataLoaded(config);
                        return EmptyResult.INSTANCE;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<EmptyResult>() {
                    @Override
                    public void onError(Throwable ex) {
                        RemoteSettingsTask.this.onError(ex);
                    }

                    @Override
                    public void onNext(EmptyResult literatures) {

                    }

                    @Override
                    public void onComplete() {
                        RemoteSettingsTask.this.complete();
                    }
                });
    }

    @Override
    public boolean isReady() {
        // settingsUrl and fallbackUrl are filled only in prepare(), so readiness depends on it having run.
        return loader != null && enabled && loader.checkConnection(false)
                && ResourceStrings.isNotEmpty(fallbackUrl)
                && ResourceStrings.isNotEmpty(settingsUrl);
    }

    @Override
    public String getTaskName() {
        return "RemoteSettingsTask";
    }

    @Override
    public boolean isExpired() {
        // Expiry is decided entirely by AppSettings, not by anything this task stores.
        return AppSettings.getInstance().isSettingsOutdated();
    }

    /**
     * Send device tags to onesignal
     */
    protected void sendDeviceTags() {
        final boolean enabled = SdkLoader.getInstance().getBuilder().isOneSignalEnabled();

        if (enabled) {
            final String androidId = DeviceUtils.getAndroidId();
            final String androidSdk = String.valueOf(Build.VERSION.SDK_INT);
            final String type = PurchaseStore.getInstance().getState();
            final String langCode = Locale.getDefault().getLanguage();

            // The tags start from the payments map as boolean values, with four string tags added
            // on top; a payment key that shares a name with one of those four is overwritten.
            JSONObject jObject = JsonUtils.booleanMapToJson(PurchaseStore.getInstance().getPaymentsMap());

            try {
                jObject.put("language", langCode);
                jObject.put("payment_type", type);
                jObject.put("android_id", androidId);
                jObject.put("android_sdk", androidSdk);
            } catch (Throwable ex) {
                // A failed put is only logged; the tags gathered so far are still sent below.
                ErrorLogger.logError(ex);
            }

            OneSignal.sendTags(jObject);
        }
    }
}
