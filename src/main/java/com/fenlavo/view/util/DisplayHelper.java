package com.fenlavo.view.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.fenlavo.view.window.ActivityManager;

/**
 * View helpers: visibility, backgrounds, screen size and density, toasts.
 */
public class DisplayHelper {

  public float getDensity() {
    return getResources().getDisplayMetrics().density;
  }

  /**
   * {width, height} in pixels.
   */
  public static int[] getScreenSize(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return new int[]{metrics.widthPixels, metrics.heightPixels};
  }

  /**
   * 16 dp in pixels.
   */
  public static int getPadding() {
    return (int) (16 * getResources().getDisplayMetrics().density);
  }

  public static void setVisible(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public static void setEnabled(View view, boolean enabled) {
    view.setEnabled(enabled);
  }

  public static void setBackground(View view, Drawable drawable) {
    view.setBackground(drawable);
  }

  public static void setBackgroundColor(View view, int color) {
    view.setBackgroundColor(color);
  }

  /**
   * A ripple in the given color, bounded by the view when bounded is true.
   */
  public static Drawable createBackground(int color, boolean bounded) {
    return new RippleDrawable(ColorStateList.valueOf(color), null,
        bounded ? new ColorDrawable(Color.WHITE) : null);
  }

  /**
   * A rounded button outline in the given color, filled with it when filled is true.
   */
  public static Drawable createButtonDrawable(int color, boolean filled) {
    float density = getResources().getDisplayMetrics().density;
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(4 * density);
    drawable.setStroke((int) density, color);
    drawable.setColor(filled ? color : Color.TRANSPARENT);
    return drawable;
  }

  /**
   * Moves the toolbar's content below the status bar when the window draws under it: the top
   * inset is added to the toolbar's padding and to a fixed height.
   */
  public static void applyToolbarPadding(Toolbar toolbar) {
    final int paddingTop = toolbar.getPaddingTop();
    final ViewGroup.LayoutParams params = toolbar.getLayoutParams();
    final int height = params != null ? params.height : 0;
    ViewCompat.setOnApplyWindowInsetsListener(toolbar, (view, insets) -> {
      int inset = insets.getSystemWindowInsetTop();
      if (height > 0) {
        params.height = height + inset;
        view.setLayoutParams(params);
      }
      view.setPadding(view.getPaddingLeft(), paddingTop + inset, view.getPaddingRight(),
          view.getPaddingBottom());
      return insets;
    });
  }

  public static void showToast(String text) {
    Toast.makeText(ActivityManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
  }

  public static void showToastRes(int textRes) {
    Toast.makeText(ActivityManager.getInstance().getContext(), textRes, Toast.LENGTH_SHORT).show();
  }

  private static Resources getResources() {
    return ActivityManager.getInstance().getContext().getResources();
  }
}
