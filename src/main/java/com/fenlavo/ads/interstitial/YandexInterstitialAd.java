/*
 * Wraps a Yandex interstitial that is built once from the application context and reused for
 * requests and shows. release destroys it so the next load builds a new one. Any Throwable from
 * load or show goes to notifyError for YANDEX.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

public class YandexInterstitialAd extends BaseInterstitial {

    private InterstitialAd yandexInterstitial;

    @Override
    void load(Activity activity) {
        try {
            // While an instance exists, further load calls do nothing, not even a new request;
            // show() requests again instead.
            if (yandexInterstitial == null && !TextUtils.isEmpty(unitId) && activity != null) {
                yandexInterstitial = new InterstitialAd(activity.getApplicationContext());
                yandexInterstitial.setBlockId(unitId);
                // The attached listener overrides nothing, so Yandex load and show events are not
                // passed on to the listener here.
                yandexInterstitial.setInterstitialEventListener(new InterstitialEventListener() {});
                requestAd();
            }
        } catch (Throwable err) {
            notifyError(AdsConfig.AdNetwork.YANDEX, err);
        }
    }

    @Override
    protected void requestAd() {
        if (yandexInterstitial != null) {
            if (!yandexInterstitial.isLoaded()) {
                AdRequest adRequest = AdManager.getInstance().options.buildYandexRequest();
                yandexInterstitial.loadAd(adRequest);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return yandexInterstitial != null && yandexInterstitial.isLoaded();
    }


    @Override
    void show(Activity activity) {
        try {
            if (isLoaded()) {
                yandexInterstitial.show();
            } else {
                // When no ad is ready, show requests one and tells the listener that nothing is
                // visible.
                requestAd();
                if (listener != null) {
                    listener.onAdVisibilityChanged(false);
                }
            }
        } catch (Throwable err) {
            notifyError(AdsConfig.AdNetwork.YANDEX, err);
        }
    }

    @Override
    void release() {
        if (yandexInterstitial != null) {
            yandexInterstitial.setInterstitialEventListener(null);
            yandexInterstitial.destroy();
        }
        yandexInterstitial = null;
    }

}
