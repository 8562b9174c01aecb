/*
 * ViewPager with helpers that convert dp amounts to pixels, using the display density read once at
 * construction.
 */
package com.fenlavo.instareposter.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.fenlavo.view.util.DisplayHelper;

/**
 * ViewPager that keeps its parent from intercepting touch events while pages scroll.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Pixels per dp from DisplayHelper, cached at construction; both setup methods multiply by it.
     */
    private float density;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = new DisplayHelper().getDensity();
        setupPageListener();
    }

    private void setupPageListener() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keep the parent from intercepting touch events while paging.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    public void setupPagePadding(int dps) {
        // Turning off clipToPadding lets neighbouring pages draw into the side padding.
        setClipToPadding(false);
        // The cast truncates: 10 dp at density 2.625 gives 26.25, so the padding is 26 px on each
        // side.
        int pxValue = (int) (dps * density);
        setPadding(pxValue, 0, pxValue, 0);
    }

    public void setupPageMargin(int dps) {
        setPageMargin((int) (dps * density));
    }

}
