/*
 * Base for the app's source of alarms. loadAlarms takes the list from getAlarms and hands each
 * alarm to the scheduler's showAlarm, at most once per process until setLoaded(false) clears the
 * shared flag. notifyAlarm runs when a scheduled alarm fires: it shows the notification and then
 * re-adds the alarm for its next trigger time.
 */
package com.sdk.alarm;

import android.content.Context;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.util.FileLogger;

import java.util.List;

public abstract class AlarmLoader {

    /**
     * Static and volatile, so receivers, services and threads all see one once-per-process guard.
     */
    private static volatile boolean loaded;

    public static void setLoaded(boolean flag) {
        loaded = flag;
    }

    protected abstract List<SDKAlarm> getAlarms();

    protected void notifyAlarm(Context context, SDKAlarm alarm, NotifyAction action) {
        AlarmScheduler.getInstance().showNotification(context, alarm, action);
        AlarmScheduler.getInstance().notifyAlarm(context, alarm);
    }

    public void loadAlarms() {

        FileLogger.debug("SDKAlarmLoader", "loadAlarms() isLoaded = " + loaded);

        try {
            if (loaded) {
                return;
            }

            Context context = AlarmScheduler.getInstance().getContext();
            List<SDKAlarm> alarms = getAlarms();
            if (alarms != null) {
                for (SDKAlarm alarm : alarms) {
                    AlarmScheduler.getInstance().showAlarm(context, alarm);
                }
            }

            FileLogger.debug("SDKAlarmLoader", "alarms added");

            // Reached only after the whole list is processed; an exception skips this line, so the
            // next call tries again.
            loaded = true;
        } catch (Throwable e) {
            FileLogger.logError(e);
        }

    }

}
