/*
 * A persisted settings singleton built on BaseSettings. readFromJson and writeToJson map its
 * fields to a JSON object, setDefaults supplies initial values, and the scheduling, marking and
 * applying methods persist changes with save(). applySettings merges a RemoteConfig and forwards
 * its device access lists to PurchaseStore. Version, rating and refresh gates compare the current
 * time with stored deadlines that the schedule methods move forward. The ad observables combine
 * the ad config, campaign promotion, PurchaseStore unlock state and network connectivity.
 */
package com.sdk.model.settings;

import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.common.util.JsonUtils;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.core.settings.BaseSettings;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.settings.model.CampaignConfig;
import com.sdk.settings.model.RemoteConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * Remote configuration and app settings.
 */
public final class AppSettings extends BaseSettings {

    private static volatile AppSettings instance;

    /**
     * Double-checked locking on the volatile field. The local copy means the volatile field is
     * read only once once the instance exists.
     */
    public static AppSettings getInstance() {
        AppSettings result = instance;
        if (result == null) {
            synchronized (AppSettings.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AppSettings();
                }
            }
        }
        return result;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private AppSettings() {
    }

    // Version tracking

    private int storedAppVersion;

    // Remote app version
    private int appVersion;
    /**
     * appVersion holds the latest published version code and appVersionMin the lowest one still
     * accepted; both feed isAppVersionCheckDue and isUpdateRequired.
     */
    private int appVersionMin;
    /**
     * This is a deadline in epoch milliseconds, set by scheduleAppVersionCheck. Before it passes,
     * isAppVersionCheckDue returns false.
     */
    private long appVersionCheckingTime;

    // Backend data version
    private int backendDataVersion;
    private int backendDataVersionMin;
    private int appDataVersion;

    // Video/YouTube
    @Deprecated
    private String videoUrl;
    private String youTubeCode;

    // Scheduling
    private long lastSettingsUpdateTime;
    /**
     * This is an epoch-millisecond deadline for the rating prompt. setDefaults and
     * scheduleRatingCheck move it forward, and markRated sets it to 0.
     */
    private long ratingCheckingTime;

    // Rating
    private boolean rated;

    // Ads and campaigns
    private AdsConfig advertise;
    /**
     * advertise and campaign may be null after reading or applying a config. Their getters replace
     * null with default objects.
     */
    private CampaignConfig campaign;

    // Payments
    private boolean paymentEnabled;

    // Metadata
    private String privacyPolicy;
    private String email;
    private String website;

    /**
     * A blank value here makes getPackageName fall back to the context's package name.
     */
    private String packageName;

    // Custom key/value settings
    private Map<String, Object> values;

    @Override
    protected void readFromJson(JSONObject object) throws JSONException {
        storedAppVersion = readInt(object, "storedAppVersion");
        // Remote app version
        appVersion = readInt(object, "appVersion", SdkLoader.getInstance().getConfig().getVersionCode());
        appVersionMin = readInt(object, "appVersionMin");
        appVersionCheckingTime = readLong(object, "appVersionCheckingTime");
        // Backend data version
        backendDataVersion = readInt(object, "backendDataVersion");
        backendDataVersionMin = readInt(object, "backendDataVersionMin");
        appDataVersion = readInt(object, "appDataVersion");
        // Video/YouTube
        videoUrl = readString(object, "videoUrl");
        youTubeCode = readString(object, "youTubeCode");

        lastSettingsUpdateTime = readLong(object, "lastSettingsUpdateTime");
        ratingCheckingTime = readLong(object, "ratingCheckingTime");
        rated = readBoolean(object, "rated");
        advertise = readObject(object, "advertise", AdsConfig.class);
        campaign = readObject(object, "campaign", CampaignConfig.class);
        // A missing "payment" key means payments are enabled, the same value setDefaults uses.
        paymentEnabled = readBoolean(object, "payment", true);
        privacyPolicy = readString(object, "privacyPolicy");
        email = readString(object, "email", "contact@mail.example");
        website = readString(object, "website");

        packageName = readString(object, "packageName");

        // The map is replaced only when the key exists; otherwise the previous values, possibly
        // null, are kept.
        if (object.has("values")) {
            values = JsonUtils.toMap(
                    (JSONObject) object.get("values")
            );
        }
    }

