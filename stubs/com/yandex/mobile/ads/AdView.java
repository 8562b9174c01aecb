// Stand-in for the Yandex Mobile Ads banner view: a box with the word "Ad" that reports loaded.
package com.yandex.mobile.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdEventListener adEventListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void setBlockId(String blockId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Block id and size are ignored and onAdLoaded is always posted, where Yandex requests an ad
     * and may call onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adEventListener != null) {
                adEventListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        adEventListener = null;
    }
}
