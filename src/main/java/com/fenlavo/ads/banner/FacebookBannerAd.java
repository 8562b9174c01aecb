/*
 * Shows a Facebook Audience Network banner inside the given container. loadAd applies the
 * test-device and child-directed settings, creates the AdView on the first call, and on later
 * calls either reloads it or shows it again. The SDK callbacks toggle the view's visibility and
 * forward load, error and click events to the listener through the view's message queue.
 * setGravity picks the banner height used when the view is created, and saveState and restoreState
 * carry the unit id across recreation.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.AdProvider;
import com.fenlavo.ads.config.AdsConfig;

public class FacebookBannerAd extends BannerAdapter {

    /**
     * Height used when the AdView is built; changing it after the first loadAd does not affect the
     * existing view.
     */
    private AdSize adSize = AdSize.BANNER_HEIGHT_50;
    private AdView adView;

    @Override
    public void loadAd(ViewGroup container) {
        // Any earlier banner is hidden before the checks, so a call with an empty unit id still
        // leaves the view hidden.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }

        // Without a unit id nothing is loaded and the listener hears nothing.
        if (TextUtils.isEmpty(this.unitId)) {
            return;
        }

        if (!TextUtils.isEmpty(testDeviceId)) {
            AdSettings.addTestDevice(testDeviceId);
        }

        // Child-directed treatment is only ever switched on here, never back off.
        if (AdManager.getInstance().options.isChildUnder13()) {
            AdSettings.setIsChildDirected(true);
        }

        // The first call creates, attaches and loads the view. Later calls reload an invalidated
        // ad and otherwise show the loaded one again.
        if (adView == null) {
            adView = new AdView(container.getContext(), unitId, adSize);
            adView.setVisibility(View.GONE);
            container.addView(adView, createLayoutParams());
            container.requestLayout();
            // The listener is attached before loadAd runs, so the first load's callbacks reach it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, final com.facebook.ads.AdError error) {
                    // The adView null check drops callbacks that arrive after release. Posting
                    // delivers the listener event on the view's thread after the visibility
                    // change.
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // The SDK's error code and message are carried over into the
                                    // shared AdError type.
                                    AdError adError = new AdError(AdsConfig.AdNetwork.FACEBOOK, error.getErrorCode(), error.getErrorMessage());
                                    listener.onError(adError);
                                    listener.onAdFailed();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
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
                public void onAdClicked(Ad ad) {
                    if (adView != null) {
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) { }
            });
            adView.loadAd();
        } else if (adView.isAdInvalidated()) {
            container.requestLayout();
            adView.loadAd();
        } else {
            adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AdProvider setGravity(int value) {
        // Values 0, 1 and 3 select heights of 50, 90 and 250; any other value keeps the current
        // size but is still passed to the base class.
        switch (value) {
            case 0: {
                adSize = AdSize.BANNER_HEIGHT_50;
                break;
            }
            case 1: {
                adSize = AdSize.BANNER_HEIGHT_90;
                break;
            }
            case 3: {
                adSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
            }
        }
        return super.setGravity(value);
    }

    @Override
    public void release() {
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
            listener = null;
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // Only the unit id is saved; the view is rebuilt on the next loadAd.
        bundle.putString("facebookAdId", unitId);
    }

    @Override
    public void restoreState(Bundle bundle) {
        unitId = bundle.getString("facebookAdId");
    }
}
