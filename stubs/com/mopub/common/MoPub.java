// Stand-in for the MoPub SDK entry point: initialisation finishes at once.
package com.mopub.common;

import android.content.Context;

public class MoPub {

    private static boolean sdkInitialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        sdkInitialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }
}
