/*
 * A TextInputLayout that, after each layout pass, moves the left edge of its collapsed hint to
 * where the edit text's content starts. The constructor reaches into TextInputLayout's private
 * text helper by reflection once, and caches the helper, its collapsed bounds and its recalculate
 * method for onLayout to use. If any reflective step fails, all three are cleared and the
 * adjustment is skipped.
 */
package com.sdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Class for fixing collapsed-view rendering in {@link TextInputLayout} for an EditText with fixed padding. */
@Deprecated
public class CustomTextInputLayout extends TextInputLayout {

  private Object collapsingTextHelper;
  private Rect collapsedBounds;
  private Method recalculateMethod;

  public CustomTextInputLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initReflection();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Runs after the superclass layout, because that pass recomputes the helper's bounds and would
    // overwrite an earlier change.
    super.onLayout(changed, left, top, right, bottom);
    adjustCollapsedBounds();
  }

  private void initReflection() {
    try {
      Field collapsingTextHelperField = TextInputLayout.class.getDeclaredField("mCollapsingTextHelper");
      collapsingTextHelperField.setAccessible(true);
      collapsingTextHelper = collapsingTextHelperField.get(this);

      Field collapsedBounds = collapsingTextHelper.getClass().getDeclaredField("mCollapsedBounds");
      collapsedBounds.setAccessible(true);
      this.collapsedBounds = (Rect) collapsedBounds.get(collapsingTextHelper);

      recalculateMethod = collapsingTextHelper.getClass().getDeclaredMethod("recalculate");
    } catch (Throwable t) {
      collapsingTextHelper = null;
      collapsedBounds = null;
      recalculateMethod = null;
      t.printStackTrace();
    }
  }

  private void adjustCollapsedBounds() {
    if (collapsingTextHelper == null) {
      return;
    }
    try {
      // Left edge = the edit text's left position plus its left padding; recalculate then redraws
      // the hint from the changed bounds.
      collapsedBounds.left = getEditText().getLeft() + getEditText().getPaddingLeft();
      recalculateMethod.invoke(collapsingTextHelper);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
}
