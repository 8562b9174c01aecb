package com.sdk.util;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

public class ViewUtils {

    /**
     * Apply shaking animation on view
     *
     * @param view     view object
     * @param duration duration in MS for animation
     */
    public static void shake(final View view, final long duration) {
        // Offsets are in pixels with a shrinking amplitude (25, 15, 6) and end at 0, so the view
        // returns to its resting position.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        oa.setDuration(duration);

        // execute animation
        oa.start();
    }

    public static void shake(final View view) {
        // The default duration is 1000 ms.
        shake(view, 1000);
    }

    /**
     * Move input cursor to text end
     *
     * @param editText editText
     * @return editText
     */
    public static EditText moveCursorToEnd(EditText editText) {
        editText.requestFocusFromTouch();
        int pos = editText.getText().length();
        // Equal start and end place the caret after the last character; for example "abc" gives 3.
        editText.setSelection(pos, pos);
        return editText;
    }

    /**
     * Hide input keyboard
     *
     * @param view view object
     */
    public static void hideKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Retrieve tinted drawable
     *
     * @param context     context object
     * @param id          drawable resource id
     * @param colorFilter color filter
     * @return drawable
     */
    public static Drawable getTintedDrawable(final Context context, final int id, final int colorFilter) {
        final Drawable drawable = ContextCompat.getDrawable(context, id);
        // SRC_IN keeps the drawable's shape and alpha and replaces its colors with colorFilter.
        drawable.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Util method to apply background tint color on buttons
     *
     * @param view      button
     * @param tintColor color tint
     */
    public static void setBackgroundTint(final View view, final int tintColor) {
        Drawable wrapDrawable = DrawableCompat.wrap(view.getBackground());
        if (wrapDrawable != null) {
            // mutate() keeps the tint from reaching other views that share the same drawable
            // state.
            DrawableCompat.setTint(wrapDrawable.mutate(), tintColor);
            setBackgroundCompat(view, wrapDrawable);
        }
    }

    @TargetApi(16)
    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(final View view, final Drawable drawable) {
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Set indicator hint color
     *
     * @param view       view container
     * @param focusColor focus color
     */
    public static void setIndicatorColors(final TextInputLayout view, final int focusColor) {
        // Writes two private TextInputLayout fields by name through reflection. Each gets a
        // one-entry ColorStateList, and the second one holds focusColor. Any failure is printed
        // and swallowed, and a field already written stays written.
        try {
            Field field = TextInputLayout.class.getDeclaredField("R");
            field.setAccessible(true);
            int[][] states = new int[][]{new int[]{0}};
            int[] colors = new int[]{Color.GRAY};
            ColorStateList csl = new ColorStateList(states, colors);
            field.set(view, csl);

            Field field2 = TextInputLayout.class.getDeclaredField("S");
            field2.setAccessible(true);
            states = new int[][]{new int[]{0}};
            colors = new int[]{focusColor};
            csl = new ColorStateList(states, colors);
            field2.set(view, csl);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
