/*
 * Shows a dialog with an optional image, title, message and up to three buttons, all taken from a
 * MessageDialogBuilder, and reports the user's choice to a DialogListener along with the builder's
 * action and payload. build() hands its builder to a new dialog, and the builder is read only when
 * the dialog creates its views, so changes made to the builder before showing still apply.
 * onCreateDialog inflates the layout once through setupViews and wraps it in an AlertDialog.
 * Button clicks, the back key and pausing each lead to one listener callback.
 */
package com.fenlavo.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.view.R;
import com.fenlavo.view.util.DisplayHelper;

public class MessageDialog extends BaseDialogFragment<MessageDialog>
  implements View.OnClickListener {

  protected ImageView imageView;
  protected TextView titleView;
  protected TextView descriptionView;
  protected AppCompatButton okButton;
  protected AppCompatButton cancelButton;
  protected AppCompatButton neutralButton;

  /**
   * Starts as an empty builder so that getAction and onCreateDialog work even for an instance not
   * made by build(); build() replaces it.
   */
  private MessageDialogBuilder builder = new MessageDialogBuilder();
  private DialogListener listener;

  /**
   * Produces two buttons only: with no neutral text, the neutral button stays hidden. Callbacks
   * receive "UPDATE_ACTION".
   */
  public static MessageDialog createUpdateDialog(String description) {
    return new MessageDialogBuilder()
        .setTitle(R.string.dialog_title)
        .setMessage(description)
        .setPositiveText(R.string.update)
        .setNegativeText(R.string.later)
        .setAction("UPDATE_ACTION")
        .setImage(R.drawable.rocket_)
        .build();
  }

  /**
   * Produces three buttons, positive, negative and neutral, all shown; callbacks receive
   * "RATING_ACTION".
   */
  public static MessageDialog createRatingDialog() {
    return new MessageDialogBuilder()
        .setTitle(R.string.dialog_title)
        .setMessage(R.string.rating_description)
        .setPositiveText(R.string.rate)
        .setNegativeText(R.string.no)
        .setNeutralText(R.string.later)
        .setAction("RATING_ACTION")
        .setImage(R.drawable.rate_)
        .build();
  }

  protected String getAction() {
    // An empty or null action, for example after setAction(null), also falls back to
    // "NONE_ACTION".
    if (builder != null && !TextUtils.isEmpty(builder.action)) {
      return builder.action;
    }
    return "NONE_ACTION";
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The builder's animation style is passed as the AlertDialog theme.
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), builder.animationStyle);
    // Inflates and fills the view before it is handed to setView; nothing is inflated when there
    // is no activity.
    setupViews();
    dialogBuilder.setView(view);
    dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
          // Back is consumed by returning true, so the only thing it does is report onCancel, once
          // on its key up.
          case KeyEvent.KEYCODE_BACK:
            if (listener != null && event.getAction() == KeyEvent.ACTION_UP)
              listener.onCancel(getAction(), builder.payload);
            return true;
        }
        return false;
      }
    });
    final Dialog dialog = dialogBuilder.create();
    dialog.onBackPressed();
    dialog.setCanceledOnTouchOutside(false);
    Window window = dialog.getWindow();
    if (window != null) {
      // A transparent window background means only the inflated layout's own background shows
      // around the content.
      window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    return dialog;
  }

  protected MessageDialog setupViews() {
    // The null check makes repeated calls do nothing, so the view is inflated and filled once per
    // fragment instance.
    if (view == null && getActivity() != null) {
      view = getActivity().getLayoutInflater().inflate(R.layout.sdk_fragment_message_dialog, null);

      titleView = view.findViewById(R.id.message_dialog_title);
      descriptionView = view.findViewById(R.id.message_dialog_description);
      imageView = view.findViewById(R.id.message_imageview);
      okButton = view.findViewById(R.id.message_dialog_ok_button);
      cancelButton = view.findViewById(R.id.message_dialog_cancel_button);
      neutralButton = view.findViewById(R.id.message_dialog_neutral_button);

      // Zero means the color was never set, so the layout's own color stays.
      if (builder.titleColor != 0) {
        titleView.setTextColor(builder.titleColor);
      }
      if (builder.descriptionColor != 0) {
        descriptionView.setTextColor(builder.descriptionColor);
      }
      if (builder.buttonColor != 0) {
        okButton.setTextColor(builder.buttonColor);
        cancelButton.setTextColor(builder.buttonColor);
        neutralButton.setTextColor(builder.buttonColor);

        // A separate drawable is created for each button, so the three views never share one
        // drawable instance.
        Drawable okBackground = DisplayHelper.createButtonDrawable(builder.buttonColor, false);
        Drawable cancelBackground = DisplayHelper.createButtonDrawable(builder.buttonColor, false);
        Drawable neutralBackground = DisplayHelper.createButtonDrawable(builder.buttonColor, false);

        DisplayHelper.setBackground(okButton, okBackground);
        DisplayHelper.setBackground(cancelButton, cancelBackground);
        DisplayHelper.setBackground(neutralButton, neutralBackground);
      }
      if (builder.backgroundColor != 0) {
        DisplayHelper.setBackgroundColor(view, builder.backgroundColor);
      }

      // Each text is set inside its own try, so a failure in one leaves the others in place; on
      // failure the button gets a fixed fallback label.
      try {
        if (!TextUtils.isEmpty(builder.positiveText)) {
          okButton.setText(builder.positiveText);
        }
      } catch (Throwable e) {
        okButton.setText("OK");
      }
      try {
        if (!TextUtils.isEmpty(builder.negativeText)) {
          cancelButton.setText(builder.negativeText);
        }
      } catch (Throwable e) {
        cancelButton.setText("No");
      }
      try {
        if (!TextUtils.isEmpty(builder.neutralText)) {
          neutralButton.setText(builder.neutralText);
        }
      } catch (Throwable e) {
        neutralButton.setText("");
      }

      try {
        if (TextUtils.isEmpty(builder.title)) {
          titleView.setVisibility(View.GONE);
        } else {
          titleView.setText(builder.title);
        }
      } catch (Throwable e) {
        titleView.setVisibility(View.GONE);
      }
      try {
        // A drawable set on the builder wins over an image URL, and the URL is loaded by Glide
        // asynchronously. With neither, the image view keeps the visibility the layout gives it.
        if (builder.image != null) {
          imageView.setVisibility(View.VISIBLE);
          imageView.setImageDrawable(builder.image);
        } else if (!TextUtils.isEmpty(builder.imageUrl)) {
          imageView.setVisibility(View.VISIBLE);
          Glide.with(imageView.getContext()).load(builder.imageUrl).into(imageView);
        }
      } catch (Throwable e) {
        ErrorLogger.logError(e);
      }
      try {
        if (TextUtils.isEmpty(builder.message)) {
          descriptionView.setVisibility(View.GONE);
        } else {
          descriptionView.setText(builder.message);
        }
      } catch (Throwable e) {
        descriptionView.setVisibility(View.GONE);
      }

      okButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);
      neutralButton.setOnClickListener(this);

      // Visibility depends only on whether the builder text is non-empty; for example, an empty
      // neutralText hides the neutral button.
      setOkVisible(!TextUtils.isEmpty(builder.positiveText));
      setCancelVisible(!TextUtils.isEmpty(builder.negativeText));
      setNeutralVisible(!TextUtils.isEmpty(builder.neutralText));
    }
    return this;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Every pause dismisses the dialog and reports onDismiss, so sending the app to the background
    // closes it.
    dismiss();
    if (listener != null) {
      listener.onDismiss(getAction(), builder.payload);
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.message_dialog_ok_button) {
      if (listener != null) {
        listener.onOk(getAction(), builder.payload);
      }
    } else if (id == R.id.message_dialog_cancel_button) {
      if (listener != null) {
        listener.onCancel(getAction(), builder.payload);
      }
    } else if (id == R.id.message_dialog_neutral_button) {
      if (listener != null) {
        listener.onNeutral(getAction(), builder.payload);
      }
    }
    // Runs for every click, with or without a listener, so any button closes the dialog after its
    // callback.
    cancelDialog();
  }

  /**
   * Uses GONE rather than INVISIBLE, so a hidden button takes no space. setupViews must have run
   * first, because the button fields are null before then.
   */
  public final MessageDialog setOkVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;
    okButton.setVisibility(visibility);
    return this;
  }

  public final MessageDialog setCancelVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;
    cancelButton.setVisibility(visibility);
    return this;
  }

  public final MessageDialog setNeutralVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.GONE;
    neutralButton.setVisibility(visibility);
    return this;
  }

  public MessageDialog setListener(DialogListener listener) {
    this.listener = listener;
    return this;
  }


  /**
   * No-op implementation, so callers can override only the callbacks they need.
   */
  public static class EmptyDialogListener implements DialogListener {

    @Override
    public void onOk(String action, Object payload) {
    }

    @Override
    public void onCancel(String action, Object payload) {
    }

    @Override
    public void onNeutral(String action, Object payload) {
    }

    @Override
    public void onDismiss(String action, Object payload) {
    }

  }


  public static final class MessageDialogBuilder extends BaseDialogBuilder<MessageDialogBuilder> {

    public MessageDialog build() {
      MessageDialog dialog = new MessageDialog();
      // The builder is the same object, not a copy, so later setter calls on it also change this
      // dialog.
      dialog.builder = this;
      return dialog;
    }

  }

  /**
   * Every callback receives the action string from getAction and the builder's payload, so one
   * listener can serve several dialogs.
   */
  public interface DialogListener {

    void onOk(String action, Object payload);

    void onCancel(String action, Object payload);

    void onNeutral(String action, Object payload);

    void onDismiss(String action, Object payload);

  }

}
