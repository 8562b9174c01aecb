// Stand-in for the MoPub interstitial: reports loaded, and on show shown then dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private InterstitialAdListener interstitialAdListener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
    }

    /**
     * Load never fails in this stub: it posts onInterstitialLoaded with no ad request, where MoPub
     * fetches an ad and may call onInterstitialFailed.
     */
    public void load() {
        handler.post(() -> {
            ready = true;
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns true and posts shown then dismissed even when nothing was loaded; MoPub only shows a
     * loaded ad.
     */
    public boolean show() {
        ready = false;
        handler.post(() -> {
            if (interstitialAdListener != null) {
                interstitialAdListener.onInterstitialShown(this);
                interstitialAdListener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public void destroy() {
        interstitialAdListener = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
