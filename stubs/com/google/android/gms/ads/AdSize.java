// Stand-in for the AdMob (Google Mobile Ads SDK) banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER, LARGE_BANNER, MEDIUM_RECTANGLE
}
