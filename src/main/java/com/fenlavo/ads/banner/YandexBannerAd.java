/*
 * Shows a Yandex banner in the container. The first loadAd with a unit id creates a hidden AdView,
 * attaches an event listener, builds the request from the AdManager options and loads it; later
 * calls do nothing while that view exists. Load results toggle visibility and reach the adapter's
 * listener through the view's queue, and any exception during setup is reported through
 * notifyError on the container's queue. setGravity chooses the size, and saveState and
 * restoreState keep the unit id.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.AdProvider;
import com.fenlavo.ads.config.AdsConfig;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

public class YandexBannerAd extends BannerAdapter {

    /**
     * Read only when the view is first built.
     */
    private AdSize adSize = AdSize.BANNER_320x50;
    private AdView yandexAdView;

    @Override
    public void loadAd(final ViewGroup container) {
        if (TextUtils.isEmpty(this.unitId)) {
            return;
        }
        try {
            if (yandexAdView == null) {

                yandexAdView = new AdView(container.getContext());
                yandexAdView.setVisibility(View.GONE);
                container.addView(yandexAdView, createLayoutParams());
                container.requestLayout();

                // The local is also named listener, so the adapter's field must be reached through
                // YandexBannerAd.this.
                AdEventListener listener = new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        if (yandexAdView != null) {
                            yandexAdView.setVisibility(View.VISIBLE);
                            yandexAdView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (YandexBannerAd.this.listener != null) {
                                        YandexBannerAd.this.listener.onAdLoaded();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(final AdRequestError error) {
                        if (yandexAdView != null) {
                            yandexAdView.setVisibility(View.GONE);
                            yandexAdView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (YandexBannerAd.this.listener != null) {
                                        // Yandex's code and description become the AdError code
                                        // and message.
                                        AdError adError = new AdError(AdsConfig.AdNetwork.YANDEX, error.getCode(), error.getDescription());
                                        YandexBannerAd.this.listener.onError(adError);
                                        YandexBannerAd.this.listener.onAdFailed();
                                    }
                                }
                            });
                        }
                    }

                    // Clicks and leaving or returning to the app are not forwarded.
                    @Override
                    public void onAdClicked() { }

                    @Override
                    public void onLeftApplication() { }

                    @Override
                    public void onReturnedToApplication() { }
                };
                yandexAdView.setAdEventListener(listener);

                // Request settings come from the shared AdManager options.
                AdRequest request = AdManager.getInstance().options.buildYandexRequest();

                // The block id and size must be set before loadAd sends the request.
                yandexAdView.setBlockId(unitId);
                yandexAdView.setAdSize(adSize);
                yandexAdView.loadAd(request);
            }

        } catch (final Throwable throwable) {
            // Posted, so the error is reported on the container's thread after loadAd has
            // returned.
            container.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(AdsConfig.AdNetwork.YANDEX, throwable);
                }
            });
        }
    }

    @Override
    public AdProvider setGravity(int value) {
        // Values 0, 1 and 3 select 320x50, 320x100 and 300x250; other values keep the current
        // size.
        switch (value) {
            case 0: {
                adSize = AdSize.BANNER_320x50;
                break;
            }
            case 1: {
                adSize = AdSize.BANNER_320x100;
                break;
            }
            case 3: {
                adSize = AdSize.BANNER_300x250;
                break;
            }
        }
        return super.setGravity(value);
    }

    @Override
    public void release() {
        // The event listener is detached before destroy. The adapter's listener is cleared only
        // when a view existed.
        if (yandexAdView != null) {
            yandexAdView.setAdEventListener(null);
            yandexAdView.destroy();
            yandexAdView = null;
            listener = null;
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        // Only the unit id is saved; the view is rebuilt on the next loadAd.
        bundle.putString("yandexAdId", unitId);
    }

    @Override
    public void restoreState(Bundle bundle) {
        unitId = bundle.getString("yandexAdId");
    }
}
