package com.fenlavo.view.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Visual feedback on a view: a sideways shake, or showing and hiding it.
 */
public class ViewFeedback {

  public static void shake(View view) {
    ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
        .setDuration(500)
        .start();
  }

  public static void show(View view) {
    view.setVisibility(View.VISIBLE);
  }

  public static void hide(View view) {
    view.setVisibility(View.GONE);
  }
}
