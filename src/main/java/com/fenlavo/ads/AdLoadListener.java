package com.fenlavo.ads;

/**
 * Events from an ad adapter to its container. Every method does nothing unless overridden.
 */
public abstract class AdLoadListener {

    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onError(AdError error) {
    }

    public void onAdVisibilityChanged(boolean visible) {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
