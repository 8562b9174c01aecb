/*
 * Draws a round check box by hand: onMeasure asks for a 40 dp square and onDraw paints a filled or
 * outlined circle with the glyph for the current state centred in it. Until setDetails supplies
 * glyphs, size and colours, both glyphs are empty and only the circle is drawn. Each finished
 * touch flips the state through setChecked, which animates per the flags from setStyle and can
 * tell the listener.
 */
package com.sdk.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.sdk.util.IconFont;

/**
 * Round check box: a circle in the circle colour, filled while checked, with the selected or
 * unselected icon-font glyph in the text colour. A touch toggles it.
 */
public class CircleCheckBox extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean checked;
    private boolean animate;
    private boolean rotate;
    private boolean fade;
    private String checkSelected = "";
    private String checkUnselected = "";
    private CheckedChangeListener listener;

    public CircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 2 dp stroke is also subtracted from the radius in onDraw, so the outline stays
        // inside the view.
        circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setShadowEnabled(boolean enabled) {
        if (enabled) {
            // Blur radius 4 px, offset 2 px down, in black at alpha 80 of 255.
            circlePaint.setShadowLayer(4, 0, 2, Color.argb(80, 0, 0, 0));
        } else {
            circlePaint.clearShadowLayer();
        }
        invalidate();
    }

    /**
     * How a change of state is shown when it is animated: a pulse, a turn, a fade in.
     */
    public void setStyle(boolean animate, boolean rotate, boolean fade) {
        this.animate = animate;
        this.rotate = rotate;
        this.fade = fade;
    }

    /**
     * Glyphs for the two states, the glyph size in sp, and the glyph and circle colours.
     */
    public void setDetails(String checkSelected, String checkUnselected, float scaleText,
                           int colorText, int colorCircle) {
        this.checkSelected = checkSelected;
        this.checkUnselected = checkUnselected;
        textPaint.setTypeface(IconFont.getIconTypeface());
        // The size is in sp, so it follows the user's font scale; scaleText 20 becomes 20 sp in
        // pixels.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, scaleText,
                getResources().getDisplayMetrics()));
        textPaint.setColor(colorText);
        circlePaint.setColor(colorCircle);
        invalidate();
    }

    /**
     * The listener hears the new state only when notify is true.
     */
    public void setChecked(boolean checked, boolean animated, boolean notify) {
        this.checked = checked;
        if (animated) {
            // Without the pulse flag the scale starts at 1 and without fade the alpha starts at 1,
            // so those parts of the animation do nothing.
            setScaleX(animate ? 0.8f : 1f);
            setScaleY(animate ? 0.8f : 1f);
            setAlpha(fade ? 0f : 1f);
            // rotationBy adds to the current rotation, so with rotate set each animated change
            // turns a further 360 degrees and the rotation value keeps growing.
            animate().scaleX(1f).scaleY(1f).alpha(1f).rotationBy(rotate ? 360f : 0f).start();
        }
        invalidate();
        // The listener is called after the redraw is requested, and only with notify true, so code
        // can set the state silently.
        if (notify && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles on ACTION_UP only, even when the finger lifts outside the view; returning true
        // for every event keeps the rest of the gesture coming, and a cancelled touch changes
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setChecked(!checked, true, true);
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 40 dp unless the parent's spec demands an exact size or caps it below
        // that.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves room for the stroke plus 4 px: a 120 px square with a 6 px stroke gives 60 - 6 -
        // 4 = 50.
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth() - 4;
        circlePaint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        String glyph = checked ? checkSelected : checkUnselected;
        if (glyph != null && !glyph.isEmpty()) {
            // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline
            // from the centre; ascent -30 and descent 8 give cy + 11, centring the glyph
            // vertically.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(glyph, cx, baseline, textPaint);
        }
    }

    public interface CheckedChangeListener {

        void onCheckedChanged(CircleCheckBox view, boolean checked);

    }
}
