/*
 * Row widget pairing a CircleCheckBox with title and details text on a primary-coloured
 * background. Clicks on the row also reach the check box, and once a checked listener is set,
 * every touch is passed to it. The builder-style setters return this so calls can be chained.
 */
package com.sdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlavo.view.util.DisplayHelper;
import com.sdk.R;

/**
 *  Customized CheckBox widget
 */

public class CheckedDetailsButton extends RelativeLayout {

    private CircleCheckBox checkBox;
    private TextView titleView, detailsView;

    public CheckedDetailsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedDetailsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children to the row, so the
        // findViewById lookups below can find them.
        layoutInflater.inflate(R.layout.sdk_checked_details_button, this);

        checkBox = (CircleCheckBox) findViewById(R.id.item_checkbox);

        titleView = (TextView) findViewById(R.id.item_title_text_view);
        detailsView = (TextView) findViewById(R.id.item_details_text_view);

        DisplayHelper.setBackground(this,
                DisplayHelper.createBackground(ContextCompat.getColor(context, R.color.primary), true));

        invalidate();
    }


    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        checkBox.setOnClickListener(onClickListener);
    }


    public CheckedDetailsButton setCheckedListener(CircleCheckBox.CheckedChangeListener onChecked) {
        checkBox.setOnCheckedChangeListener(onChecked);

        // Every touch on the row is handed to the check box. Returning true consumes the event, so
        // the row's own onTouchEvent, and with it the row's click listener, no longer runs for
        // touches.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                checkBox.onTouchEvent(motionEvent);
                return true;
            }
        });
        return this;
    }

    public CircleCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns the title view only. The details view has no getter and changes only through
     * setTexts and setDetailsShown.
     */
    public TextView getTextView() {
        return titleView;
    }

    public CheckedDetailsButton setShadowEnabled(boolean enabled) {
        checkBox.setShadowEnabled(enabled);
        return this;
    }

    public CheckedDetailsButton setCheckBoxStyle(boolean animate, boolean rotate, boolean fade) {
        checkBox.setStyle(animate, rotate, fade);
        return this;
    }

    public CheckedDetailsButton setCheckState(boolean checked, boolean animate, boolean notify) {
        checkBox.setChecked(checked, animate, notify);
        return this;
    }

    public CheckedDetailsButton setDetailsShown(boolean shown) {
        detailsView.setVisibility(shown ? VISIBLE : GONE);
        return this;
    }

    /**
     * Configures the check box only, and detailsView is left untouched.
     */
    public CheckedDetailsButton setDetails(String checkSelected, String checkUnselected,
                                           float scaleText, int colorText, int colorCircle) {
        checkBox.setDetails(checkSelected, checkUnselected, scaleText, colorText, colorCircle);
        return this;
    }

    /**
     * Both arguments are string resource ids, not text to display.
     */
    public CheckedDetailsButton setTexts(int titleId, int detailsId) {
        titleView.setText(titleId);
        detailsView.setText(detailsId);
        return this;
    }

}
