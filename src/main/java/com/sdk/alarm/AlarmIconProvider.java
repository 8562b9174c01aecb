/*
 * Supplies the icons and theme values for alarm screens. Each icon getter tints one drawable
 * resource with the color returned by getDefaultColor, so overriding that single method in a
 * subclass recolors all six icons. The color and padding getters return fixed values: dark gray,
 * white text, black background and zero padding. They ignore their Context argument.
 */
package com.sdk.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.fenlavo.alarm.R;
import com.sdk.util.ViewUtils;

public class AlarmIconProvider {

    public Drawable getCalendarIcon(Context context) {
        int color = getDefaultColor(context);
        return ViewUtils.getTintedDrawable(context, R.drawable.ic_calendar, color);
    }

    public Drawable getTimeIcon(Context context) {
        int color = getDefaultColor(context);
        return ViewUtils.getTintedDrawable(context, R.drawable.ic_time, color);
    }

    public Drawable getRepeatIcon(Context context) {
        int color = getDefaultColor(context);
        return ViewUtils.getTintedDrawable(context, R.drawable.ic_repeat, color);
    }

    public Drawable getIntervalIcon(Context context) {
        int color = getDefaultColor(context);
        return ViewUtils.getTintedDrawable(context, R.drawable.ic_interval, color);
    }

    public Drawable getStartsIcon(Context context) {
        int color = getDefaultColor(context);
        return ViewUtils.getTintedDrawable(context, R.drawable.ic_starts, color);
    }

    public Drawable getEndsIcon(Context context) {
        int color = getDefaultColor(context);
        return ViewUtils.getTintedDrawable(context, R.drawable.ic_ends, color);
    }

    /**
     * Colors and theme
     */

    public int getDefaultColor(Context context) {
        // Fixed regardless of context, and every icon getter above tints through it.
        return Color.DKGRAY;
    }

    public int getTextColor(Context context) {
        return Color.WHITE;
    }

    public int getBackgroundColor(Context context) {
        return Color.BLACK;
    }

    public int getDefaultPadding(Context context) {
        return 0;
    }

}
