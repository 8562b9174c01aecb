/*
 * Shows a Unity Ads banner, using the unit id as the placement. When the placement is ready,
 * loadAd loads the banner at once. Otherwise it waits on AdEventBus for an AdFailure event with
 * code 3 whose message matches the unit id, and a timeout posts a Unity failure instead.
 * loadUnityBanner sets a static banner listener on UnityBanners and loads into the container's
 * activity. Listener events are delivered through AdOptions.runOnMainThread.
 */
package com.fenlavo.ads.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.settings.AdEventBus;
import com.fenlavo.ads.settings.AdFailure;
import com.fenlavo.ads.settings.AdOptions;
import com.fenlavo.ads.config.AdsConfig;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UnityBannerAd extends BannerAdapter {

    /**
     * Set by onUnityBannerLoaded and used only by hideView; release clears it. It is never added
     * to the container here.
     */
    private View unityBannerView;

    @Override
    public void loadAd(final ViewGroup container) {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        if (UnityAds.isReady(unitId)) {
            loadUnityBanner(container);
        } else {
            // Reports a failure if the placement is not ready after the configured delay
            Disposable timeoutDisposable = Completable.timer(AdManager.getInstance().options.getMinAge(), TimeUnit.SECONDS, Schedulers.io()).subscribe(new Action() {
                @Override
                public void run() {
                    AdError error = new AdError(AdsConfig.AdNetwork.UNITY, AdError.UNKNOWN_CODE,"very long delay, skip unity banner");
                    AdEventBus.getInstance().post(new AdFailure(AdsConfig.AdNetwork.UNITY, 5, error));
                }
            });

            // Events are handled on the main thread; each one passes through the three branches
            // below.
            Disposable failureDisposable = AdEventBus.getInstance().observe(AdFailure.class)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AdFailure>() {
                        @Override
                        public void accept(AdFailure event) {
                            int code = event.getCode();
                            String message = event.getMessage();
                            AdError error = event.getError();
                            // A readiness event needs code 3 and a message equal to the unit id,
                            // ignoring case. The timeout's code 5 event instead reaches the Unity
                            // error branch.
                            if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(message) && message.equalsIgnoreCase(unitId) && code == 3) {
                                loadUnityBanner(container);
                            } else if (error != null && event.getNetwork() == AdsConfig.AdNetwork.UNITY) {
                                hideView();
                                dispatchError(error);
                            } else {
                                return;
                            }
                            // disposeAll runs after a load or a Unity failure; other events keep
                            // the wait.
                            disposeAll();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            disposeAll();
                        }
                    });

            addDisposable(timeoutDisposable);
            addDisposable(failureDisposable);
        }
    }

    private void loadUnityBanner(final ViewGroup container) {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        // The banner is loaded for the activity found from the container.
        final Activity activity = AdOptions.findActivity(container);

        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(final String placementId, final View view) {
                // Only the load is forwarded; the show, click, hide and unload callbacks do
                // nothing.
                unityBannerView = view;
                AdOptions.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                });
            }

            @Override
            public void onUnityBannerUnloaded(String placementId) { }

            @Override
            public void onUnityBannerShow(String placementId) { }

            @Override
            public void onUnityBannerClick(String placementId) { }

            @Override
            public void onUnityBannerHide(String placementId) { }

            @Override
            public void onUnityBannerError(final String message) {
                // Unity supplies only a message, so the code is always UNKNOWN_CODE.
                final AdError error = new AdError(AdsConfig.AdNetwork.UNITY, AdError.UNKNOWN_CODE, message);
                dispatchError(error);
            }
        });

        UnityBanners.loadBanner(activity, unitId);

    }

    private void dispatchError(final AdError error) {
        // Always posted to the main thread. onError is followed by onAdFailed.
        AdOptions.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                    listener.onAdFailed();
                }
            }
        });
    }

    @Override
    public void release() {
        disposeAll();
        if (unityBannerView != null) {
            unityBannerView = null;
        }
        // The adapter's listener is cleared after the static one, so error runnables still queued
        // find no listener and do nothing.
        UnityBanners.setBannerListener(null);
        UnityBanners.destroy();
        listener = null;
    }

    public void hideView() {
        if (unityBannerView != null) {
            unityBannerView.setVisibility(View.GONE);
        }
    }
}
