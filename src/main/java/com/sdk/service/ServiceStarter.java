package com.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts a service as a foreground service on O and later, as a plain service before.
 */
public final class ServiceStarter {

    public static void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
