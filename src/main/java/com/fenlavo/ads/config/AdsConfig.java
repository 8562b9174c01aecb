/*
 * Holds the ad settings read from JSON and writes them back under the same keys, so fromJson and
 * toJson round-trip. Three ordered queues of AdNetwork values are read from arrays of names, and
 * unknown names are dropped. getBanners filters the parsed banners against the user apps installed
 * on the device and the default locale's language, keeps one banner per type, and caches the
 * result until it comes back empty. Each is...Available method probes the classpath once for one
 * ad SDK class and remembers the answer.
 */
package com.fenlavo.ads.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.fenlavo.core.model.JsonModel;
import com.fenlavo.core.model.ModelList;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ListUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsConfig extends JsonModel {

    /**
     * These flags are filled by fromJson from the keys "enable", "enableInterstitial" and
     * "enableNative", and toJson writes the same keys back.
     */
    private boolean enabled;
    private boolean interstitialEnabled;
    private boolean nativeEnabled;

    /**
     * Zero means unset; getFrequency turns it into 30 on first read.
     */
    private int frequency;
    /**
     * Holds every banner parsed from JSON, before any filtering; getBanners builds its result from
     * this list.
     */
    private ModelList<Banner> banners;

    /**
     * Holds the filtered result of getBanners. It is transient so it stays out of serialization,
     * and it is rebuilt whenever it is empty.
     */
    private transient ModelList<Banner> bannerCache;

    /**
     * Queues start as empty lists rather than null, so callers get a list even when the JSON has
     * no queue arrays. fromJson replaces a queue only when its array has entries.
     */
    private List<AdNetwork> bannerQueue = new ArrayList<>();
    private List<AdNetwork> interstitialQueue = new ArrayList<>();
    private List<AdNetwork> nativeQueue = new ArrayList<>();

    // ad networks support
    private Boolean adMobAvailable;
    private Boolean facebookAvailable;
    private Boolean unityAvailable;
    private Boolean mopubViewAvailable;
    private Boolean mopubInterstitialAvailable;
    private Boolean yandexAvailable;

    /**
     * Builds a new object on each call. Queues are written as arrays of enum names, so [ADMOB,
     * YANDEX] becomes ["ADMOB","YANDEX"], which optType reads back. Any failure is printed and the
     * object built so far is returned, so the result can be partial.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enable", enabled);
            jsonObject.put("enableInterstitial", interstitialEnabled);
            jsonObject.put("enableNative", nativeEnabled);
            jsonObject.put("frequency", frequency);
            writeList(jsonObject, "banners", banners);

            // A null queue is left out of the output rather than written as an empty array.
            if (bannerQueue != null) {
                JSONArray jsonArray = new JSONArray();
                for (AdNetwork network : bannerQueue) {
                    jsonArray.put(network.name());
                }
                jsonObject.put("bannerQueue", jsonArray);
            }

            if (interstitialQueue != null) {
                JSONArray jsonArray = new JSONArray();
                for (AdNetwork network : interstitialQueue) {
                    jsonArray.put(network.name());
                }
                jsonObject.put("interstitialQueue", jsonArray);
            }

            if (nativeQueue != null) {
                JSONArray jsonArray = new JSONArray();
                for (AdNetwork network : nativeQueue) {
                    jsonArray.put(network.name());
                }
                jsonObject.put("nativeQueue", jsonArray);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null object leaves every field untouched. Each queue is rebuilt from its array of names
     * only when that array exists and is non-empty; otherwise the previous queue stays.
     */
    @Override
    public void fromJson(JSONObject jsonObject) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (jsonObject == null) {
            return;
        }
        try {
            this.enabled = readBoolean(jsonObject, "enable");
            this.interstitialEnabled = readBoolean(jsonObject, "enableInterstitial");
            this.nativeEnabled = readBoolean(jsonObject, "enableNative");

            this.frequency = readInt(jsonObject, "frequency");

            this.banners = readList(jsonObject, "banners", Banner.class);

            {
                // Names go through optType, so case does not matter and unknown or empty names are
                // skipped: ["admob","foo","Unity"] gives [ADMOB, UNITY]. A JSONException anywhere
                // in this try block ends parsing and leaves the later queues as they were.
                JSONArray jsonArray = jsonObject.optJSONArray("bannerQueue");
                if (jsonArray != null && jsonArray.length() != 0) {
                    List<AdNetwork> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdNetwork network = AdNetwork.optType(jsonArray.getString(i));
                        if (network != null) {
                            list.add(network);
                        }
                    }
                    // The queue is assigned only after the loop, so a half-read array never
                    // replaces it. An array holding only unknown names still replaces the queue
                    // with an empty list.
                    bannerQueue = list;
                }
            }

            {
                JSONArray jsonArray = jsonObject.optJSONArray("interstitialQueue");
                if (jsonArray != null && jsonArray.length() != 0) {
                    List<AdNetwork> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdNetwork network = AdNetwork.optType(jsonArray.getString(i));
                        if (network != null) {
                            list.add(network);
                        }
                    }
                    interstitialQueue = list;
                }
            }

            {
                JSONArray jsonArray = jsonObject.optJSONArray("nativeQueue");
                if (jsonArray != null && jsonArray.length() != 0) {
                    List<AdNetwork> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdNetwork network = AdNetwork.optType(jsonArray.getString(i));
                        if (network != null) {
                            list.add(network);
                        }
                    }
                    nativeQueue = list;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDisabled() {
        return !isEnabled();
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isInterstitialDisabled() {
        return !isInterstitialEnabled();
    }

    /**
     * Returns the cached banners when there are any; otherwise it rebuilds them. Because only an
     * empty cache triggers a rebuild, a result that filters to nothing is recomputed on every
     * call. A non-empty result keeps the installed-app and locale checks from its first build.
     */
    public ModelList<Banner> getBanners(final Context context) {
        if (ListUtils.isEmpty(bannerCache)) {
            bannerCache = new ModelList<>();
            try {
                // get installed apps
                Set<String> packageNames = new HashSet<>();
                // If listing packages fails, the set stays empty and no banner is dropped for
                // being installed.
                try {
                    List<ApplicationInfo> packageList = context.getPackageManager().getInstalledApplications(0);
                    for (ApplicationInfo appInfo : packageList) {
                        if (isUserApp(appInfo)) {
                            packageNames.add(appInfo.packageName);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // filter banners
                Map<String, Banner> mapGeneral = new HashMap<>();
                Map<String, Banner> mapLanguage = new HashMap<>();
                // Only the language code is compared, for example "de" for a German locale.
                String localLanguage = Locale.getDefault().getLanguage();

                if (ListUtils.isNotEmpty(banners)) {

                    for (Banner banner : banners) {
                        // A banner whose id equals the package name of an installed user app is
                        // skipped.
                        boolean notInstalled = !packageNames.contains(banner.bannerId);
                        boolean haveType = !TextUtils.isEmpty(banner.type);
                        boolean haveLang = !TextUtils.isEmpty(banner.languages);

                        // The language check is a substring test on the raw string: "en,de"
                        // matches locale "de", and any value containing "all" goes to the general
                        // map even if it also lists languages. Within one map, a later banner
                        // replaces an earlier one of the same type.
                        if (notInstalled && haveType && haveLang) {
                            if (banner.languages.contains("all")) {
                                mapGeneral.put(banner.type, banner);
                            } else if (banner.languages.contains(localLanguage)) {
                                mapLanguage.put(banner.type, banner);
                            }
                        }
                    }

                    // banners for the current language replace general ones of the same type
                    mapGeneral.putAll(mapLanguage);

                    // Example: with a German locale, A(type "top", "all"), B(type "top", "de") and
                    // C(type "side", "all") yield B and C. The order follows HashMap iteration,
                    // not JSON order.
                    bannerCache.addAll(mapGeneral.values());
                }
            } catch (Throwable e) {
                // Errors are logged and whatever was added so far is returned; an empty cache is
                // retried on the next call.
                ErrorLogger.logError(e);
            }
        }
        return bannerCache;
    }

    /**
     * An app counts as a user app only when neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP is
     * set, so updated preinstalled apps are excluded as well.
     */
    boolean isUserApp(ApplicationInfo appInfo) {
        return (appInfo.flags & (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM)) == 0;
    }


    /**
     * Returns the field itself, so callers share the list with this config.
     */
    public List<AdNetwork> getBannerQueue() {
        return bannerQueue;
    }

    public List<AdNetwork> getInterstitialQueue() {
        return interstitialQueue;
    }


    /**
     * Stores 30 in place of zero, so later reads and toJson both see 30. Negative values are
     * returned unchanged.
     */
    public int getFrequency() {
        if (frequency == 0) {
            frequency = 30;
        }
        return frequency;
    }


    /**
     * Loads an AdMob class by name once. Any Throwable, such as ClassNotFoundException when the
     * SDK is not on the classpath, records false. The Boolean field is null until this first probe
     * and then caches the answer.
     */
    public boolean isAdMobAvailable() {
        if (adMobAvailable == null) {
            try {
                Class.forName("com.google.android.gms.ads.AdSize");
                adMobAvailable = true;
            } catch (Throwable ignore) {
                adMobAvailable = false;
            }
        }
        return adMobAvailable;
    }

    /**
     * Uses the same probe-and-cache pattern with the Facebook ads SDK class.
     */
    public boolean isFacebookAvailable() {
        if (facebookAvailable == null) {
            try {
                Class.forName("com.facebook.ads.AdSize");
                facebookAvailable = true;
            } catch (Throwable ignore) {
                facebookAvailable = false;
            }
        }
        return facebookAvailable;
    }

    /**
     * Uses the same probe-and-cache pattern with the Unity monetization class.
     */
    public boolean isUnityAvailable() {
        if (unityAvailable == null) {
            try {
                Class.forName("com.unity3d.services.monetization.UnityMonetization");
                unityAvailable = true;
            } catch (Throwable ignore) {
                unityAvailable = false;
            }
        }
        return unityAvailable;
    }

    /**
     * MoPub view and interstitial support are probed separately, each with its own class and
     * cached flag.
     */
    public boolean isMopubViewAvailable() {
        if (mopubViewAvailable == null) {
            try {
                Class.forName("com.mopub.mobileads.MoPubView");
                mopubViewAvailable = true;
            } catch (Throwable ignore) {
                mopubViewAvailable = false;
            }
        }
        return mopubViewAvailable;
    }

    public boolean isMopubInterstitialAvailable() {
        if (mopubInterstitialAvailable == null) {
            try {
                Class.forName("com.mopub.mobileads.MoPubInterstitial");
                mopubInterstitialAvailable = true;
            } catch (Throwable ignore) {
                mopubInterstitialAvailable = false;
            }
        }
        return mopubInterstitialAvailable;
    }

    /**
     * Uses the same probe-and-cache pattern with the Yandex ads SDK class.
     */
    public boolean isYandexAvailable() {
        if (yandexAvailable == null) {
            try {
                Class.forName("com.yandex.mobile.ads.AdSize");
                yandexAvailable = true;
            } catch (Throwable ignore) {
                yandexAvailable = false;
            }
        }
        return yandexAvailable;
    }

    /**
     * These are the network identifiers used in the queues; toJson writes them with name() and
     * optType parses those names back.
     */
    public enum AdNetwork {

        ADMOB, FACEBOOK, UNITY, MOPUB, YANDEX, FENLAVO;

        /**
         * Never returns null: empty or unknown names fall back to ADMOB, so "Foo" gives ADMOB.
         */
        public static AdNetwork getType(String type) {
            AdNetwork result = optType(type);
            if (result == null) {
                result = ADMOB;
            }
            return result;
        }

        /**
         * Upper-cases the input before valueOf, so "mopub" gives MOPUB. An unknown name makes
         * valueOf throw; that error is logged and null is returned. Null or empty input also
         * returns null.
         */
        public static AdNetwork optType(String type) {
            if (!TextUtils.isEmpty(type)) {
                try {
                    return valueOf(type.toUpperCase());
                } catch (Throwable e) {
                    ErrorLogger.logError(e);
                }
            }
            return null;
        }

    }

}
