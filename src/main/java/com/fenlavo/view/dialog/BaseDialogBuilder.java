/*
 * Collects a dialog's content, colors, button texts, action and animation through chained setters,
 * for a dialog class to read later. The recursive type parameter lets every setter return the
 * concrete subclass, so a chain such as new MessageDialogBuilder().setTitle(...).setAction(...)
 * still ends in that subclass's build method. The resource-id overloads resolve strings and
 * drawables at the moment they are called.
 */
package com.fenlavo.view.dialog;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.view.R;
import com.fenlavo.view.window.ActivityManager;

public class BaseDialogBuilder<B extends BaseDialogBuilder<B>> {
  protected int animationStyle;
  protected Object payload;
  protected Drawable image;
  protected String imageUrl;
  protected String title;
  protected String message;
  /**
   * Default action reported to listeners when setAction is never called.
   */
  protected String action = "NONE_ACTION";
  protected boolean canceledOnTouchOutside;
  protected String positiveText;
  protected String negativeText;
  protected String neutralText;
  /**
   * Colors left at 0 count as unset, because MessageDialog applies only nonzero colors; a fully
   * transparent black therefore cannot be chosen here.
   */
  protected int titleColor;
  protected int descriptionColor;
  protected int buttonColor;
  protected int backgroundColor;

  /**
   * Package-private, so only builders in this package can subclass it.
   */
  BaseDialogBuilder() {
    canceledOnTouchOutside = false;
    animationStyle = R.style.DialogAnimation;
  }

  public B setAction(String action) {
    this.action = action;
    // Unchecked cast; it holds as long as each subclass passes itself as B.
    return (B) this;
  }

  public B setTitleColor(int color) {
    this.titleColor = color;
    return (B) this;
  }

  public B setTitle(String title) {
    this.title = title;
    return (B) this;
  }

  public B setMessage(String message) {
    this.message = message;
    return (B) this;
  }

  public B setTitle(int res) {
    this.title = ResourceStrings.getString(res);
    return (B) this;
  }

  public B setMessage(int res) {
    this.message = ResourceStrings.getString(res);
    return (B) this;
  }

  public B setPositiveText(int res) {
    this.positiveText = ResourceStrings.getString(res);
    return (B) this;
  }

  public B setNegativeText(int res) {
    this.negativeText = ResourceStrings.getString(res);
    return (B) this;
  }

  public B setNeutralText(int res) {
    this.neutralText = ResourceStrings.getString(res);
    return (B) this;
  }

  public B setImage(int id) {
    // The drawable is loaded when this is called, using the context from ActivityManager, so that
    // context must be available while the dialog is being built.
    this.image = AppCompatResources.getDrawable(ActivityManager.getInstance().getContext(), id);
    return (B) this;
  }
}
