// Stand-in for the Unity Ads banners: loading hands a box with the word "Ad" to the listener.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class UnityBanners {

    private static IUnityBannerListener bannerListener;

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    /**
     * Never fails: any placement gets a grey "Ad" view, where Unity Ads fetches a banner and may
     * call onUnityBannerError.
     */
    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerListener != null) {
                TextView view = new TextView(activity);
                view.setText("Ad");
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.LTGRAY);
                bannerListener.onUnityBannerLoaded(placementId, view);
            }
        });
    }

    public static void destroy() {
        bannerListener = null;
    }
}
