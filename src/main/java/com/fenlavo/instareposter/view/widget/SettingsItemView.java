/*
 * Item view holding an image and a text view from its own layout, with a background built from the
 * primary colour. setIcon and setTitle return the view itself so calls can be chained, icon first
 * and then title.
 */
package com.fenlavo.instareposter.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavo.instareposter.R;
import com.fenlavo.view.util.DisplayHelper;

public class SettingsItemView extends LinearLayout {

    @BindView(R.id.item_image_view)
    ImageView imageView;
    @BindView(R.id.item_text_view)
    TextView textView;

    public SettingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated before binding so the item ids exist; the background is then built by
     * DisplayHelper from the primary colour resource.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_settings, this);
        ButterKnife.bind(this);
        DisplayHelper.setBackground(this, DisplayHelper.createBackground(
                ContextCompat.getColor(getContext(),
                        R.color.primary), true));
    }

    /**
     * Exposes the bound views to callers that need more than the chained setters offer.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Returning this is what lets callers write setIcon(...).setTitle(...) in one statement.
     */
    public SettingsItemView setIcon(int resId) {
        imageView.setImageResource(resId);
        return this;
    }

    public SettingsItemView setTitle(int resId) {
        textView.setText(resId);
        return this;
    }

}
