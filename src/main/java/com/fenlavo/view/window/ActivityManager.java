/*
 * Keeps one process-wide instance that, once init is called with the Application, tracks the
 * activity most recently created, started or resumed and serves the Application as a context.
 * getContext returns null until init has run. Pausing, stopping or saving state leaves the current
 * activity as it is; only destroying that same activity clears it.
 */
package com.fenlavo.view.window;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the application and the activity most recently created, started or resumed, through the
 * application's activity lifecycle callbacks.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

  private static final ActivityManager INSTANCE = new ActivityManager();

  private Application application;
  /**
   * Can still point at a paused or stopped activity, so callers may need isActivityInvalid before
   * using it.
   */
  private Activity currentActivity;

  public static ActivityManager getInstance() {
    return INSTANCE;
  }

  public void init(Application application) {
    this.application = application;
    // Registration makes the lifecycle callbacks below fire for every activity of the application
    // from now on.
    application.registerActivityLifecycleCallbacks(this);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public Context getContext() {
    return application;
  }

  /**
   * True for null, or for an activity that is finishing or destroyed.
   */
  public static boolean isActivityInvalid(Activity activity) {
    return activity == null || activity.isFinishing() || activity.isDestroyed();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    currentActivity = activity;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Cleared only when the destroyed activity is the current one, so destroying a background
    // activity after another has resumed keeps the newer one.
    if (currentActivity == activity) {
      currentActivity = null;
    }
  }
}
