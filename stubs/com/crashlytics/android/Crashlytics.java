// Stand-in for Fabric's com.crashlytics.android.Crashlytics (no-op: reports nothing).
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    /**
     * Both log calls are empty here; Crashlytics records logs and non-fatal exceptions.
     */
    public static void log(String msg) {
    }

    public static void logException(Throwable throwable) {
    }

    public static class Builder {

        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
