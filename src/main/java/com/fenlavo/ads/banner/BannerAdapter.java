/*
 * Base for the per-network banner adapters that BannerAds holds. It stores the margins and gravity
 * the container sets, supplies centred wrap-content layout params, and leaves loading, release and
 * optional state saving to subclasses.
 */
package com.fenlavo.ads.banner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenlavo.ads.AdProvider;

abstract class BannerAdapter extends AdProvider {

    protected int bottomMargin;
    protected int topMargin;


    protected int gravity = 0;

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void saveState(Bundle bundle) {

    }

    abstract public void loadAd(ViewGroup parent);

    public AdProvider setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void restoreState(Bundle bundle) {

    }

    protected FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centres horizontally only; vertical placement comes from the padding BannerAds sets on
        // itself.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    public abstract void release();

}
