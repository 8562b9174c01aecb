/*
 * Event value naming a network, a numeric code and, from the three-argument constructor only, an
 * AdError; AdOptions.initMoPub posts one with code 1 on AdEventBus when MoPub initialization
 * finishes.
 */
package com.fenlavo.ads.settings;

import com.fenlavo.ads.AdError;
import com.fenlavo.ads.config.AdsConfig;

public class AdFailure {

    private String message;
    private int code;

    private AdsConfig.AdNetwork network;

    private AdError error;

    public AdFailure(AdsConfig.AdNetwork network, int code) {
        this.network = network;
        this.code = code;
    }

    public AdFailure(AdsConfig.AdNetwork network, int code, AdError e) {
        this.network = network;
        this.code = code;
        this.error = e;
    }

    public String getMessage() {
        return message;
    }

    public AdError getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public AdsConfig.AdNetwork getNetwork() {
        return network;
    }
}