    @Override
    protected void writeToJson(JSONObject object) throws JSONException {
        object.put("storedAppVersion", storedAppVersion);
        // Remote app version
        object.put("appVersion", appVersion);
        object.put("appVersionMin", appVersionMin);
        object.put("appVersionCheckingTime", appVersionCheckingTime);
        // Backend data version
        object.put("backendDataVersion", backendDataVersion);
        object.put("backendDataVersionMin", backendDataVersionMin);
        object.put("appDataVersion", appDataVersion);
        // Video/YouTube
        object.put("videoUrl", videoUrl);
        object.put("youTubeCode", youTubeCode);

        object.put("lastSettingsUpdateTime", lastSettingsUpdateTime);
        object.put("ratingCheckingTime", ratingCheckingTime);
        object.put("rated", rated);
        // The getters are used instead of the fields so that a null advertise or campaign is
        // written as a fresh default object. As a side effect, those defaults are stored in the
        // fields.
        object.put("advertise", getAdvertiseSettings().toJson());
        object.put("campaign", getCampaign().toJson());
        object.put("payment", paymentEnabled);
        object.put("privacyPolicy", privacyPolicy);
        object.put("email", email);
        object.put("website", website);

        object.put("packageName", packageName);

        object.put("values", JsonUtils.mapToJson(values));
    }

    @Override
    protected String getStorageKey() {
        return "S_KEY";
    }

    @Override
    protected void setDefaults() {
        // The first rating prompt waits for the builder's rating delay from the moment the
        // defaults are applied.
        ratingCheckingTime = System.currentTimeMillis() +
                SdkLoader.getInstance().getBuilder().getRatingDelay();
        // This is called only to create and store a default AdsConfig.
        getAdvertiseSettings();
        paymentEnabled = true;
    }

    // App version checks

    private int currentVersion;

    public final boolean isAppVersionCheckDue() {
        currentVersion = SdkLoader.getInstance().getConfig().getVersionCode();
        // With installed 10, appVersion 12 and the deadline passed, this returns true. With
        // installed 12 it returns false, whatever the time.
        return currentVersion < appVersion &&
                System.currentTimeMillis() > appVersionCheckingTime;
    }

    public final boolean isUpdateRequired() {
        currentVersion = SdkLoader.getInstance().getConfig().getVersionCode();
        // With installed 10, min 11 and appVersion 12, this returns true. With min 13 and
        // appVersion 12 it returns false, because the minimum must not exceed the latest version.
        return currentVersion < appVersionMin &&
                appVersionMin <= appVersion;
    }

    public final void scheduleAppVersionCheck() {
        // This pushes the next check one configured interval ahead and persists it, silencing
        // isAppVersionCheckDue until then.
        appVersionCheckingTime = System.currentTimeMillis() +
                SdkLoader.getInstance().getBuilder().getVersionCheckInterval();
        save();
    }

    // Rating

    public final boolean isRatingRequested() {
        // After markRated this always returns false, because rated stays true.
        return !rated && System.currentTimeMillis() > ratingCheckingTime;
    }

    public final void scheduleRatingCheck() {
        // Retries use a fixed six-hour wait, unlike the builder-configured delay that setDefaults
        // applies.
        ratingCheckingTime = System.currentTimeMillis() +
                TimeUnit.HOURS.toMillis(6);
        save();
    }

    public final void markRated() {
        rated = true;
        // Once rated is set, the deadline no longer matters, so it is cleared to 0.
        ratingCheckingTime = 0;
        save();
    }

    // Apply settings

    public final void applySettings(RemoteConfig settings) {
        // A null config is ignored, and nothing is saved.
        if (settings != null) {

            // The access lists go to PurchaseStore first. It recomputes its access state and saves
            // its own storage independently of this object.
            PurchaseStore.getInstance().setAccessLists(settings.getWhiteList(), settings.getBlackList());

            // A zero version means "not provided", so the stored value is kept. For strings, the
            // same role is played by an empty check.
            if (settings.getAppVersion() != 0) {
                appVersion = settings.getAppVersion();
            }
            if (settings.getMinAppVersion() != 0) {
                appVersionMin = settings.getMinAppVersion();
            }
            if (settings.getDataVersion() != 0) {
                backendDataVersion = settings.getDataVersion();
            }
            if (settings.getMinDataVersion() != 0) {
                backendDataVersionMin = settings.getMinDataVersion();
            }
            if (ResourceStrings.isNotEmpty(settings.getVideoUrl())) {
                videoUrl = settings.getVideoUrl();
            }
            if (ResourceStrings.isNotEmpty(settings.getYouTubeCode())) {
                youTubeCode = settings.getYouTubeCode();
            }
            // The fields from here on are overwritten unconditionally, even with null. Null
            // advertise or campaign values are later replaced by the getters' defaults.
            advertise = settings.getAdvertise();
            campaign = settings.getCampaign();
            paymentEnabled = settings.isPayment();
            privacyPolicy = settings.getPrivacyPolicy();
            email = settings.getEmail();
            website = settings.getWebsite();
            packageName = settings.getPackageName();
            values = settings.getValues();
            save();
        }
    }

