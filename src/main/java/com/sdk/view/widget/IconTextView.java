/*
 * FrameLayout that creates one FontIconView with 8 dp of side padding, centres it, and exposes it
 * through getIconView so callers set the glyph on it.
 */
package com.sdk.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Frame holding one centred FontIconView, for use as a menu item's action view.
 */
public class IconTextView extends FrameLayout {

    private final FontIconView iconView;

    public IconTextView(Context context) {
        super(context);
        // 8 dp in pixels, truncated; at density 2.625 this is 21.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        iconView = new FontIconView(context);
        iconView.setPadding(padding, 0, padding, 0);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public FontIconView getIconView() {
        return iconView;
    }
}
