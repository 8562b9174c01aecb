/*
 * TextView whose text is set as an icon through IconFont.setIconText; one constructor serves
 * creation in code, the other inflation from layout XML.
 */
package com.sdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sdk.util.IconFont;

/**
 * TextView that shows one glyph of the icon font.
 */
public class FontIconView extends TextView {

    public FontIconView(Context context) {
        super(context);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(String icon) {
        IconFont.setIconText(this, icon);
    }
}
