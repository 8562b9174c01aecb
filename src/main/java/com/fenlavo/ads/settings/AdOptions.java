/*
 * Keeps the user's age and consent choices and turns them into settings for each ad SDK.
 * initMobileAds writes the global AdMob request configuration, the content rating and the child or
 * under-age tags, then initializes the SDK. buildAdMobRequest and buildYandexRequest shape single
 * requests, and initMoPub starts MoPub only when the ad config enables it for banners. Age -1
 * means unknown, and the predicates treat unknown as neither a child nor under 16 but as an adult.
 * setAge and setConsent must run before initMobileAds for it to see them, while the request
 * builders read them at each call.
 */
package com.fenlavo.ads.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;

import java.util.ArrayList;
import java.util.List;

public class AdOptions {

    private int minAge = 10;

    /**
     * -1 means not set; the age checks require age >= 0, so an unknown age never counts as a
     * child.
     */
    private int age = -1;

    private int adultAge = 18;    //is the bound for adult age

    private boolean consentRequired = false;    //whether consent has to be requested

    private boolean personalizedAds = true; //if consent required, whether Ads may be personalized or not ("NPA" mode)

    public int getMinAge() {
        return minAge;
    }

    public AdOptions setMinAge(int age) {
        minAge = age;
        return this;
    }

    public AdOptions initMoPub(Context context, String unitId) {
        AdsConfig config = AdManager.getInstance().getConfig().getAdConfig();

        List<AdsConfig.AdNetwork> bannerQueue;
        if (config == null) {
            bannerQueue = new ArrayList<>();
        } else {
            bannerQueue = config.getBannerQueue();
        }

        // A null config gives an empty queue here and also fails the next check, so MoPub is never
        // initialized without a config.
        boolean isActive = (bannerQueue != null && bannerQueue.contains(AdsConfig.AdNetwork.MOPUB));
        if (config != null && config.isMopubViewAvailable() && !TextUtils.isEmpty(unitId) && isActive) {
            SdkConfiguration configuration = new SdkConfiguration.Builder(unitId).build();
            MoPub.initializeSdk(context, configuration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    Log.e("initMoPub", "onInitializationFinished()");
                    // Only subscribers already observing AdEventBus receive this, since the bus
                    // keeps no history.
                    AdEventBus.getInstance().post(new AdFailure(AdsConfig.AdNetwork.MOPUB, 1));
                }
            });
        }

        return this;
    }

    public AdOptions initMobileAds(Context context, String appId) {
        AdsConfig config = AdManager.getInstance().getConfig().getAdConfig();
        if (config != null &&
                config.isAdMobAvailable() && !TextUtils.isEmpty(appId)) {

            // Starts from the current global configuration, so values set elsewhere survive unless
            // overwritten below.
            RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();

            String rating = null;
            // Example: age 10 gives PG and age 15 gives T; ages under 3, ages 18 and over, and an
            // unknown age set no rating and keep the previous one.
            if (age >= 3 && age < 7) {
                rating = RequestConfiguration.MAX_AD_CONTENT_RATING_G;
            } else if (age >= 7 && age < 12) {
                rating = RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
            } else if (age >= 12 && age < 18) {
                rating = RequestConfiguration.MAX_AD_CONTENT_RATING_T;
            }
            if (!TextUtils.isEmpty(rating)) {
                builder.setMaxAdContentRating(rating);
            }

            // Only when consent is required and the age is 0 to 15.
            if (isUnderAgeOfConsent()) {
                builder.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
            }
            // This method only ever sets these tags to true and never clears them.
            if (isChildUnder13()) {
                builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            }

            MobileAds.setRequestConfiguration(builder.build());
            MobileAds.initialize(context, appId);
        }
        return this;
    }

    public AdRequest.Builder buildAdMobRequest(String testDeviceId) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(testDeviceId)) {
            builder.addTestDevice(testDeviceId);
        }

        //non-personalized ads ("NPA" mode)
        if (isNonPersonalized()) {
            // Added only when consent is required and personalization is off; without required
            // consent, personalizedAds has no effect here.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder;
    }

    public com.yandex.mobile.ads.AdRequest buildYandexRequest() {
        com.yandex.mobile.ads.AdRequest.Builder builder = com.yandex.mobile.ads.AdRequest.builder();

        // The age is sent as a decimal string and left out when unknown.
        if (age != -1) {
            builder.withAge(String.valueOf(age));
        }

        return builder.build();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs on a later loop turn
        // rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static Activity findActivity(View view) {
        Context context = view.getContext();
        // Unwraps nested ContextWrappers until an Activity appears; returns null when the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        return null;
    }

    public AdOptions setAge(int age) {
        this.age = age;
        return this;
    }

    public String getContentRating(int age) {
        // Uses the argument, not the stored age. Example: 5 gives G, 15 gives T, 20 gives MA, and
        // 2 or a negative value gives -.
        String rating = "-";
        if (age >= 3 && age < 7) {
            rating = "G";
        } else if (age >= 7 && age < 12) {
            rating = "PG";
        } else if (age >= 12 && age < 18) {
            rating = "T";
        } else if (age >= 18) {
            rating = "MA";
        }
        return rating;
    }

    public boolean isChildUnder13() {
        return (age >= 0 && age < 13);
    }

    public boolean isAdultAge() {
        // Only -1 counts as unknown: -1 and 20 are adult, while 17 and -2 are not.
        return (age == -1 || age >= adultAge);
    }

    public boolean isUnder16() {
        return (age >= 0 && age < 16);
    }

    public boolean isUnderAgeOfConsent() {
        return isConsentRequired() && isUnder16();
    }

    public boolean isNonPersonalized() {
        return isConsentRequired() && !isPersonalizedAds();
    }

    public AdOptions setConsent(boolean consentRequired, boolean personalizedAds) {
        this.consentRequired = consentRequired;
        this.personalizedAds = personalizedAds;
        return this;
    }

    public boolean isConsentRequired() {
        return consentRequired;
    }

    public boolean isPersonalizedAds() {
        return personalizedAds;
    }
}
