/*
 * Gives activities a hook for the launch intent's extras, called from onCreate right after the
 * framework setup. It also offers helpers that build message and error dialogs whose button events
 * come back to the activity. The dialog callbacks do nothing here; subclasses override the ones
 * they need.
 */
package com.fenlavo.view.activity;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlavo.view.R;
import com.fenlavo.view.dialog.MessageDialog;

/**
 * Activity base: hands the intent's extras to handleExtras before the subclass builds its views,
 * and makes message dialogs whose buttons report to this activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements MessageDialog.DialogListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A subclass that calls super first gets its extras here before the rest of its onCreate runs,
    // so they are in place before its views are built.
    handleExtras(getIntent().getExtras());
  }

  /**
   * Receives the intent's extras, or null when it has none.
   */
  protected void handleExtras(Bundle extras) {
  }

  public MessageDialog createMessageDialog(String title, String message) {
    // The activity itself receives the dialog's button callbacks.
    return new MessageDialog.MessageDialogBuilder()
        .setTitle(title)
        .setMessage(message)
        .setPositiveText(android.R.string.ok)
        .build()
        .setListener(this);
  }

  public MessageDialog createMessageDialog(int title, int message) {
    return createMessageDialog(getStringOrEmpty(title), getStringOrEmpty(message));
  }

  public MessageDialog createErrorDialog(Throwable error) {
    // toString gives the exception's class name followed by its message, if it has one.
    return createMessageDialog(getStringOrEmpty(R.string.error_title), error.toString());
  }

  public String getStringOrEmpty(int res) {
    try {
      return getString(res);
    } catch (Resources.NotFoundException e) {
      // An unknown id, such as 0, gives "" instead of throwing.
      return "";
    }
  }

  public void setHomeButtonEnabled(boolean enabled) {
    ActionBar actionBar = getSupportActionBar();
    // Without an action bar this does nothing.
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(enabled);
      actionBar.setHomeButtonEnabled(enabled);
    }
  }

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
