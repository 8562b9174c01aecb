/*
 * Sets up the application: it stores the application context and then starts the SDK. The SDK asks
 * this class for its config and builder, and calls onSdkReady once it has started. onSdkReady
 * wires consent into the ad options, starts the consent status lookup, and sets up purchases, the
 * notification channel and the clipboard service. The settings callback refreshes the remote
 * values whenever new settings arrive. The server, settings and consent URLs and all ad unit ids
 * come from string resources.
 */
package com.fenlavo.instareposter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenlavo.ads.AdManager;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.service.ClipboardService;
import com.sdk.SdkLoader;
import com.sdk.model.settings.PurchaseStore;
import com.sdk.privacypolicy.DefaultOptionsProvider;
import com.sdk.privacypolicy.PrivacyPolicyManager;
import com.sdk.privacypolicy.fetch.ConsentFetchTask;
import com.sdk.privacypolicy.settings.ConsentSettings;
import com.sdk.settings.model.RemoteConfig;

import java.util.concurrent.TimeUnit;

/**
 * The application: starts the SDK with the settings and ad unit ids from the resources, then the
 * consent (kept choice to the ads, EEA lookup), the notification channel and the clipboard service.
 */
public class App extends Application implements SdkLoader.Loader {

    /**
     * Null until onCreate runs; IconTheme and MediaRepository read it, so neither may be used
     * before then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The clipboard features work only below Android 10, which stops background clipboard reads.
     */
    public static boolean isBeforeAndroid10() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK starts, so any code it calls back into can already use getAppContext.
        appContext = this;
        SdkLoader.getInstance().init(this);
    }

    @Override
    public SdkLoader.SdkConfig getConfig() {
        SdkLoader.SdkConfig config = SdkLoader.SdkConfig.create()
                .setAppName(getString(R.string.app_name))
                .setServerUrl(getString(R.string.video_base_url));
        // If the app's own package info can't be read, the error is logged and the config is
        // returned without version values.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            config.setVersionCode(info.versionCode)
                    .setVersionName(info.versionName)
                    .setStartTime(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.logError(e);
        }
        return config;
    }

    @Override
    public SdkLoader.SdkBuilder getBuilder() {
        // Intervals are in milliseconds: 3 days is 259,200,000, one day is 86,400,000 and 12 hours
        // is 43,200,000.
        return new SdkLoader.SdkBuilder()
                .setSettingsUrl(getString(R.string.settings_url))
                .setSettingsFallbackUrl(getString(R.string.settings_fallback_url))
                .setConsentLookupUrl(getString(R.string.consent_lookup_url))
                .setBuildId(getString(R.string.billing_key))
                .setPaymentEnabled(true)
                .setAdsEnabled(true)
                .setRatingDelay(TimeUnit.DAYS.toMillis(3))
                .setVersionCheckInterval(TimeUnit.DAYS.toMillis(1))
                .setSettingsUpdateInterval(TimeUnit.HOURS.toMillis(12))
                .setAdmobAppId(getString(R.string.admob_app_id))
                .setAdmobBannerId(getString(R.string.admob_banner_id))
                .setAdmobInterstitialId(getString(R.string.admob_interstitial_id))
                .setAdmobTestDeviceId(getString(R.string.admob_test_device))
                .setFacebookBannerId(getString(R.string.facebook_banner_id))
                .setFacebookInterstitialId(getString(R.string.facebook_interstitial_id))
                .setFacebookTestDeviceId(getString(R.string.facebook_test_device))
                .setMopubBannerId(getString(R.string.mopub_banner_id))
                .setMopubInterstitialId(getString(R.string.mopub_interstitial_id))
                .setUnityBannerId(getString(R.string.unity_banner_id))
                .setYandexBannerId(getString(R.string.yandex_banner_id));
    }

    @Override
    public void onSdkReady() {
        // The options provider is set before refreshConsent, so the kept choice is applied to the
        // ad options through applySettings.
        final PrivacyPolicyManager consent = PrivacyPolicyManager.getInstance().setContext(this)
                .setOptionsProvider(new DefaultOptionsProvider() {
                    @Override
                    public void saveSettings(ConsentSettings settings) {
                        // Saving here only pushes the settings to the ad options; this override
                        // writes nothing else.
                        applySettings(settings);
                    }

                    /**
                     * Consent is required while the status is an EEA one, personalized while it is
                     * an enabled one.
                     */
                    @Override
                    public void applySettings(ConsentSettings settings) {
                        AdManager.getInstance().options.setAge(settings.getAge())
                                .setConsent(settings.isLimited(), settings.isEnabled());
                    }
                });
        consent.refreshConsent();
        // The lookup runs as a task; its resulting status is stored in the manager's settings,
        // which the manager then saves.
        consent.taskController.execute(new ConsentFetchTask(), new LoadCallbackAdapter<Integer>() {
            @Override
            public void onResult(Integer status) {
                consent.getSettings().setConsentStatus(status);
                consent.saveSettings();
            }
        });
        // These steps run right after the consent lookup is started, without waiting for its
        // result.
        PurchaseStore.getInstance().initSkuIds();
        AppServices.getInstance().notificationController.createChannel();
        ClipboardService.start();
    }

    /**
     * Told when the remote settings are loaded, so the values MediaUtils reads are read again.
     */
    @Override
    public LoadCallback getSettingsCallback() {
        return new LoadCallbackAdapter<Object>() {
            @Override
            public void onCompleted() {
                // Rereads every RemoteSettings field from the updated values, so later reads see
                // the new settings.
                AppServices.getInstance().remoteSettings.refresh();
            }
        };
    }

    @Override
    public RemoteConfig getRemoteConfig() {
        return null;
    }
}
