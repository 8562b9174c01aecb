/*
 * Picks and drives one interstitial adapter at a time from an ordered queue of networks. The
 * constructor builds adapters from the ad config's interstitial queue, so AdManager must already
 * hold a real config. attach stores the activity and subscribes to the advertising-allowed stream,
 * whose values report visibility and load the current network. When an adapter reports onAdFailed,
 * its network is polled off the queue and the consent round reruns, so loading falls through the
 * queue in order. show displays on the current network when isAdAllowed permits, and
 * countImpression decides when to call show from counters set by configure.
 */
package com.fenlavo.ads.interstitial;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdLoadListener;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.common.util.ErrorLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public final class InterstitialManager {

    private AdLoadListener callback;

    /**
     * configure multiplies sessionLimit by showInterval to get the starting impressionCounter.
     */
    private int sessionLimit = 8;
    private int showInterval = 5;
    /**
     * Stays -1 until configure is called, so countImpression never shows an ad before that.
     */
    private int impressionCounter = -1;
    /**
     * Number of countImpression calls ignored before counting starts.
     */
    private int initialSkips = 2;

    /**
     * Set by adapterListener.onAdShown and never reset in this class, so in display mode 1 one
     * opened ad stops all later ones.
     */
    private boolean adShown = false;

    // 2: show repeatedly, 1: show only until an ad has been opened
    private int displayMode = 2;
    private Activity currentActivity;

    /**
     * The head is the network tried now; onAdFailed removes it.
     */
    private final Queue<AdsConfig.AdNetwork> queue = new LinkedList<>();
    /**
     * One adapter per network, all receiving adapterListener.
     */
    private final Map<AdsConfig.AdNetwork, BaseInterstitial> adapters = new HashMap<>();

    public InterstitialManager() {
        initAdapters();
    }

    private void initAdapters() {
        // Age -1 (unknown) or at least 18 counts as adult; every network except AdMob needs this.
        final boolean allowedByAge = AdManager.getInstance().options.isAdultAge();

        AdsConfig config = getAdConfig();
        for (AdsConfig.AdNetwork network : config.getInterstitialQueue()) {
            switch (network) {
                case ADMOB:
                    if (config.isAdMobAvailable()) {
                        AdmobInterstitial adapter = new AdmobInterstitial();
                        adapter.setListener(adapterListener);
                        // A network listed twice replaces its adapter in the map but is queued
                        // twice, so after its first failure the same adapter is tried again.
                        adapters.put(network, adapter);
                        queue.add(network);
                    }
                    break;
                case FACEBOOK:
                    if (config.isFacebookAvailable() && allowedByAge) {
                        FacebookInterstitial adapter = new FacebookInterstitial();
                        adapter.setListener(adapterListener);
                        adapters.put(network, adapter);
                        queue.add(network);
                    }
                    break;
                case MOPUB:
                    if (config.isMopubInterstitialAvailable() && allowedByAge) {
                        MoPubInterstitialAd adapter = new MoPubInterstitialAd();
                        adapter.setListener(adapterListener);
                        adapters.put(network, adapter);
                        queue.add(network);
                    }
                    break;
                case UNITY:
                    if (config.isUnityAvailable() && allowedByAge) {
                        UnityInterstitialAd adapter = new UnityInterstitialAd();
                        adapter.setListener(adapterListener);
                        adapters.put(network, adapter);
                        queue.add(network);
                    }
                    break;
                case YANDEX:
                    if (config.isYandexAvailable() && allowedByAge) {
                        YandexInterstitialAd adapter = new YandexInterstitialAd();
                        adapter.setListener(adapterListener);
                        adapters.put(network, adapter);
                        queue.add(network);
                    }
                    break;
            }
        }
    }

    public InterstitialManager setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public InterstitialManager attach(Activity activity) {
        currentActivity = activity;
        requestConsent();
        return this;
    }

    protected void requestConsent() {
        Observable<Boolean> advertisingAllowed = AdManager.getInstance().getConfig().observeAdvertisingAllowed();
        if (advertisingAllowed != null) {
            // The stream is read on an io thread and its values are handled on the main thread,
            // where the adapters are loaded.
            advertisingAllowed
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            // With a secondary network set, the emitted value is ignored and
                            // treated as consent; a null value is also treated as consent.
                            if (result != null && AdManager.getInstance().getSecondaryNetwork() == null) {
                                handleConsent(result);
                            } else {
                                handleConsent(true);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged: no visibility callback is sent and nothing
                            // loads.
                            ErrorLogger.logError(e);
                        }
                    });
        }
    }

    protected synchronized void handleConsent(boolean consented) {
        // Each emitted value reaches here, so a stream that emits more than once starts a new load
        // each time.
        boolean allowed = consented && isAdAllowed();
        if (callback != null) {
            callback.onAdVisibilityChanged(allowed);
        }

        if (allowed) {
            showNextAd();
        }
    }

    /**
     * Loads rather than displays; with no secondary network and an empty queue it does nothing.
     */
    protected void showNextAd() {
        AdsConfig.AdNetwork network = AdManager.getInstance().getSecondaryNetwork();
        if (network == null) {
            network = queue.peek();
        }

        if (network != null) {
            // Releases every adapter first, so only the chosen network holds an ad and its load
            // builds a fresh one.
            destroy();

            BaseInterstitial adapter = adapters.get(network);
            if (adapter == null) {
                // Reports onError only, without onAdFailed, so the queue does not advance past a
                // network missing from the map.
                adapterListener.onError(new AdError(network, AdError.UNKNOWN_CODE, "Interstitial is null"));
            } else {
                if (TextUtils.isEmpty(adapter.getUnitId())) {
                    // An adapter without a unit id fails at once, which polls it off the queue and
                    // moves on to the next network.
                    adapterListener.onAdFailed();
                } else {
                    adapter.load(currentActivity);
                }
            }
        }
    }

    public InterstitialManager show() {
        AdsConfig.AdNetwork network = AdManager.getInstance().getSecondaryNetwork();
        if (network == null) {
            network = queue.peek();
        }

        boolean allowed = isAdAllowed();
        if (network != null && allowed) {
            BaseInterstitial adapter = adapters.get(network);
            if (adapter == null) {
                adapterListener.onError(new AdError(network, AdError.UNKNOWN_CODE, "Interstitial is null"));
            } else {
                adapter.show(currentActivity);
            }
        } else if (callback != null) {
            callback.onAdVisibilityChanged(false);
        }
        return this;
    }

    public InterstitialManager countImpression() {
        if (initialSkips > 0) {
            initialSkips--;
            return this;
        }

        // Example after configure(8, 5, 2): the first two calls only use up the skips. Later calls
        // show when the counter is 40, 35, ..., 5, which is eight ads, and none once it reaches 0.
        if (impressionCounter > 0 && impressionCounter % showInterval == 0) {
            show();
        }
        // Keeps going below zero after the session ends; the counter > 0 test stops further shows.
        impressionCounter--;

        return this;
    }

    public InterstitialManager configure(int sessionLimit, int showInterval, int initialSkips) {
        if (sessionLimit > 0) {
            this.sessionLimit = sessionLimit;
        }

        if (showInterval > 0) {
            this.showInterval = showInterval;
        }

        // Non-positive limits keep the earlier values, and a negative skip count becomes 2.
        this.initialSkips = (initialSkips < 0 ? 2 : initialSkips);

        impressionCounter = (this.sessionLimit * this.showInterval);

        // Resets to repeated display but leaves adShown as it is.
        displayMode = 2;
        return this;
    }

    public void destroy() {
        for (BaseInterstitial adapter : adapters.values()) {
            adapter.release();
        }
    }

    public boolean isAdAllowed() {
        // Mode 2 always allows, mode 1 allows until an ad has been opened, and any other value
        // never allows.
        boolean result = (displayMode == 2);
        return result || (!adShown && displayMode == 1);
    }

    private final AdLoadListener adapterListener = new AdLoadListener() {
        @Override
        public void onAdFailed() {
            // Drops the head and reruns the consent flow, which loads the next network. A
            // secondary network is tried alone, so its failure ends the flow.
            if (AdManager.getInstance().getSecondaryNetwork() == null) {
                queue.poll();
                requestConsent();
            }
        }

        @Override
        public void onAdVisibilityChanged(boolean allowed) {
            if (callback != null) {
                callback.onAdVisibilityChanged(allowed);
            }
        }

        @Override
        public void onAdLoaded() {
            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onError(AdError error) {
            if (callback != null) {
                callback.onError(error);
            }
        }

        @Override
        public void onAdShown() {
            // Set before forwarding, so a callback that calls show already sees the ad as shown.
            adShown = true;
            if (callback != null) {
                callback.onAdShown();
            }
        }

        @Override
        public void onAdClosed() {
            if (callback != null) {
                callback.onAdClosed();
            }
        }
    };

    public InterstitialManager setCallback(AdLoadListener callback) {
        this.callback = callback;
        return this;
    }

    public InterstitialManager setAdUnitIds(AdsConfig.AdNetwork network, String unitId, String testDeviceId) {
        if (adapters != null && !adapters.isEmpty() && adapters.containsKey(network)) {
            // An empty unit id leaves both the unit id and the test device id unchanged; networks
            // without an adapter are ignored.
            if (!TextUtils.isEmpty(unitId)) {
                BaseInterstitial adapter = adapters.get(network);
                adapter.setUnitId(unitId);
                adapter.setTestDeviceId(testDeviceId);
            }
        }
        return this;
    }

    private AdsConfig getAdConfig() {
        return AdManager.getInstance().getConfig().getAdConfig();
    }

}
