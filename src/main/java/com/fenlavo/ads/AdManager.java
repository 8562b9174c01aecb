/*
 * Keeps process-wide ad state in a lazily created singleton: the shared AdOptions, a primary and a
 * secondary network, and a replaceable AdManagerConfig. The default config reports consent and
 * advertising as allowed but throws from getAdConfig. So setConfig must be called with a real
 * config before anything reads the ad config, such as the InterstitialManager constructor or
 * AdOptions.initMoPub.
 */
package com.fenlavo.ads;

import io.reactivex.Observable;

import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.ads.settings.AdOptions;

public class AdManager {

    /**
     * volatile makes the fully built object visible to threads that read it on the unlocked path
     * of getInstance.
     */
    private static volatile AdManager instance;

    public final AdOptions options = new AdOptions();

    private AdsConfig.AdNetwork primaryNetwork;

    /**
     * When non-null, InterstitialManager uses this network instead of its queue head and does not
     * fall back after a failure.
     */
    private AdsConfig.AdNetwork secondaryNetwork;

    private AdManagerConfig config = new AdManagerConfig() {

        @Override
        public Observable<Boolean> observeConsent() {
            return Observable.just(true);
        }

        @Override
        public Observable<Boolean> observeAdvertisingAllowed() {
            return Observable.just(true);
        }

        @Override
        public AdsConfig getAdConfig() {
            throw new RuntimeException("You should to define your own Ad object");
        }

        @Override
        public void onAdEvent(String eventAction) {
        }
    };

    private AdManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AdManager getInstance() {
        AdManager result = instance;
        if (result == null) {
            synchronized (AdManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AdManager();
                }
            }
        }
        return result;
    }

    public AdsConfig.AdNetwork getPrimaryNetwork() {
        return primaryNetwork;
    }

    public AdsConfig.AdNetwork getSecondaryNetwork() {
        return secondaryNetwork;
    }

    public AdManagerConfig getConfig() {
        return config;
    }

    /**
     * A null argument is ignored and the current config stays in place.
     */
    public AdManager setConfig(AdManagerConfig config) {
        if (config != null) {
            this.config = config;
        }
        return this;
    }

    public interface AdManagerConfig {

        Observable<Boolean> observeConsent();

        Observable<Boolean> observeAdvertisingAllowed();

        AdsConfig getAdConfig();

        void onAdEvent(String eventAction);
    }
}
