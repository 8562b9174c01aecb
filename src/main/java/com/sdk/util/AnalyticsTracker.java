/*
 * Sends category, action and label events to Firebase Analytics, but only after setEnabled(true)
 * succeeds, which requires the Firebase Analytics class to be loadable. Until then every log call
 * does nothing.
 */
package com.sdk.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlavo.common.util.ResourceStrings;
import com.sdk.SdkLoader;

/**
 * Custom event logger
 */
@SuppressWarnings("unused")
public final class AnalyticsTracker {

    private boolean enabled = false;

    /**
     * @param enable enable analytics
     */
    public void setEnabled(final boolean enable) {
        if (isFirebaseAvailable()) {
            this.enabled = enable;
            getAnalytics().setAnalyticsCollectionEnabled(enabled);
        }
    }

    /**
     * @param event screen name
     */
    public void logScreenView(final String event) {
        logEventWithType("VIEW", event);
    }

    /**
     * Log custom event
     *
     * @param category event category
     * @param action   event type
     */
    public void logEventWithType(final String category, final String action) {
        // The action becomes the value of a "Type" parameter; for example, logScreenView("Home")
        // logs event VIEW with Type=Home.
        logEvent(category, "Type", action);
    }

    public void logEvent(final String category, final String action, final String label) {
        if (enabled) {
            // All three strings must be non-empty; the action is the bundle key and the label is
            // its value.
            if (ResourceStrings.isNotEmpty(category)
                    && ResourceStrings.isNotEmpty(action)
                    && ResourceStrings.isNotEmpty(label)) {
                final Bundle bundle = new Bundle();
                bundle.putString(action, label);
                getAnalytics().logEvent(category, bundle);
            }
        }
    }

    /**
     * Get or init analytics tracker
     *
     * @return firebase analytics tracker
     */
    public FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(SdkLoader.getInstance().getContext());
    }

    public boolean isFirebaseAvailable() {
        boolean available;
        try {
            // The class is looked up by name, and any Throwable, including linkage errors, counts
            // as unavailable.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            available = true;
        } catch (Throwable e) {
            available = false;
        }
        return available;
    }
}
