package com.fenlavo.view.fragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Fragment base that sets the title and subtitle of its host activity's action bar.
 */
public abstract class BaseFragment extends Fragment {

  public void setTitle(String title) {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
  }

  public void setTitle(int title) {
    setTitle(getString(title));
  }

  public void setSubtitle(String subtitle) {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setSubtitle(subtitle);
    }
  }

  public void setSubtitle(int subtitle) {
    setSubtitle(getString(subtitle));
  }

  /**
   * The negative button of a dialog this fragment listens to.
   */
  public void onCancel(String action, Object payload) {
  }

  private ActionBar getActionBar() {
    return ((AppCompatActivity) getActivity()).getSupportActionBar();
  }
}
