/*
 * Restarts alarm loading after boot or the "com.sdk.alarm.start" action. It does the same after a
 * clock or time zone change, first clearing the loader's static loaded flag so loadAlarms
 * schedules every alarm again instead of returning early. From O the load runs as a
 * JobIntentService job, before O as a plain started service.
 */
package com.sdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sdk.util.FileLogger;

public class SDKAlarmBootReceiver extends BroadcastReceiver {

    public SDKAlarmBootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        FileLogger.debug("AlarmBootReceiver", "onReceive() action: " + action);
        // Any other action is ignored.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals("com.sdk.alarm.start")) {
            FileLogger.debug("AlarmBootReceiver", "onReceive()");
            rescheduleAlarms(context);
        } else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            FileLogger.debug("AlarmBootReceiver", "onReceive()");
            AlarmLoader.setLoaded(false);
            rescheduleAlarms(context);
        }
    }

    public void rescheduleAlarms(Context context) {
        FileLogger.debug("AlarmBootReceiver", "load()");
        // Apps cannot start background services freely from O, so the load is enqueued as job work
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SDKAlarmLoaderServiceOreo.startLoader(context, new Intent(context, SDKAlarmLoaderServiceOreo.class));
        } else {
            context.startService(new Intent(context, SDKAlarmLoaderService.class));
        }
    }

}
