/*
 * Process-wide singleton that registers alarms with the system AlarmManager and reports to the
 * client AlarmListener. showAlarm pins ongoing alarms through the notifier and then goes through
 * notifyAlarm to addAlarm. addAlarm first checks isAlarmAllowed. For a past or -1 trigger time it
 * reports onAlarmFired at once; otherwise it sets a wake-up alarm whose broadcast carries the
 * serialized alarm and action to the receiver class. Without a listener, isAlarmAllowed is false
 * and nothing is scheduled. Every listener callback is posted to the main thread.
 */
package com.sdk.alarm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenlavo.alarm.R;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmSerializer;
import com.sdk.util.FileLogger;
import com.sdk.util.TimeFormat;

import java.util.HashSet;

public final class AlarmScheduler {

    /**
     * Read without a lock in getInstance; volatile makes the fully built object visible to other
     * threads after the locked write.
     */
    private static volatile AlarmScheduler instance;
    private AlarmListener listener;
    private AlarmIconProvider iconProvider;
    private Context context;
    private BaseAlarmNotifier notifier;
    private AlarmLoader loader;
    private Class<? extends Activity> activityClass = Activity.class;
    private Class<? extends SDKAlarmReceiver> receiverClass = SDKAlarmReceiver.class;

    /**
     * Ids handed to AlarmManager in this process; a set, so adding the same id twice keeps a
     * single entry.
     */
    private HashSet<Integer> scheduledIds = new HashSet<>();
    /**
     * Passed by notifyAlarm as the schedule flag; while false, no onAlarmScheduled callback is
     * sent.
     */
    private boolean initialized;

    private AlarmScheduler() {
    }

