/*
 * Adapter contract InterstitialManager drives: load, show and release; isLoaded defaults to false
 * and requestAd does nothing.
 */
package com.fenlavo.ads.interstitial;

import android.app.Activity;

import com.fenlavo.ads.AdProvider;

abstract class BaseInterstitial extends AdProvider {

    public boolean isLoaded() {
        return false;
    }

    abstract void load(Activity activity);

    protected void requestAd() {
    }

    abstract void show(Activity activity);

    abstract void release();
}
