// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics; no-op: sends no event).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }

    /**
     * Drops the event; real Firebase logs it.
     */
    public void logEvent(String name, Bundle params) {
    }
}
