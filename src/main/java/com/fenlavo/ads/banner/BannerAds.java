/*
 * A FrameLayout that shows banners from several ad networks, trying them one after another until
 * one loads. createProviders builds one adapter per network in the config's banner queue and
 * queues the networks in the same order. It skips networks that are unavailable and, except for
 * ADMOB and FENLAVO, those the adult-age option disallows. loadAdsConfig waits on the consent
 * stream and then shows or hides the banner. Showing releases every adapter and loads the next
 * network, and failures reported through providerListener advance the queue. setAdUnit, state
 * restore and showing act only on adapters that createProviders has already built.
 */
package com.fenlavo.ads.banner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdLoadListener;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.common.util.ErrorLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class BannerAds extends FrameLayout {

    private AdLoadListener adListener;

    private Disposable configCheck;

    /**
     * Applied as this view's own top and bottom padding each time a network is loaded, and copied
     * to the adapters on restore.
     */
    private int bottomMargin;
    private int topMargin;

    /**
     * Attempts left while a primary network is forced (for tests)
     */
    private int remainingForceAttempts = 10;

    /**
     * Networks still to try, in config order; each is polled once, and only createProviders
     * refills the queue.
     */
    private final Queue<AdsConfig.AdNetwork> adQueue = new LinkedList<>();
    private final Map<AdsConfig.AdNetwork, BannerAdapter> adProviders = new HashMap<>();

    public BannerAds(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAds(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared by all adapters. A failure moves on to the next network instead of being forwarded,
     * while every other event goes to adListener when one is set.
     */
    private final AdLoadListener providerListener = new AdLoadListener() {
        @Override
        public void onAdFailed() {
            showNextAd();
        }

        @Override
        public void onAdVisibilityChanged(boolean visible) {
            if (adListener != null) {
                adListener.onAdVisibilityChanged(visible);
            }
        }

        @Override
        public void onAdLoaded() {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onError(AdError error) {
            if (adListener != null) {
                adListener.onError(error);
            }
        }

        @Override
        public void onAdShown() {
            if (adListener != null) {
                adListener.onAdShown();
            }
        }

        @Override
        public void onAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    };

    /**
     * Load settings of ads at this point
     */
    public BannerAds createProviders() {
        boolean allowedByAge = AdManager.getInstance().options.isAdultAge();
        // Old adapters are released and their views removed before the maps are cleared, so no
        // banner from a previous build stays attached.
        removeBanners();
        adProviders.clear();
        adQueue.clear();

        AdsConfig config = getAdConfig();
        // Config order is the fallback order. A network listed twice replaces its adapter in the
        // map but is queued twice.
        for (AdsConfig.AdNetwork network : config.getBannerQueue()) {
            switch (network) {
                case ADMOB:
                    if (config.isAdMobAvailable()) {
                        AdMobBanner adMobBanner = new AdMobBanner();
                        adMobBanner.setListener(providerListener);
                        adProviders.put(network, adMobBanner);
                        adQueue.add(network);
                    }
                    break;
                case FACEBOOK:
                    if (config.isFacebookAvailable() && allowedByAge) {
                        FacebookBannerAd facebookBannerAd = new FacebookBannerAd();
                        facebookBannerAd.setListener(providerListener);
                        adProviders.put(network, facebookBannerAd);
                        adQueue.add(network);
                    }
                    break;
                case FENLAVO:
                    // FENLAVO has no availability or age check, so it is queued whenever the
                    // config lists it; it receives the AdManager config.
                    CustomBannerAd fenlavoAd = new CustomBannerAd();
                    fenlavoAd.setListener(providerListener);
                    fenlavoAd.setAdCheck(AdManager.getInstance().getConfig());
                    adProviders.put(network, fenlavoAd);
                    adQueue.add(network);
                    break;
                case MOPUB:
                    if (config.isMopubViewAvailable() && allowedByAge) {
                        MoPubBannerAd mopubBanner = new MoPubBannerAd();
                        mopubBanner.setListener(providerListener);
                        adProviders.put(network, mopubBanner);
                        adQueue.add(network);
                    }
                    break;
                case UNITY:
                    if (config.isUnityAvailable() && allowedByAge) {
                        UnityBannerAd unityBanner = new UnityBannerAd();
                        unityBanner.setListener(providerListener);
                        adProviders.put(network, unityBanner);
                        adQueue.add(network);
                    }
                    break;
                case YANDEX:
                    if (config.isYandexAvailable() && allowedByAge) {
                        YandexBannerAd yandexBanner = new YandexBannerAd();
                        yandexBanner.setListener(providerListener);
                        adProviders.put(network, yandexBanner);
                        adQueue.add(network);
                    }
                    break;
                default:
                    break;
            }
        }

        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases and removes the banners but leaves the queue and adapters as
        // they are.
        removeBanners();
    }

    //region Banner lifecycle management

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        final Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("superState", superState);

        bundle.putInt("bottomMargin", bottomMargin);
        bundle.putInt("topMargin", topMargin);

        for (BannerAdapter adapter : adProviders.values()) {
            adapter.saveState(bundle);
        }
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable newState = state;

        if (newState instanceof Bundle) {
            Bundle bundle = (Bundle) newState;

            bottomMargin = bundle.getInt("bottomMargin");
            topMargin = bundle.getInt("topMargin");
            newState = bundle.getParcelable("superState");

            // Only adapters already in adProviders get their saved unit ids back, so
            // createProviders must have run before state is restored.
            for (BannerAdapter adapter : adProviders.values()) {
                adapter.restoreState(bundle);
                adapter.setBottomMargin(bottomMargin);
                adapter.setTopMargin(topMargin);
            }
            // Restoring state also starts a new consent check, and with it a show or hide.
            loadAdsConfig();
        }

        super.onRestoreInstanceState(newState);
    }

    /**
     * Внимание !!! Вызывается в методе onRestoreInstanceState
     */
    public void loadAdsConfig() {
        Observable<Boolean> consent = AdManager.getInstance().getConfig().observeConsent();
        if (consent != null) {
            // A check still under way is dropped, so only the latest call shows a network.
            if (configCheck != null) {
                configCheck.dispose();
            }
            configCheck = consent.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable throwable) {
                    ErrorLogger.logError(throwable);
                }

                @Override
                public void onNext(Boolean
                                      allowed) {
                    // Without a forced primary network, the consent value decides. With one
                    // forced, or with a null value, the banner is shown. For example, consent
                    // false with a forced network still shows it.
                    if (allowed != null) {
                        if (AdManager.getInstance().getPrimaryNetwork() == null) {
                            setBannerVisible(allowed);
                            return;
                        }
                    }
                    setBannerVisible(true);
                }
            });
        }
    }

    //endregion

    /**
     * @param show show or hide ads
     */
    protected synchronized void setBannerVisible(final boolean show) {
        // The visibility callback runs later on the UI thread, not inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdVisibilityChanged(show);
                }
            }
        });

        try {
            if (show) {
                showNextAd();
            } else {
                removeBanners();
            }
        } catch (Throwable throwable) {
            ErrorLogger.logError(throwable);
        }
    }

    protected void showNextAd() {
        final AdManager instance = AdManager.getInstance();
        // A forced primary network bypasses the queue and is tried again on every call. Otherwise
        // the next queued network is taken, and an empty queue yields null, ending the chain
        // without any callback.
        AdsConfig.AdNetwork network = instance.getPrimaryNetwork();
        if (network == null) {
            network = adQueue.poll();
        } else {
            ErrorLogger.log(network + " testForceAttempts: " + remainingForceAttempts);
            // Starting from 10, calls one to nine keep the forced network, and the tenth brings
            // the count to 0 and loads nothing, so a forced network gets at most nine attempts.
            // Nothing in this class resets the counter.
            this.remainingForceAttempts--;
            if (this.remainingForceAttempts <= 0) {
                network = null;
            }
        }

        if (network != null) {
            // Every adapter is released before one loads, so only one network holds a banner at a
            // time.
            for (BannerAdapter adapter : adProviders.values()) {
                adapter.release();
            }
            setPadding(0, topMargin, 0, bottomMargin);
            final BannerAdapter provider = adProviders.get(network);
            if (provider != null && !TextUtils.isEmpty(provider.getUnitId())) {
                // The teardown above may have cleared the provider's listener.
                provider.setListener(providerListener);
                provider.loadAd(this);
            } else {
                // A network with no adapter or unit id is skipped by recursing. The queue shrinks
                // or a forced attempt is spent on each pass, so the recursion ends.
                showNextAd();
            }
        }
    }

    /**
     * Remove ads from view, cancel loading
     */
    public BannerAds removeBanners() {
        // Adapters and the queue are kept, so a later show continues with the remaining networks.
        for (BannerAdapter adapter : adProviders.values()) {
            adapter.release();
        }
        removeAllViews();
        return this;
    }

    /**
     * @return config for ads
     */
    private AdsConfig getAdConfig() {
        return AdManager.getInstance().getConfig().getAdConfig();
    }

    /**
     * Set ad unit ID for a provider
     *
     * @param provider        AdNetwork
     * @param unitID          by ad provider
     * @param testDeviceId    test device id for AdMob
     * @param internalGravity banner size option
     */
    public BannerAds setAdUnit(AdsConfig.AdNetwork provider, String unitID, String
            testDeviceId, int internalGravity) {
        // Ignored unless createProviders built an adapter for this network and the unit id is
        // non-empty.
        if (adProviders.isEmpty() || !adProviders.containsKey(provider) || TextUtils.isEmpty(unitID)) {
            return this;
        }
        BannerAdapter adapter = adProviders.get(provider);
        adapter.setUnitId(unitID);
        adapter.setTestDeviceId(testDeviceId);
        // AdMob turns this value into its banner size.
        adapter.setGravity(internalGravity);
        return this;
    }

    /**
     * Top padding of the banner in px
     *
     * @param topMargin banner view top margin
     */
    public BannerAds setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        return this;
    }

}
