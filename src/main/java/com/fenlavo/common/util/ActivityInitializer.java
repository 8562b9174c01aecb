package com.fenlavo.common.util;

import android.app.Activity;

/**
 * Set-up shared by the SDK's activities; none of them needs any here.
 */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    public static void init(Activity activity) {
    }
}
