/*
 * Shows banners from the app's own ad config instead of a network SDK. loadAd reads the config
 * through the AdManagerConfig given to setAdCheck and fetches the banner list on the io scheduler.
 * Back on the main thread it keeps the list in cachedAds, adds a hidden ImageView to the container
 * and starts a RefreshTimer. Each tick picks a random cached banner, sizes the view from the
 * banner's dimensions and screen density, and loads its image with Glide; a loaded image makes the
 * view visible and clickable. release cancels a pending load, hides the view and stops the timer.
 */
package com.fenlavo.ads.banner;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenlavo.ads.AdError;
import com.fenlavo.ads.AdManager.AdManagerConfig;
import com.fenlavo.ads.config.AdsConfig;
import com.fenlavo.ads.config.Banner;
import com.fenlavo.core.model.ModelList;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.common.utils.RefreshTimer;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class CustomBannerAd extends BannerAdapter {

    private ImageView imageView;

    /**
     * Seconds between banner rotations; the default is replaced by the config's frequency once
     * banners load.
     */
    private long refreshIntervalSec = 30;
    private RefreshTimer refreshTimer;
    private RefreshTimer.OnTickListener refreshTickListener;

    /**
     * Banners to rotate through. It starts empty and each successful load replaces it whole, so
     * lists from separate loads are never merged.
     */
    private ModelList<Banner> cachedAds = new ModelList<>();

    private Disposable loadDisposable;
    /**
     * Screen density used to turn a banner's width and height into pixels; it stays zero until a
     * load succeeds.
     */
    private float density;

    /**
     * Source of the ad config and receiver of click events. loadAd fails without it, so setAdCheck
     * must be called before loadAd.
     */
    private AdManagerConfig adCheck;

    public CustomBannerAd() {
        // Created once and reused by every timer that loadAd builds. Each tick shows one banner
        // picked at random. An empty cache or any thrown error stops the timer and reports a
        // failure, so rotation does not resume until loadAd runs again.
        this.refreshTickListener = new RefreshTimer.OnTickListener() {
            @Override
            public void onTick(long millisLeft) {
                try {

                    if (ListUtils.isEmpty(cachedAds)) {
                        stopRefreshTimer();
                        reportError(AdError.NO_AD_MESSAGE);
                        return;
                    }

                    // Uniform pick from 0 to size-1: with three cached banners the index is 0, 1
                    // or 2, and the same banner can come up on consecutive ticks.
                    int index = new Random().nextInt(cachedAds.size());
                    Banner banner = cachedAds.get(index);
                    showBanner(banner);

                } catch (Throwable error) {
                    reportError(error.toString());
                    stopRefreshTimer();
                }
            }
        };
        // A fixed unit id is set here rather than supplied by the caller.
        setUnitId("custom_key");
    }

    @Override
    public void loadAd(final ViewGroup container) {
        // Both checks end in reportError, which only notifies when a listener is set.
        if (this.adCheck == null) {
            reportError("adCheck is null");
            return;
        }
        final AdsConfig adsConfig = adCheck.getAdConfig();
        if (adsConfig == null) {
            reportError("Ad is null");
            return;
        }

        // The application context is used both for the new ImageView and for reading display
        // metrics.
        final Context context = container.getContext().getApplicationContext();

        // Fetching runs on the io scheduler and results arrive on the main thread, where views may
        // be changed. The kept disposable lets release cancel a load that has not yet delivered.
        this.loadDisposable = createAdObservable(context, adsConfig)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelList<Banner>>() {
                    @Override
                    public void onSuccess(ModelList<Banner> banners) {
                        // The cache is replaced before the empty check, so an empty result also
                        // drops banners kept from an earlier load.
                        cachedAds = banners;

                        if (ListUtils.isEmpty(cachedAds)) {
                            reportError(AdError.NO_AD_MESSAGE);
                            return;
                        }

                        refreshIntervalSec = adsConfig.getFrequency();

                        // A new hidden ImageView is added on every successful load; it becomes
                        // visible only when Glide delivers an image.
                        imageView = new ImageView(context);
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setVisibility(View.GONE);
                        container.addView(imageView, createLayoutParams());

                        // With a frequency of 30 the timer ticks every 30,000 ms, over a total run
                        // of one day (86,400,000 ms).
                        long intervalMillis = TimeUnit.SECONDS.toMillis(refreshIntervalSec);
                        long totalMillis = TimeUnit.DAYS.toMillis(1); //just 1 day

                        refreshTimer = new RefreshTimer(totalMillis, intervalMillis);
                        refreshTimer.setTickListener(refreshTickListener);
                        refreshTimer.start();

                        density = context.getResources().getDisplayMetrics().density;
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Fetch failures, including exceptions thrown by getBanners, are reported
                        // with the throwable's text.
                        reportError(error.toString());
                    }
                });
    }

    /**
     * Hides the banner without removing it from the container; the next image that loads makes it
     * visible again.
     */
    public void hideImage() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        if (this.loadDisposable != null) {
            if (!loadDisposable.isDisposed()) {
                loadDisposable.dispose();
            }
        }
        hideImage();
        stopRefreshTimer();
        imageView = null;
    }

    void setAdCheck(AdManagerConfig adCheck) {
        this.adCheck = adCheck;
    }

    /**
     * Wraps the config's getBanners call so it runs only when subscribed, on the scheduler chosen
     * by subscribeOn. The isDisposed check skips the fetch when the subscriber has already gone.
     */
    private Single<ModelList<Banner>> createAdObservable(final Context context, final AdsConfig adsConfig) {
        return Single.create(new SingleOnSubscribe<ModelList<Banner>>() {

            @Override
            public void subscribe(SingleEmitter<ModelList<Banner>> emitter) {
                try {

                    if (emitter.isDisposed()) {
                        return;
                    }
                    ModelList<Banner> banners = adsConfig.getBanners(context);
                    // An empty result is emitted as a fresh empty ModelList.
                    emitter.onSuccess(ListUtils.isEmpty(banners) ? new ModelList<Banner>() : banners);

                } catch (Throwable error) {
                    // An exception from getBanners goes to the observer's onError instead of
                    // escaping on the io thread.
                    emitter.onError(error);
                }
            }

        });
    }

    /**
     * Does nothing if no timer has been created yet; a stopped timer is kept in the field.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    /**
     * Resizes the ImageView, then loads the banner image into it. A null banner is skipped without
     * any report.
     */
    private void showBanner(final Banner banner) {
        if (banner != null) {

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Banner sizes are scaled by density: a 320 by 50 banner at density 2.0 becomes 640 by
            // 100 pixels, and the cast drops any fraction.
            layoutParams.width = (int) (banner.width * density);
            layoutParams.height = (int) (banner.height * density);
            imageView.requestLayout();

            String imageUrl = banner.image;

            Glide.with(imageView.getContext())
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // A Glide failure is reported but the timer keeps running, so the next
                            // tick tries another banner.
                            reportError("onLoadFailed GlideException");

                            // Returning false leaves Glide to finish its own failure handling on
                            // the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Copied to a local because release may null imageView before
                            // the image arrives.
                            ImageView view = imageView;
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (adCheck != null) {
                                            // The banner's type is reported before its link is
                                            // opened, so the event is sent even when the link is
                                            // empty.
                                            adCheck.onAdEvent(banner.type);
                                        }
                                        openUrl(banner.link);
                                    }
                                });
                                // Posted, so onAdLoaded runs after the view is visible and has its
                                // click handler.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onAdLoaded();
                                        }
                                    }
                                });
                            }

                            return false;
                        }
                    }).into(imageView);
        }
    }


    /**
     * Opens the link with an ACTION_VIEW intent. NEW_TASK is needed because the view's context
     * here is the application context, not an activity. Errors are logged and never reach the
     * listener.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                intent.setData(Uri.parse(url));
                imageView.getContext().startActivity(intent);
            } catch(Exception error) {
                ErrorLogger.logError(error);

                intent.setData(Uri.parse(url));
                imageView.getContext().startActivity(intent);
            }

        } catch (Throwable error) {
            ErrorLogger.logError(error);
        }
    }

    private void reportError(String message) {
        // Does nothing without a listener. Otherwise onError is always followed by onAdFailed.
        if (listener != null) {
            // Every error from this adapter carries the FENLAVO network and UNKNOWN_CODE; only the
            // message varies.
            AdError error = new AdError(AdsConfig.AdNetwork.FENLAVO, AdError.UNKNOWN_CODE, message);
            listener.onError(error);
            listener.onAdFailed();
        }
    }
}