    // Settings freshness

    public boolean isSettingsOutdated() {
        // Settings count as outdated once the refresh deadline has passed, or when the installed
        // version is newer than the one recorded at the last update. A deadline of 0, as in a
        // fresh instance, is always outdated.
        boolean result = System.currentTimeMillis() > lastSettingsUpdateTime;
        if (!result) {
            currentVersion = SdkLoader.getInstance().getConfig().getVersionCode();
            result = currentVersion > storedAppVersion;
        }
        return result;
    }

    public void markSettingsUpdated() {
        // Setting a future deadline and recording the current version makes both conditions in
        // isSettingsOutdated false right after this call.
        lastSettingsUpdateTime = System.currentTimeMillis() +
                SdkLoader.getInstance().getBuilder().getSettingsUpdateInterval();
        storedAppVersion = SdkLoader.getInstance().getConfig().getVersionCode();
        save();
    }

    // Getters

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public boolean isPaymentEnabled() {
        return paymentEnabled;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPackageName() {
        // The fallback is cached in the field but not saved.
        if (ResourceStrings.isEmpty(packageName)) {
            packageName = SdkLoader.getInstance().getContext().getPackageName();
        }
        return packageName;
    }

    @Deprecated
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getYouTubeCode() {
        return youTubeCode;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public AdsConfig getAdvertiseSettings() {
        // The getter never returns null; it stores a default AdsConfig on first use.
        if (advertise == null) {
            advertise = new AdsConfig();
        }
        return advertise;
    }

    public CampaignConfig getCampaign() {
        if (campaign == null) {
            campaign = new CampaignConfig();
        }
        return campaign;
    }

    // Custom values

    public boolean getBooleanValue(String key, boolean defaultValue) {
        Boolean value = null;
        Map<String, Object> map = values;
        // Guards against a null or empty map. A missing key, or a value that JsonUtils.toBoolean
        // turns into null, yields defaultValue.
        if (ListUtils.isNotEmpty(map) && map.containsKey(key)) {
            value = JsonUtils.toBoolean(map.get(key));
        }
        return value != null ? value : defaultValue;
    }

    /**
     * Emits true unless ads are disabled, the full version is unlocked or a promotion is available.
     */
    public Observable<Boolean> checkAdsAllowed() {
        // defer re-evaluates the conditions on each subscription, so every subscriber sees the
        // current purchase and config state.
        return Observable.defer(() -> {
            boolean advertiseDisabled = getAdvertiseSettings().isDisabled();
            boolean playPurchased = PurchaseStore.getInstance().isSkuUnlocked(PurchaseStore.getInstance().getFullVersionSku());
            boolean promotionAvailable = getCampaign().isPromotionAvailable();
            // Ads are shown only when none of the three blockers holds. For example, an unlocked
            // full version gives false even if ads are enabled.
            boolean show = !advertiseDisabled && !playPurchased && !promotionAvailable;
            return Observable.just(show);
        });
    }

    /**
     * Like {@link #checkAdsAllowed()}, but also emits false without a network connection.
     */
    public Observable<Boolean> checkBannerAllowed() {
        return Observable.defer(() -> {
            boolean noInternet = !SdkManager.getInstance().network.checkConnection(false);
            boolean playPurchased = PurchaseStore.getInstance().isSkuUnlocked(PurchaseStore.getInstance().getFullVersionSku());
            // The interstitial-disabled flag also blocks this check.
            boolean advertiserIntegrationDisabled = getAdvertiseSettings().isInterstitialDisabled();
            boolean promotionAvailable = getCampaign().isPromotionAvailable();
            boolean show = !getAdvertiseSettings().isDisabled() && !advertiserIntegrationDisabled && !noInternet && !playPurchased && !promotionAvailable;
            return Observable.just(show);
        });
    }
}
