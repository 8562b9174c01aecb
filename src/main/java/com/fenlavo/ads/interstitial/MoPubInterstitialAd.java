/*
 * Loads and shows a MoPub interstitial on behalf of the listener in the base class. If the SDK is
 * not initialized yet, load waits for a MoPub event on the shared ad event bus and races it
 * against a timer that posts a MoPub failure to the same bus. The MoPubInterstitial is created on
 * first use once a unit id is set, and its SDK listener forwards every event. After dismissal the
 * ad is destroyed and a fresh one is loaded.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.ads.settings.AdEventBus;
import com.fenlavo.ads.settings.AdFailure;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class MoPubInterstitialAd extends BaseInterstitial {

    /**
     * Null until the first load with a unit id and again after release(); isLoaded and show depend
     * on it.
     */
    private MoPubInterstitial mopubInterstitial;

    /**
     * Loads right away when the MoPub SDK is initialized, otherwise waits for its event
     * and posts a failure once the configured delay runs out.
     */
    @Override
    void load(final Activity activity) {
        if (MoPub.isSdkInitialized()) {
            loadInterstitial(activity);
        } else {
            // The delay in seconds is whatever options.getMinAge() returns. When it elapses, a
            // code 5 MOPUB failure carrying an error is posted, and the subscriber below reports
            // it.
            Disposable timeoutDisposable = Completable.timer(AdManager.getInstance().options.getMinAge(), TimeUnit.SECONDS, Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() {
                            AdError error = new AdError(AdsConfig.AdNetwork.MOPUB,
                                    AdError.UNKNOWN_CODE,
                                    "very long delay, skip mopub banner");
                            AdEventBus.getInstance().post(new AdFailure(AdsConfig.AdNetwork.MOPUB, 5, error));
                        }
                    });
            // Another network's event is ignored. A MOPUB event with code 1 loads, one with an
            // error (as the timeout above posts) is reported as a failure; disposeAll() follows.
            Disposable errorDisposable = AdEventBus.getInstance()
                    .observe(AdFailure.class)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AdFailure>() {
                        @Override
                        public void accept(AdFailure adFailure) {
                            int code = adFailure.getCode();
                            AdsConfig.AdNetwork adNetwork = adFailure.getNetwork();
                            if (adNetwork != null && adNetwork == AdsConfig.AdNetwork.MOPUB && code == 1) {
                                loadInterstitial(activity);
                            } else if (adNetwork != AdsConfig.AdNetwork.MOPUB) {
                                return;
                            } else if (listener != null && adFailure.getError() != null) {
                                listener.onError(adFailure.getError());
                                listener.onAdFailed();
                            }
                            disposeAll();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            disposeAll();
                        }
                    });
            // Both subscriptions are handed to the base class so disposeAll() can cancel them.
            // Each load call made while the SDK is uninitialized adds a new pair.
            addDisposable(timeoutDisposable);
            addDisposable(errorDisposable);
        }
    }

    /**
     * The instance is created once and only with a non-empty unitId. Without one, listener gets
     * onError then onAdFailed with the unknown code and the default message instead of a load.
     */
    private void loadInterstitial(Activity activity) {
        if (mopubInterstitial == null && !TextUtils.isEmpty(unitId)) {
            mopubInterstitial = new MoPubInterstitial(activity, unitId);
            mopubInterstitial.setInterstitialAdListener(interstitialListener);
        }
        if (mopubInterstitial != null) {
            mopubInterstitial.load();
        } else if (listener != null) {
            AdError error = new AdError(AdsConfig.AdNetwork.MOPUB,
                    AdError.UNKNOWN_CODE, AdError.DEFAULT_MESSAGE);
            listener.onError(error);
            listener.onAdFailed();
        }
    }

    @Override
    public boolean isLoaded() {
        // False while no instance exists, for example before the first load or after release().
        return mopubInterstitial != null && mopubInterstitial.isReady();
    }

    @Override
    void show(Activity activity) {
        if (isLoaded()) {
            if (mopubInterstitial != null) {
                mopubInterstitial.show();
                return;
            }
        }
        // With nothing ready, the ad is requested again, creating the instance if needed, and the
        // caller is told that nothing is shown.
        loadInterstitial(activity);
        if (listener != null) {
            listener.onAdVisibilityChanged(false);
        }
    }

    @Override
    void release() {
        // Also cancels any pending SDK-wait timer and bus subscriber, so a timeout cannot report
        // after release.
        disposeAll();
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
            mopubInterstitial = null;
        }
    }

    /**
     * Created once per adapter and attached to every instance loadInterstitial builds.
     */
    private final MoPubInterstitial.InterstitialAdListener interstitialListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            if (listener != null) {
                // MoPub's integer code and its enum name become the AdError; with no listener the
                // failure is dropped.
                AdError error = new AdError(AdsConfig.AdNetwork.MOPUB,
                        errorCode.getIntCode(), errorCode.toString());
                listener.onError(error);
                listener.onAdFailed();
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdShown();
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            if (listener != null) {
                listener.onAdClosed();
            }
            // The activity is read before release() destroys and clears the instance.
            // loadInterstitial then builds a new one, so the next ad starts loading right after
            // the current one is dismissed.
            Activity activity = interstitial.getActivity();
            release();
            loadInterstitial(activity);
        }
    };

}
