// Stand-in for Fabric's com.crashlytics.android.answers.CustomEvent (no-op).
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }

    /**
     * Drops the attribute; Answers would send it.
     */
    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}
