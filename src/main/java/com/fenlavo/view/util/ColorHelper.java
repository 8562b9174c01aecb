/*
 * Resolves a color resource to its color int through the application context held by
 * ActivityManager, so callers need no context of their own.
 */
package com.fenlavo.view.util;

import androidx.core.content.ContextCompat;

import com.fenlavo.view.window.ActivityManager;

public class ColorHelper {

  /**
   * The color of a color resource.
   */
  public static int getColor(int colorRes) {
    return ContextCompat.getColor(ActivityManager.getInstance().getContext(), colorRes);
  }
}
