// Stand-in for Fabric's com.crashlytics.android.answers.Answers (no-op: sends no event).
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }
}
