/*
 * JobIntentService counterpart of SDKAlarmLoaderService for Android O and up. startLoader enqueues
 * work under a fixed job id, and onHandleWork runs the registered AlarmLoader on a background
 * thread, logging an error if none is set.
 */
package com.sdk.alarm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.sdk.util.FileLogger;

public class SDKAlarmLoaderServiceOreo extends JobIntentService {

    final String tag = "SDKAlarmLoaderService";

    static void startLoader(Context context, Intent intent) {
        // JobIntentService needs one job id per service class, so every enqueue for this class
        // uses the same constant.
        enqueueWork(context, SDKAlarmLoaderServiceOreo.class, 100500, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        FileLogger.debug(tag, "onHandleWork()");
        AlarmLoader loader = AlarmScheduler.getInstance().getLoader();
        if (loader != null) {
            loader.loadAlarms();
        } else {
            FileLogger.logError(new RuntimeException("SDKAlarmLoader should not be null"));
        }
    }
}
