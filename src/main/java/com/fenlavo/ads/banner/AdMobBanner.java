/*
 * Shows an AdMob banner inside a parent ViewGroup, as one of the adapters BannerAds tries in turn.
 * The first loadAd creates a hidden AdView, attaches it and sends a request. The view's SDK
 * listener shows or hides the view and posts each event to the shared listener through the view's
 * message queue. setGravity must pick the size before that first creation, release tears down the
 * view and the listener, and the unit id survives state saving under its own bundle key.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.AdProvider;
import com.fenlavo.ads.config.AdsConfig;

class AdMobBanner extends BannerAdapter {

    /**
     * Admob banner view
     */

    private AdView adView;
    /**
     * Applied only when loadAd creates the AdView, so a setGravity call after the first load
     * leaves the existing view's size unchanged.
     */
    private com.google.android.gms.ads.AdSize adSize = AdSize.SMART_BANNER;

    @Override
    public void loadAd(ViewGroup parent) {
        // Returns without any callback; BannerAds checks the unit id itself before calling loadAd.
        if (TextUtils.isEmpty(unitId)) return;

        if (adView == null) {
            adView = new AdView(parent.getContext());
            // Stays GONE until onAdLoaded, so the empty slot takes no space while the first
            // request runs.
            adView.setVisibility(View.GONE);
            adView.setAdSize(adSize);
            adView.setAdUnitId(unitId);
            parent.addView(adView, createLayoutParams());
            parent.requestLayout();
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(final int errorCode) {
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        // listener is read when the runnable runs, so a release() in
                        // between drops the callback.
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // The SDK error code becomes the AdError code for ADMOB; the
                                    // onAdFailed that follows is what makes BannerAds try the next
                                    // network in its queue.
                                    AdError error = new AdError(AdsConfig.AdNetwork.ADMOB, errorCode);
                                    listener.onError(error);
                                    listener.onAdFailed();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdOpened() {
                    if (adView != null) {
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // The SDK's opened event is reported as a click.
                                    listener.onAdClicked();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdClosed() {
                    if (adView != null) {
                        // Once the opened ad is closed, the banner is made visible again before
                        // the close is reported.
                        adView.setVisibility(View.VISIBLE);
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClosed();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLeftApplication() {
                }
            });

            final AdRequest adRequest = buildRequest();
            adView.loadAd(adRequest);
        } else {
            /**
             * Reload if it is not loading
             */
            if (!adView.isLoading()) {
                // The existing view is reused: a new request goes out only when none is in flight,
                // so repeated loadAd calls during a load do nothing, and the view is resumed along
                // with the request.
                final AdRequest adRequest = buildRequest();
                parent.requestLayout();
                adView.loadAd(adRequest);
                adView.resume();
            }
        }
    }

    @Override
    public AdProvider setGravity(int gravity) {
        // Maps 0 to SMART_BANNER, 1 to LARGE_BANNER and 3 to MEDIUM_RECTANGLE. Any other value,
        // such as 2, keeps the current size but is still stored as gravity by the base class.
        switch (gravity) {
            case 1:
                adSize = AdSize.LARGE_BANNER;
                break;
            case 0:
                adSize = AdSize.SMART_BANNER;
                break;
            case 3:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            default:
                break;
        }
        return super.setGravity(gravity);
    }

    /**
     * Dispose provider
     */
    @Override
    public void release() {
        if (adView != null) {
            // When no view was ever created, nothing is cleared, the listener included.
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
            listener = null;
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // BannerAds passes one Bundle to every adapter, so this key must differ from theirs.
        bundle.putString("admobAdId", unitId);
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Yields null when the key is missing, which makes the next loadAd return early.
        this.unitId = bundle.getString("admobAdId");
    }

    private AdRequest buildRequest() {
        // Every request, first or repeated, is built from the AdManager options with this
        // adapter's test device id.
        return AdManager.getInstance().options.buildAdMobRequest(testDeviceId).build();
    }

}
