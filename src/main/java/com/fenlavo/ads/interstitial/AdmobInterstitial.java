/*
 * Adapts a Google Mobile Ads interstitial to the AdLoadListener callbacks. load creates the ad
 * object once until release, wires SDK events to the listener and sends the first request.
 * requestAd builds each request from the shared AdOptions, and show displays a ready ad or else
 * requests one and reports that nothing is visible. Throwables from load and show go through
 * notifyError, whose onAdFailed lets the manager move to its next network.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;

class AdmobInterstitial extends BaseInterstitial {

    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    @Override
    public boolean isLoaded() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    @Override
    void load(Activity activity) {
        try {
            // Repeat calls while an ad object exists do nothing, and an empty unit id or a null
            // activity returns without any callback.
            if (interstitialAd == null && !TextUtils.isEmpty(unitId) && activity != null) {
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity.getApplicationContext());
                interstitialAd.setAdUnitId(unitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                        // Requests the next ad right after closing so that a later show can find
                        // one loaded.
                        requestAd();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if (listener != null) {
                            // The SDK's integer error code becomes the AdError code; onAdFailed
                            // then makes the manager drop this network from its queue.
                            AdError error = new AdError(AdsConfig.AdNetwork.ADMOB, i);
                            listener.onError(error);
                            listener.onAdFailed();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Neither this nor onAdImpression forwards anything to the listener.
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        if (listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
                requestAd();
            }
        } catch (Throwable t) {
            notifyError(AdsConfig.AdNetwork.ADMOB, t);
        }
    }

    @Override
    protected void requestAd() {
        // Skips while a request is in flight or an ad is already loaded, so repeated show or close
        // calls do not stack requests.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = AdManager.getInstance().options.buildAdMobRequest(testDeviceId).build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    void show(Activity activity) {
        try {
            if (isLoaded()) {
                interstitialAd.show();
            } else {
                // When nothing is loaded yet, show turns into a load request and the caller is
                // told the ad is not visible.
                requestAd();
                if (listener != null) {
                    listener.onAdVisibilityChanged(false);
                }
            }
        } catch (Throwable t) {
            notifyError(AdsConfig.AdNetwork.ADMOB, t);
        }
    }

    @Override
    void release() {
        // Detaches the listener, so a load still in flight reports nothing, and drops the
        // reference so the next load() builds a new ad.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
        }
        interstitialAd = null;
    }
}
