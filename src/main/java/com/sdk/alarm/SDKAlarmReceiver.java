/*
 * Target of the broadcasts that AlarmScheduler registers with AlarmManager. Under a partial wake
 * lock it reads the alarm and action back from the extras. If the listener still allows the alarm,
 * it passes them to the loader's notifyAlarm, which shows the notification and schedules the next
 * trigger. The scheduler's receiver class may name a subclass, which can override
 * showAlarmNotification.
 */
package com.sdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmSerializer;
import com.sdk.util.FileLogger;

public class SDKAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger.debug("AlarmReceiver", "onReceive()");
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmReceiver");
        // Keeps the CPU awake for the synchronous work below; showAlarmNotification catches every
        // throwable, so release is reached.
        wl.acquire();
        showAlarmNotification(context, intent);
        wl.release();
    }

    protected void showAlarmNotification(Context context, Intent intent) {
        FileLogger.debug("AlarmReceiver", "callNotification");
        try {
            SDKAlarmWrapper wrapper = AlarmSerializer.deserialize(intent.getByteArrayExtra("SDKAlarmWrapper"), SDKAlarmWrapper.CREATOR);
            SDKAlarm alarm = wrapper.getAlarm();
            NotifyAction action = wrapper.getAction();
            // Checked again at fire time, so an alarm deactivated after it was scheduled shows
            // nothing.
            if (alarm != null && AlarmScheduler.getInstance().isAlarmAllowed(alarm)) {
                AlarmScheduler.getInstance().getLoader().notifyAlarm(context, alarm, action);
            }
        } catch (Throwable e) {
            FileLogger.logError(e);
        }
    }

}
