// Stand-in for the Yandex Mobile Ads interstitial listener (the app's listener handles no event).
package com.yandex.mobile.ads;

public interface InterstitialEventListener {
}
