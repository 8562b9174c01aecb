// Stand-in for the MoPub error codes (the stand-ins never fail, so there are none).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    ;

    public int getIntCode() {
        return ordinal();
    }
}
