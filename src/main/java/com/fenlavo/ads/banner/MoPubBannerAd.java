/*
 * Shows a MoPub banner in the container, waiting for the SDK when it has not finished
 * initializing. If MoPub is ready, loadAd builds the view at once. Otherwise it starts a timeout
 * and listens on AdEventBus for AdFailure events: a MoPub readiness event builds the view, and the
 * timeout's event reports a failure. Both subscriptions are registered with addDisposable so that
 * disposeAll and release can cancel them. The MoPubView is created once, sized from a dimension
 * resource, and its listener forwards banner events to the adapter's listener through the view's
 * queue.
 */
package com.fenlavo.ads.banner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager;
import com.fenlavo.ads.AdProvider;
import com.fenlavo.ads.R;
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

public class MoPubBannerAd extends BannerAdapter {

    /**
     * Size requested from MoPub; setGravity sets it and it is read only when the view is created.
     */
    private com.mopub.mobileads.MoPubView.MoPubAdSize moPubAdSize = com.mopub.mobileads.MoPubView.MoPubAdSize.HEIGHT_50;
    private com.mopub.mobileads.MoPubView moPubView;
    /**
     * Pixel height for the layout params. It is zero until loadMoPubView reads the dimension
     * resource, which happens just before createLayoutParams is called there.
     */
    private int bannerHeight;

    @Override
    public void loadAd(final ViewGroup container) {
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        // When the SDK is ready the view is built straight away and no subscriptions are made.
        if (MoPub.isSdkInitialized()) {
            loadMoPubView(container);
        } else {
            // Reports a failure if the SDK has not finished initializing after the configured delay
            Disposable timeoutDisposable = Completable.timer(AdManager.getInstance().options.getMinAge(), TimeUnit.SECONDS, Schedulers.io()).subscribe(new Action() {
                @Override
                public void run() {
                    AdError error = new AdError(AdsConfig.AdNetwork.MOPUB, AdError.UNKNOWN_CODE,"very long delay, skip mopub banner");
                    // The event uses code 5 and carries the error, so the bus handler below
                    // reports it instead of loading the view.
                    AdEventBus.getInstance().post(new AdFailure(AdsConfig.AdNetwork.MOPUB, 5, error));
                }
            });

            // Events are handled on the main thread, where loadMoPubView creates and attaches the
            // view.
            Disposable failureDisposable = AdEventBus.getInstance().observe(AdFailure.class)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AdFailure>() {
                        @Override
                        public void accept(AdFailure event) {
                            int code = event.getCode();
                            AdsConfig.AdNetwork net = event.getNetwork();
                            // Only a MOPUB event with code 1 starts the load; one with an error,
                            // as the timeout posts, is reported. Other networks' events are ignored.
                            if (net != null && net == AdsConfig.AdNetwork.MOPUB && code == 1) {
                                loadMoPubView(container);
                            } else if (net != AdsConfig.AdNetwork.MOPUB) {
                                return;
                            } else if (listener != null && event.getError() != null) {
                                listener.onError(event.getError());
                                listener.onAdFailed();
                            }
                            // disposeAll runs after every MOPUB event, including the one the timeout
                            // posts.
                            disposeAll();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            // A stream error also disposes the timeout, so in that case no failure
                            // is reported.
                            disposeAll();
                        }
                    });
            // Each call made while the SDK is not ready registers another timeout and subscription
            // pair.
            addDisposable(timeoutDisposable);
            addDisposable(failureDisposable);
        }
    }

    private void loadMoPubView(final ViewGroup container) {
        // Checked again because this is also reached from the bus handler, not only from loadAd.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        // The view is built only once. Later calls do nothing while it exists, so a second load
        // does not request a new banner.
        if (moPubView == null) {

            final Context context = container.getContext();

            // getDimension returns pixels for the current density, and the cast drops any
            // fraction.
            bannerHeight = (int) context.getResources().getDimension(R.dimen.mopub_banner_high);

            // Built with the container's context and kept hidden until onBannerLoaded.
            moPubView = new com.mopub.mobileads.MoPubView(context);
            moPubView.setVisibility(View.GONE);
            moPubView.setAdUnitId(unitId);
            container.addView(moPubView, createLayoutParams());
            container.requestLayout();
            moPubView.loadAd(moPubAdSize);
            moPubView.setBannerAdListener(new com.mopub.mobileads.MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(com.mopub.mobileads.MoPubView banner) {
                    if (banner != null) {
                        banner.setVisibility(View.VISIBLE);
                        banner.post(new Runnable() {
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
                public void onBannerFailed(com.mopub.mobileads.MoPubView banner, final MoPubErrorCode errorCode) {
                    if (banner != null) {
                        banner.setVisibility(View.GONE);
                        banner.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // The error code's int value and its text become the AdError
                                    // code and message.
                                    AdError error = new AdError(AdsConfig.AdNetwork.MOPUB, errorCode.getIntCode(), errorCode.toString());
                                    listener.onError(error);
                                    listener.onAdFailed();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onBannerClicked(com.mopub.mobileads.MoPubView banner) {
                    if (banner != null) {
                        banner.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }
                        });
                    }
                }

                // Expanded and collapsed both leave the banner visible; they are forwarded as
                // onAdShown and onAdClosed.
                @Override
                public void onBannerExpanded(com.mopub.mobileads.MoPubView banner) {
                    if (banner != null) {
                        banner.setVisibility(View.VISIBLE);
                        banner.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdShown();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onBannerCollapsed(com.mopub.mobileads.MoPubView banner) {
                    if (banner != null) {
                        banner.setVisibility(View.VISIBLE);
                        banner.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdClosed();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, bannerHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    @Override
    public AdProvider setGravity(int value) {
        // Values 0, 1 and 3 select heights of 50, 90 and 250; other values leave the size
        // unchanged.
        switch (value) {
            case 0: {
                moPubAdSize = com.mopub.mobileads.MoPubView.MoPubAdSize.HEIGHT_50;
                break;
            }
            case 1: {
                moPubAdSize = com.mopub.mobileads.MoPubView.MoPubAdSize.HEIGHT_90;
                break;
            }
            case 3: {
                moPubAdSize = com.mopub.mobileads.MoPubView.MoPubAdSize.HEIGHT_250;
                break;
            }
        }
        return super.setGravity(value);
    }

    @Override
    public void release() {
        // Subscriptions are disposed even when no view was built, so a pending timeout cannot
        // report after release.
        disposeAll();
        if (moPubView != null) {
            moPubView.setBannerAdListener(null);
            moPubView.destroy();
            moPubView = null;
            listener = null;
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("mopubAdId", unitId);
    }

    @Override
    public void restoreState(Bundle bundle) {
        unitId = bundle.getString("mopubAdId");
    }

}
