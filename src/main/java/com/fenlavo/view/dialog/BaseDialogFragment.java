/*
 * Base for dialogs that show themselves on whatever activity ActivityManager reports as current,
 * returning the concrete type for chaining.
 */
package com.fenlavo.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.view.window.ActivityManager;

public abstract class BaseDialogFragment<D extends BaseDialogFragment> extends DialogFragment {
  protected View view;

  BaseDialogFragment() {
  }

  public D show() {
    try {
      Activity activity = ActivityManager.getInstance().getCurrentActivity();
      // Showing is skipped when no usable activity exists, and failures are logged; the same
      // instance is returned either way, so a caller cannot tell whether the dialog was shown.
      if (!ActivityManager.isActivityInvalid(activity)) {
        show(activity.getFragmentManager(), getTag());
      }
    } catch (Throwable e) {
      ErrorLogger.logError(e);
    }
    return (D) this;
  }

  public void cancelDialog() {
    // Requires the dialog to exist, which means onCreateDialog has already run.
    getDialog().cancel();
  }
}
