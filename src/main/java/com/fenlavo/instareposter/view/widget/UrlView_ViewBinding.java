/*
 * Connects a UrlView to the views of its inflated layout and sends clicks on its button to
 * onUrlDownload. The constructor fills the widget's fields from the source view, and unbind clears
 * those fields and the click listener; unbind may run only once per binding.
 */
package com.fenlavo.instareposter.view.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlavo.instareposter.R;

public class UrlView_ViewBinding implements Unbinder {
  private UrlView target;

  private View urlButtonView;

  public UrlView_ViewBinding(final UrlView target, View source) {
    this.target = target;

    View view;
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.url_text_input, "field 'inputLayout'", TextInputLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.url_edit_text, "field 'editText'", EditText.class);
    // Looked up as a plain View first because it needs both a typed field and a click listener; if
    // the view is missing, the error raised includes this description string.
    view = Utils.findRequiredView(source, R.id.url_button, "field 'button' and method 'onUrlDownload'");
    target.button = Utils.castView(view, R.id.url_button, "field 'button'", ImageButton.class);
    // Kept so unbind can detach the listener after the target's fields are nulled.
    urlButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUrlDownload();
      }
    });
    target.progressBar = Utils.findRequiredView(source, R.id.url_progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    UrlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind stops at the check above.
    this.target = null;

    target.inputLayout = null;
    target.editText = null;
    target.button = null;
    target.progressBar = null;

    urlButtonView.setOnClickListener(null);
    urlButtonView = null;
  }
}
