/*
 * Carries one ad failure from a network adapter: the network, its error code and an optional
 * message. The values are fixed at construction and are only read back through toString. The
 * two-argument form leaves the message null.
 */
package com.fenlavo.ads;

import com.fenlavo.ads.config.AdsConfig;

/**
 * An ad failure: the network it came from, the network's error code and a message.
 */
public class AdError {

    public static final int UNKNOWN_CODE = -1;

    public static final String NO_AD_MESSAGE = "No ads available";
    public static final String DEFAULT_MESSAGE = "Ad failed to load";

    private final AdsConfig.AdNetwork network;
    private final int code;
    private final String message;

    public AdError(AdsConfig.AdNetwork network, int code) {
        this(network, code, null);
    }

    public AdError(AdsConfig.AdNetwork network, int code, String message) {
        this.network = network;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // A null network or message prints as the text "null", so code 3 with no message gives
        // "<network> error 3: null".
        return network + " error " + code + ": " + message;
    }
}
