/*
 * Provides the SDK's single entry point: a lazily created singleton whose initWithLoader pulls an
 * SdkConfig and SdkBuilder from a Loader, usually the Application itself. It then sets up, in
 * order, crash reporting when Fabric is on the classpath, the key store, SdkManager, logging,
 * OneSignal push, the settings callback and the ad manager, and finally tells the loader it is
 * ready. SdkConfig and SdkBuilder are plain holders with chainable setters, read during init and
 * later by other modules through getConfig and getBuilder. Those getters and getContext return
 * null until init has run, so init must come first.
 */
package com.sdk;

import io.reactivex.Observable;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import io.fabric.sdk.android.Fabric;
import com.seldeto.NDK;
import com.onesignal.OneSignal;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.KeyStore;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.view.window.ActivityManager;
import com.sdk.service.ServiceStarter;
import com.sdk.settings.model.RemoteConfig;
import com.sdk.model.settings.AppSettings;
import com.sdk.util.AnalyticsTracker;
import com.sdk.util.CrashReporter;

/**
 * Основной класс для інітіалізації SDK.
 * Реалізовано паттерн Сінглтон.
 */
public final class SdkLoader {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile SdkLoader instance;

    public static SdkLoader getInstance() {
        // Reads the field once into a local so the fast path costs a single volatile read; the
        // re-check under the class lock stops two threads that both saw null from creating two
        // instances.
        SdkLoader localInstance = instance;
        if (localInstance == null) {
            synchronized (SdkLoader.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SdkLoader();
                }
            }
        }
        return localInstance;
    }

    // Налаштування контексту
    private Context context;
    // Конфіг
    private SdkConfig config;
    // Конструктор
    private SdkBuilder builder;
    /**
     * Created together with the singleton, so it exists before init; initAds forwards every ad
     * event to it.
     */
    public final AnalyticsTracker eventLogger = new AnalyticsTracker();
    // Статусні дані
    private RemoteConfig remoteConfig;

    private SdkLoader() {

    }

    // Конструктор SDK
    public SdkBuilder getBuilder() {
        return builder;
    }

    // Конфіг SDK
    public SdkConfig getConfig() {
        return config;
    }

    // Отримання контексту
    public Context getContext() {
        return context;
    }

    /**
     * Ініцалізація сдк
     */
    public void init(Application application) {
        // The Application has to implement Loader itself; any other Application fails fast here
        // instead of running with no config or builder source.
        if (application instanceof Loader) {
            Loader loader = (Loader) application;
            initWithLoader(application, loader);
        } else {
            throw new RuntimeException("Please add \"implements SDK.Loader\" in Application class");
        }
    }

    /**
     * Ініцалізація сдк
     */
    public void initWithLoader(Application application, Loader loader) {
        if (application == null) {
            throw new NullPointerException("Application context should not be a null");
        }

        // Stored first so getContext, startService and the modules initialised below all see this
        // Application.
        context = application;

        // Ініт конфіга
        if (config == null) {
            config = loader.getConfig();
        }
        if (config == null) {
            throw new RuntimeException("Config should never be a null");
        }

        // Crash reporting is switched on only if the Fabric class can be loaded; catching
        // Throwable covers linkage errors as well as ClassNotFoundException, and the result is
        // later copied into the builder.
        boolean enabled = false;
        try {
            Class.forName("io.fabric.sdk.android.Fabric");
            enabled = true;
        } catch (Throwable ignore) {

        }

        if (enabled) {
            // With debug true the Crashlytics core is built disabled, so development runs send no
            // reports; with debug false it reports normally.
            CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                    .disabled(config.isDebug())
                    .build();

            Crashlytics crashlytics = new Crashlytics.Builder()
                    .core(crashlyticsCore)
                    .build();

            Fabric.with(context, crashlytics);
        }

        // Ініт лоадера
        if (loader == null) {
            throw new RuntimeException("Loader should never be a null");
        }

        NDK.getInstance();


        ActivityManager.getInstance().init(application);
        // KeyStore needs the context set above and the key from NDK.getInstance().getKey(), so
        // this step has to follow the context assignment.
        KeyStore.getInstance().init(context, NDK.getInstance().getKey());

        // SdkManager has to be initialised before the ads callback is added to its settingsManager
        // further down.
        SdkManager.getInstance().init(context);

        if (builder == null) {
            builder = loader.getBuilder();
        }

        if (builder == null) {
            throw new RuntimeException("Builder should never be a null");
        }
        // The builder's crash-reporting flag has no setter; it is overwritten here with the result
        // of the Fabric class check, whatever it held before.
        builder.crashReportingEnabled = enabled;

        // Ініт модулів
        CrashReporter.setEnabled(builder.loggingEnabled);

        // ErrorLogger takes debug, endpoint and verbose straight from the config fields; endpoint
        // stays null unless setEndpoint was called.
        ErrorLogger.setDebugEnabled(config.debug);
        ErrorLogger.setEndpoint(config.endpoint);
        ErrorLogger.setVerbose(config.verbose);

        // Only when Fabric is present are ErrorLogger messages forwarded to Crashlytics.log and
        // errors to Crashlytics.logException.
        if (enabled) {
            ErrorLogger.setListener(new ErrorLogger.LogListener() {
                @Override
                public void onLog(String message) {
                    Crashlytics.log(message);
                }

                @Override
                public void onError(Throwable t) {
                    Crashlytics.logException(t);
                }
            });
        }

        // OneSignal
        builder.oneSignalEnabled = !TextUtils.isEmpty(builder.oneSignalAppId) && !TextUtils.isEmpty(builder.oneSignalSecret);

        try {
            Class.forName("com.onesignal.OneSignal");
            builder.oneSignalEnabled = true;
        } catch (Throwable t) {
            builder.oneSignalEnabled = false;
        }

        if (builder.oneSignalEnabled) {
            // OneSignal is started only when both the secret and the app id also pass
            // ResourceStrings.hasText.
            if (ResourceStrings.hasText(builder.oneSignalSecret)
                    && ResourceStrings.hasText(builder.oneSignalAppId)) {
                // Passing OSInFocusDisplayOption.None means notifications that arrive while the
                // app is in the foreground are not displayed, and promptLocation asks the user for
                // location permission right after init.
                OneSignal.init(context, builder.oneSignalAppId, builder.oneSignalSecret);
                OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.None);
                OneSignal.promptLocation();
            }
        }

        // Unlike config and builder, this is taken from the loader on every init and kept in a
        // private field.
        remoteConfig = loader.getRemoteConfig();

        // The loader's settings callback is registered only when ads are enabled, and stop() is
        // then called on whatever addCallback returns, in the same chain.
        if (builder.adsEnabled) {
            SdkManager.getInstance().settingsManager
                    .addCallback(loader.getSettingsCallback())
                    .stop();
        }

        // onSdkReady runs before initAds, so inside that callback AdManager has not yet been given
        // its config by this class.
        loader.onSdkReady();
        initAds();
    }

    /**
     * Uses the context saved by init; before init it is null and startServiceWithContext returns
     * without doing anything.
     */
    public <S extends Service> void startService(Class<S> serviceClass) {
        startServiceWithContext(context, serviceClass);
    }

    public <S extends Service> void startServiceWithContext(Context context, Class<S> serviceClass) {
        // A null context or class makes the call a silent no-op; otherwise the start is logged
        // under the SDK tag and an explicit Intent for the class goes to ServiceStarter.
        if (context == null || serviceClass == null)
            return;

        ErrorLogger.log("SDK", "loadService " + serviceClass.getSimpleName());
        Intent intent = new Intent(context, serviceClass);
        ServiceStarter.start(context, intent);
    }

    public <S extends Service> void stopService(Class<S> serviceClass) {
        // Uses the context saved by init, so init must have run before this is called.
        Context context = SdkLoader.getInstance().getContext();
        Intent intent = new Intent(SdkLoader.getInstance().getContext(), serviceClass);
        context.stopService(intent);
    }

    private void initAds() {
        // Hands AdManager callbacks rather than fixed values: consent comes from
        // AppSettings.checkAdsAllowed, advertising permission from checkBannerAllowed, and the ad
        // config is read from AppSettings anew on each getAdConfig call.
        AdManager.getInstance().setConfig(new AdManager.AdManagerConfig() {
            @Override
            public Observable<Boolean> observeConsent() {
                return AppSettings.getInstance().checkAdsAllowed();
            }

            @Override
            public Observable<Boolean> observeAdvertisingAllowed() {
                return AppSettings.getInstance().checkBannerAllowed();
            }

            @Override
            public void onAdEvent(String event) {
                // Each ad event is recorded twice under the same ADVERTISE type, once in
                // CrashReporter and once in the analytics tracker.
                CrashReporter.logCustomEvent("ADVERTISE", event);
                eventLogger.logEventWithType("ADVERTISE", event);
            }

            @Override
            public AdsConfig getAdConfig() {
                return AppSettings.getInstance().getAdvertiseSettings();
            }
        });
    }


    /**
     * Конфіг SDK
     */
    public static class SdkConfig {

        /**
         * timeout, retryCount and the string fields up to token start at zero or empty, so getters
         * such as getToken and getServerUrl return an empty string rather than null when unset;
         * endpoint, versionName, appName and startTime start as null.
         */
        private int timeout = 0;
        private String appKey = "";
        private String serverUrl = "";
        private String pushKey = "";
        private String secret = "";
        private int retryCount = 0;
        private String token = "";
        /**
         * Read by initWithLoader through isDebug for Crashlytics and directly as a field for
         * ErrorLogger, and by BillingManager to switch on IabHelper debug logging.
         */
        private boolean debug;
        private String endpoint;
        private boolean verbose;
        private int versionCode;
        private String versionName;
        private String appName;
        private String startTime;
        private int keyId;

        /**
         * Starting point for a chain, e.g. SdkConfig.create().setDebug(true).setTimeout(30); each
         * setter returns the same object.
         */
        public static SdkConfig create() {
            return new SdkConfig();
        }

        public int getTimeout() {
            return timeout;
        }

        public SdkConfig setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public SdkConfig setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfig setPushKey(String pushKey) {
            this.pushKey = pushKey;
            return this;
        }

        public SdkConfig setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public SdkConfig setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public String getToken() {
            return token;
        }

        public SdkConfig setToken(String token) {
            this.token = token;
            return this;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public SdkConfig setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public boolean isDebug() {
            return debug;
        }

        public SdkConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig setEndpoint(@SuppressWarnings("SameParameterValue") String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public SdkConfig setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public String getVersionName() {
            return versionName;
        }

        public SdkConfig setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        /**
         * The app's name, as shown in dialogs and the feedback mail.
         */
        public String getAppName() {
            return appName;
        }

        public SdkConfig setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Shown in brackets after the app's name.
         */
        public String getStartTime() {
            return startTime;
        }

        public SdkConfig setStartTime(String startTime) {
            this.startTime = startTime;
            return this;
        }

        public int getKeyId() {
            return keyId;
        }
    }

    /**
     * Клас конструктор
     */
    public static class SdkBuilder {

        /**
         * Read once during initWithLoader to decide whether the loader's settings callback is
         * registered, so it must be set before init.
         */
        private boolean adsEnabled;
        private boolean crashReportingEnabled;
        private boolean testMode;
        /**
         * Computed by initWithLoader rather than set by the caller; isOneSignalEnabled reports
         * what init left, which is false before init.
         */
        private boolean oneSignalEnabled;
        /**
         * Passed to CrashReporter.setEnabled during init; later changes are not forwarded by this
         * class.
         */
        private boolean loggingEnabled;
        private boolean paymentEnabled;

        /**
         * A boxed Boolean, so getPremium returns null rather than false when it was never
         * assigned.
         */
        private Boolean premium;

        private long startTime;
        private long lastSync;
        private long interval;
        private long ratingDelay;
        private long versionCheckInterval;
        private long settingsUpdateInterval;

        /**
         * BillingManager uses this both as its gate, skipping billing when it is empty, and as the
         * second argument of the IabHelper constructor.
         */
        private String buildId;
        private String yandexBannerId;
        /**
         * Passed, together with oneSignalSecret, to OneSignal.init during initWithLoader.
         */
        private String oneSignalAppId;
        private String oneSignalSecret;

        private String title;
        private String consentLookupUrl;
        private String unityBannerId;
        private String facebookTestDeviceId;
        private String mopubBannerId;
        private String admobInterstitialId;
        private String facebookBannerId;
        private String facebookInterstitialId;
        private String admobTestDeviceId;
        private String admobBannerId;
        private String userId;
        private String mopubInterstitialId;
        private String admobAppId;
        private String settingsUrl;
        private String settingsFallbackUrl;
        private String fontName;

        /**
         * Like every setter in this class it returns the same builder, so calls chain, e.g. new
         * SdkBuilder().setTitle(title).setAdsEnabled(true).
         */
        public SdkBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SdkBuilder setConsentLookupUrl(String consentLookupUrl) {
            this.consentLookupUrl = consentLookupUrl;
            return this;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The consent EEA lookup URL.
         */
        public String getConsentLookupUrl() {
          return consentLookupUrl;
        }

        public SdkBuilder setBuildId(String buildId) {
            this.buildId = buildId;
            return this;
        }

        public long getStartTime() {
            return startTime;
        }

        public SdkBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public String getAdmobBannerId() {
            return admobBannerId;
        }

        public SdkBuilder setAdmobBannerId(String admobBannerId) {
            this.admobBannerId = admobBannerId;
            return this;
        }

        public String getAdmobTestDeviceId() {
            return admobTestDeviceId;
        }

        public SdkBuilder setAdmobTestDeviceId(@SuppressWarnings("SameParameterValue") String admobTestDeviceId) {
            this.admobTestDeviceId = admobTestDeviceId;
            return this;
        }

        public String getFacebookTestDeviceId() {
            return facebookTestDeviceId;
        }

        public SdkBuilder setFacebookTestDeviceId(String facebookTestDeviceId) {
            this.facebookTestDeviceId = facebookTestDeviceId;
            return this;
        }

        public String getAdmobAppId() {
            return admobAppId;
        }

        public SdkBuilder setAdmobAppId(String admobAppId) {
            this.admobAppId = admobAppId;
            return this;
        }

        public String getMopubBannerId() {
            return mopubBannerId;
        }

        public SdkBuilder setMopubBannerId(String mopubBannerId) {
            this.mopubBannerId = mopubBannerId;
            return this;
        }

        public String getMopubInterstitialId() {
            return mopubInterstitialId;
        }

        public SdkBuilder setMopubInterstitialId(String mopubInterstitialId) {
            this.mopubInterstitialId = mopubInterstitialId;
            return this;
        }

        public String getUnityBannerId() {
            return unityBannerId;
        }

        public SdkBuilder setUnityBannerId(String unityBannerId) {
            this.unityBannerId = unityBannerId;
            return this;
        }

        public String getAdmobInterstitialId() {
            return admobInterstitialId;
        }

        public SdkBuilder setAdmobInterstitialId(@SuppressWarnings("SameParameterValue") String admobInterstitialId) {
            this.admobInterstitialId = admobInterstitialId;
            return this;
        }

        public String getFacebookBannerId() {
            return facebookBannerId;
        }

        public SdkBuilder setFacebookBannerId(String facebookBannerId) {
            this.facebookBannerId = facebookBannerId;
            return this;
        }

        public String getFacebookInterstitialId() {
            return facebookInterstitialId;
        }

        public SdkBuilder setFacebookInterstitialId(String facebookInterstitialId) {
            this.facebookInterstitialId = facebookInterstitialId;
            return this;
        }

        public String getYandexBannerId() {
            return yandexBannerId;
        }

        public SdkBuilder setYandexBannerId(String yandexBannerId) {
            this.yandexBannerId = yandexBannerId;
            return this;
        }

        public Boolean getPremium() {
            return premium;
        }

        public long getLastSync() {
            return lastSync;
        }

        public SdkBuilder setLastSync(long lastSync) {
            this.lastSync = lastSync;
            return this;
        }

        public long getInterval() {
            return interval;
        }

        public SdkBuilder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public SdkBuilder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public SdkBuilder setAdsEnabled(boolean adsEnabled) {
            this.adsEnabled = adsEnabled;
            return this;
        }

        public boolean isTestMode() {
            return testMode;
        }

        public String getBuildId() {
            return buildId;
        }

        public boolean isPaymentEnabled() {
            return paymentEnabled;
        }

        /**
         * True makes IconFont read the font from assets/icomoon.ttf.
         */
        public SdkBuilder setPaymentEnabled(boolean paymentEnabled) {
            this.paymentEnabled = paymentEnabled;
            return this;
        }

        public String getFontName() {
            return fontName;
        }

        /**
         * The remote settings file URL.
         */
        public String getSettingsUrl() {
            return settingsUrl;
        }

        public SdkBuilder setSettingsUrl(String settingsUrl) {
            this.settingsUrl = settingsUrl;
            return this;
        }

        /**
         * The fallback remote settings file URL.
         */
        public String getSettingsFallbackUrl() {
            return settingsFallbackUrl;
        }

        public SdkBuilder setSettingsFallbackUrl(String settingsFallbackUrl) {
            this.settingsFallbackUrl = settingsFallbackUrl;
            return this;
        }

        public long getRatingDelay() {
            return ratingDelay;
        }

        public SdkBuilder setRatingDelay(long ratingDelay) {
            this.ratingDelay = ratingDelay;
            return this;
        }

        public long getVersionCheckInterval() {
            return versionCheckInterval;
        }

        public SdkBuilder setVersionCheckInterval(long versionCheckInterval) {
            this.versionCheckInterval = versionCheckInterval;
            return this;
        }

        public long getSettingsUpdateInterval() {
            return settingsUpdateInterval;
        }

        public SdkBuilder setSettingsUpdateInterval(long settingsUpdateInterval) {
            this.settingsUpdateInterval = settingsUpdateInterval;
            return this;
        }

        public boolean isOneSignalEnabled() {
            return oneSignalEnabled;
        }
    }

    /**
     * Implemented by the object passed to initWithLoader, which calls getConfig and getBuilder
     * only while the matching field is still null. It then calls getRemoteConfig, calls
     * getSettingsCallback only when ads are enabled, and calls onSdkReady last, before ads are
     * configured.
     */
    public interface Loader {
        SdkConfig getConfig();
        SdkBuilder getBuilder();
        void onSdkReady();
        LoadCallback getSettingsCallback();

        RemoteConfig getRemoteConfig();
    }
}
