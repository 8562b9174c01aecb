package com.fenlavo.ads;

/**
 * Ad events passed on from a banner container or the interstitial manager to the app.
 */
public abstract class AdEventListener2 extends AdLoadListener {
}
