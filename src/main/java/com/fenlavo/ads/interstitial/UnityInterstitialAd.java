/*
 * Drives a Unity Ads interstitial whose progress comes from events on the shared ad event bus.
 * load starts a timeout that posts a Unity failure, plus a subscriber that matches events to this
 * unit id by their message and turns them into loaded, shown, closed or failed callbacks. show and
 * isLoaded call UnityAds directly with the same id.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.ads.settings.AdEventBus;
import com.fenlavo.ads.settings.AdFailure;
import com.unity3d.ads.UnityAds;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class UnityInterstitialAd extends BaseInterstitial {

    @Override
    void load(Activity activity) {
        // Without a unit id neither the timer nor the subscriber starts, so nothing is reported.
        if (TextUtils.isEmpty(unitId)) return;

        // Fires after options.getMinAge() seconds and posts a Unity code 5 failure carrying an
        // error, unless a ready event for this placement disposes it first.
        Disposable timeoutDisposable = Completable.timer(AdManager.getInstance().options.getMinAge(), TimeUnit.SECONDS, Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        AdError error = new AdError(AdsConfig.AdNetwork.UNITY,
                                AdError.UNKNOWN_CODE,
                                "very long delay, skip unity Interstitial");
                        AdEventBus.getInstance().post(new AdFailure(AdsConfig.AdNetwork.UNITY, 5, error));
                    }
                });

        Disposable errorDisposable = AdEventBus.getInstance()
                .observe(AdFailure.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdFailure>() {
                    @Override
                    public void accept(AdFailure adFailure) {
                        int code = adFailure.getCode();
                        // The event message carries the placement id. Events without one or for
                        // another placement count as failures only when they are Unity's and
                        // carry an error.
                        String placementId = adFailure.getMessage();
                        AdError error = adFailure.getError();
                        if (TextUtils.isEmpty(unitId)
                                || TextUtils.isEmpty(placementId)
                                || !placementId.equalsIgnoreCase(unitId)) {
                            if (error != null && adFailure.getNetwork() == AdsConfig.AdNetwork.UNITY) {
                                // Such an event calls disposeAll() and reports onError then
                                // onAdFailed, even if it came from another placement.
                                disposeAll();
                                if (listener != null) {
                                    listener.onError(error);
                                    listener.onAdFailed();
                                }
                            }
                        } else {
                            // Matching codes 2, 3 and 4 map to loaded, shown and closed; other
                            // codes are ignored, and none of these call disposeAll(). Loaded ends
                            // the timeout.
                            switch (code) {
                                case 2://INTERSTITIAL_READY;
                                    // Only the timer is cancelled; the subscriber stays to catch
                                    // the shown and closed events that follow.
                                    timeoutDisposable.dispose();
                                    if (listener != null) {
                                        listener.onAdLoaded();
                                    }
                                    break;
                                case 3:
                                    if (listener != null) {
                                        listener.onAdShown();
                                    }
                                    break;
                                case 4:
                                    if (listener != null) {
                                        listener.onAdClosed();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A stream error ends both subscriptions without telling the listener.
                        disposeAll();
                    }
                });
        // Each load call adds a new timer and subscriber, and they last until disposeAll(), which
        // release() or a failure event triggers.
        addDisposable(timeoutDisposable);
        addDisposable(errorDisposable);
    }

    @Override
    public boolean isLoaded() {
        // Asks the SDK directly by unit id, with no local loaded state.
        return UnityAds.isReady(unitId);
    }

    @Override
    void show(Activity activity) {
        // Nothing is reported here; shown and closed reach the listener only as bus events with
        // codes 3 and 4.
        if (!TextUtils.isEmpty(unitId) && activity != null) {
            UnityAds.show(activity, unitId);
        }
    }

    @Override
    void release() {
        // Only the subscriptions are cancelled; this adapter holds no SDK object to destroy.
        disposeAll();
    }

}