    public static AlarmScheduler getInstance() {
        AlarmScheduler s = instance;
        // Double-checked locking: the second read inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (s == null) {
            synchronized (AlarmScheduler.class) {
                s = instance;
                if (s == null) {
                    instance = s = new AlarmScheduler();
                }
            }
        }
        return s;
    }

    /**
     * time is the delay in milliseconds until the trigger (addAlarm passes time - now); the
     * message is built on the calling thread, the callback runs on the main looper.
     */
    public void notifyAfter(Context context,
                            final long time,
                            final SDKAlarm alarm,
                            final NotifyAction action) {

        String duration = TimeFormat.formatDuration(time);

        final String message = context.getString(R.string.notify_after, duration);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAlarmScheduled(alarm, action, time, message);
                }
            }
        });
    }

    /**
     * ongoing alarm
     */

    public void pinAlarm(Context context, SDKAlarm alarm) {
        showNotification(context, alarm, NotifyAction.PIN);
    }

    public void showAlarm(Context context, SDKAlarm alarm) {
        // An ongoing alarm gets a pinned notification as well as being scheduled; any other alarm
        // is only scheduled.
        if (alarm != null && alarm.isOngoing()) {
            pinAlarm(context, alarm);
        }
        notifyAlarm(context, alarm);
    }

    /**
     * usual alarm notification
     */

    public void notifyAlarm(Context context, SDKAlarm alarm) {
        addAlarm(context, alarm, NotifyAction.NOTIFY, initialized);
    }

    /**
     * schedule only controls the onAlarmScheduled callback; the system alarm is set either way.
     */
    public void addAlarm(final Context context,
                          final SDKAlarm alarm,
                          final NotifyAction action,
                          final boolean schedule) {

        if (!isAlarmAllowed(alarm)) {
            return;
        }

        if (context == null || alarm == null || action == null) {
            return;
        }

        int id = alarm.getId();
        long time = alarm.getNextTriggerTime();

        long now = System.currentTimeMillis();
        // A trigger time before now, or -1 for no next time, is not scheduled; the listener hears
        // onAlarmFired instead, e.g. time = now - 1000 takes this branch.
        if (time < now || time == -1) {
            if (listener != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read again because the field is looked at when the post runs, not when
                        // it was queued.
                        if (listener != null) {
                            listener.onAlarmFired(alarm, action);
                        }
                    }
                });
            }
            return;
        }

        FileLogger.debug("AlarmHelper", "addAlarm() " +
                alarm.toStringWithAction(action));

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        createActivityIntent(context);

        // Request code is the alarm id with FLAG_UPDATE_CURRENT, so re-adding the same id
        // refreshes the extras, and AlarmManager replaces the earlier alarm rather than keeping
        // both.
        PendingIntent notify = createReceiverIntent(context, alarm, action);
        AlarmSetter setter = createAlarmSetter();
        setter.setAlarm(am, time, notify);

        if (schedule) {
            notifyAfter(context, time - now, alarm, action);
        }

        scheduledIds.add(id);
    }

    public void showNotification(Context context, SDKAlarm alarm, NotifyAction action) {
        // Any null argument, including a notifier not set, makes this a silent no-op.
        if (context == null || alarm == null || notifier == null || action == null) {
            return;
        }

        FileLogger.debug("AlarmHelper", "notify() alarm: " + alarm.toStringWithAction(action));

        notifier.showAlarm(context, alarm, action);
    }

    private PendingIntent createActivityIntent(Context context) {
        Intent intent = new Intent(context, getActivityClass());
        return PendingIntent.getActivity(context, 333, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent createReceiverIntent(Context context,
                                               SDKAlarm alarm,
                                               NotifyAction action) {

        Intent intent = new Intent(context, getReceiverClass());
        // Key "SDKAlarmWrapper" is the extra SDKAlarmReceiver reads back; the alarm and action
        // travel as serialized bytes.
        intent.putExtra("SDKAlarmWrapper", AlarmSerializer.serialize(new SDKAlarmWrapper(alarm, action)));
        return PendingIntent.getBroadcast(context, alarm.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Methods for interactions with clients
     */

    public boolean isAlarmAllowed(SDKAlarm alarm) {
        // False with no listener registered, which blocks both addAlarm and delivery in
        // SDKAlarmReceiver.
        return listener != null && listener.isAlarmActive(alarm);
    }

    public AlarmListener getListener() {
        return listener;
    }

    public Class<? extends SDKAlarmReceiver> getReceiverClass() {
        return receiverClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public Context getContext() {
        return context;
    }

    public AlarmLoader getLoader() {
        return loader;
    }

    public AlarmIconProvider getIconProvider() {
        // Created lazily on first request and reused afterwards.
        if (iconProvider == null) {
            iconProvider = new AlarmIconProvider();
        }
        return iconProvider;
    }

    /**
     * setters for alarm managers
     */

    private interface AlarmSetter {
        void setAlarm(AlarmManager manager, long time, PendingIntent operation);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private final class ExactAlarmApi19 implements AlarmSetter {

        @Override
        public void setAlarm(AlarmManager am, long time, PendingIntent operation) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, operation);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private final class ExactAlarmApi23 implements AlarmSetter {

        @Override
        public void setAlarm(AlarmManager am, long time, PendingIntent operation) {
            try {
                // Called through reflection; any failure falls back to setExact, which the system
                // may defer while the device is idle.
                am.getClass().getMethod("setExactAndAllowWhileIdle", int.class, long.class, PendingIntent.class)
                        .invoke(am, AlarmManager.RTC_WAKEUP, time, operation);
            } catch (Throwable t) {
                am.setExact(AlarmManager.RTC_WAKEUP, time, operation);
            }
        }
    }

    private final class LegacyAlarm implements AlarmSetter {

        @Override
        public void setAlarm(AlarmManager am, long time, PendingIntent operation) {
            am.set(AlarmManager.RTC_WAKEUP, time, operation);
        }
    }

    private AlarmSetter createAlarmSetter() {
        FileLogger.debug("AlarmHelper", "SDK is " + Build.VERSION.SDK_INT);
        // M and up use the idle-allowed setter, KitKat up to M setExact, older versions set; e.g.
        // API 21 picks ExactAlarmApi19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new ExactAlarmApi23();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new ExactAlarmApi19();
        } else {
            return new LegacyAlarm();
        }
    }

}
