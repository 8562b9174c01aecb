/*
 * Adapts an Audience Network interstitial to the AdLoadListener callbacks. load applies global
 * AdSettings, creates the ad with the single listener field and requests it. The listener forwards
 * SDK events and re-requests after dismissal, while release detaches it and destroys the ad so the
 * next load starts over. Throwables from requestAd and show are reported through onError alone,
 * whereas SDK load errors also raise onAdFailed.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;

class FacebookInterstitial extends BaseInterstitial {

    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    public boolean isLoaded() {
        return (interstitialAd != null && interstitialAd.isAdLoaded());
    }

    @Override
    void load(Activity activity) {
        if (interstitialAd == null && !TextUtils.isEmpty(unitId) && activity != null) {
            // AdSettings is static SDK state, so the test device and the child-directed flag apply
            // to every later Audience Network ad in the process, not just this one.
            if (!TextUtils.isEmpty(testDeviceId)) {
                AdSettings.addTestDevice(testDeviceId);
            }

            // This code only sets the flag to true and never back to false.
            if (AdManager.getInstance().options.isChildUnder13()) {
                AdSettings.setIsChildDirected(true);
            }

            interstitialAd = new InterstitialAd(activity.getApplicationContext(), unitId);
            // interstitialListener is declared below, but field initializers run during construction,
            // so it is already non-null here.
            interstitialAd.setAdListener(interstitialListener);

            requestAd();
        }
    }

    @Override
    protected void requestAd() {
        if (interstitialAd != null) {
            try {
                interstitialAd.loadAd();
            } catch (Throwable t) {
                // Reports onError only, without onAdFailed, so the manager does not move on to the
                // next network.
                if (listener != null) {
                    AdError error = new AdError(AdsConfig.AdNetwork.FACEBOOK, AdError.UNKNOWN_CODE, t.toString());
                    listener.onError(error);
                } else {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    void show(Activity activity) {
        if (isLoaded()) {
            try {
                interstitialAd.show();
            } catch (Throwable t) {
                // Same reporting as in requestAd: onError without onAdFailed, or a printed stack
                // trace when no listener is set.
                if (listener != null) {
                    AdError error = new AdError(AdsConfig.AdNetwork.FACEBOOK, AdError.UNKNOWN_CODE, t.toString());
                    listener.onError(error);
                } else {
                    t.printStackTrace();
                }
            }
        } else {
            // Before load has run, interstitialAd is null, so requestAd does nothing and only the
            // visibility change is reported.
            requestAd();
            if (listener != null) {
                listener.onAdVisibilityChanged(false);
            }
        }
    }

    @Override
    void release() {
        if (interstitialAd != null) {
            // Detaching before destroy keeps further SDK events away from this adapter's listener.
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
        }
        interstitialAd = null;
    }

    /**
     * One listener instance serves every ad object this adapter creates across release and load
     * cycles.
     */
    private final InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(final Ad ad) {
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onInterstitialDismissed(final Ad ad) {
            if (listener != null) {
                listener.onAdClosed();
            }
            requestAd();
        }

        @Override
        public void onError(final Ad ad, final com.facebook.ads.AdError e) {
            if (listener != null) {
                // Carries the SDK's own code and message; onAdFailed lets the manager advance to
                // its next network.
                AdError error = new AdError(AdsConfig.AdNetwork.FACEBOOK, e.getErrorCode(), e.getErrorMessage());
                listener.onError(error);
                listener.onAdFailed();
            }
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onAdClicked(final Ad ad) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(final Ad ad) {
        }
    };
}
