package com.sdk.util;

import android.text.TextUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public final class CrashReporter {

    private static boolean enabled = false;

    /**
     * @param enable disable by default
     */
    public static void setEnabled(final boolean enable) {
        CrashReporter.enabled = enable;
    }

    /**
     * Log custom event to Crashlytics Answers
     *
     * @param category event category
     * @param action   event action
     */
    public static void logCustomEvent(final String category, final String action) {
        // Events with an empty category or action are dropped. The action is stored under the
        // "Type" attribute, the same name AnalyticsTracker uses.
        if (enabled && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(action)) {
            final CustomEvent actionEvent = new CustomEvent(category);
            actionEvent.putCustomAttribute("Type", action);
            Answers.getInstance().logCustom(actionEvent);
        }
    }

}
