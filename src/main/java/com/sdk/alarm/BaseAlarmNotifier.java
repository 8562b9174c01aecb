/*
 * Template for showing an alarm notification. showAlarm creates a NotificationBuilder and lets the
 * subclass fill it in configureNotification. It then attaches a tap intent that opens the
 * scheduler's activity class, and a delete intent that broadcasts the serialized alarm and action
 * to SDKAlarmDismissedReceiver. Finally it posts the notification. Both PendingIntents use the
 * alarm id as request code, so each alarm keeps one of each kind.
 */
package com.sdk.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmSerializer;
import com.sdk.util.FileLogger;

public abstract class BaseAlarmNotifier {

    public static final String TAG = "g";

    /**
     * alarm must not be null, since it is dereferenced for logging before anything else.
     */
    public void showAlarm(Context context, SDKAlarm alarm, NotifyAction action) {
        FileLogger.debug(TAG, "onNotify() alarm: " + alarm.toStringWithAction(action));

        NotificationBuilder builder = new NotificationBuilder(context);
        // The subclass runs first, so any content or delete intent it sets is replaced by the two
        // set next.
        configureNotification(builder, alarm, action);
        builder.setContentIntent(createContentIntent(context, alarm, action));
        builder.setDeleteIntent(createDismissPendingIntent(context, alarm, action));
        builder.show(builder.build());
    }

    protected abstract void configureNotification(NotificationBuilder builder, SDKAlarm alarm, NotifyAction action);

    protected Intent createBaseIntent(Context context,
                                      SDKAlarm alarm,
                                      NotifyAction action) {

        // alarm and action are unused here but passed so an override can use them; NEW_TASK allows
        // starting from a non-activity context, CLEAR_TOP reuses an existing instance of the
        // activity.
        Intent intent = new Intent(context, AlarmScheduler.getInstance().getActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    protected PendingIntent createContentIntent(Context context,
                                                SDKAlarm alarm,
                                                NotifyAction action) {

        Intent intent = createBaseIntent(context, alarm, action);
        // Shares its request code with the dismiss broadcast without clashing, because activity
        // and broadcast PendingIntents are kept apart.
        return PendingIntent.getActivity(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    protected Intent createDismissIntent(Context context,
                                         SDKAlarm alarm,
                                         NotifyAction action) {
        return new Intent(context, SDKAlarmDismissedReceiver.class);
    }

    protected PendingIntent createDismissPendingIntent(Context context,
                                                       SDKAlarm alarm,
                                                       NotifyAction action) {
        Intent intent = createDismissIntent(context, alarm, action);
        intent.putExtra("SDKAlarmWrapper", AlarmSerializer.serialize(new SDKAlarmWrapper(alarm, action)));
        // FLAG_UPDATE_CURRENT gives an existing PendingIntent for the same id this alarm and action.
        return PendingIntent.getBroadcast(context, alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
