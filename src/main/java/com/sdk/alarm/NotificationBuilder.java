/*
 * Turns its fields into a NotificationCompat notification and posts it. On Android O and up, build
 * first creates two channels once per process: a loud "notification_high" and a silent
 * "notification_low". It then picks the channel, sound and icon from the action. Only NOTIFY is
 * audible; every other action goes silent on the low channel. show and showWithId post the result
 * and, up to Lollipop MR1, briefly wake the screen.
 */
package com.sdk.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.sdk.model.NotifyAction;
import com.sdk.util.FileLogger;

import java.util.Calendar;

public final class NotificationBuilder {

    /**
     * Alternating off/on durations in milliseconds, starting with a 500 ms pause; used by the high
     * channel and by audible pre-O notifications.
     */
    private final static long[] vibrationPattern =
            new long[]{500, 500, 250, 250, 250, 250, 250};

    /**
     * Static, so after the first build no later builder in this process touches the channels, and
     * its sound or vibrate values never reach them.
     */
    private static boolean channelsCreated;
    private Context context;
    private boolean vibrate = true;
    /**
     * Rewritten by build when DAYTIME turns into PIN, so a second build on the same builder sees
     * PIN.
     */
    private NotifyAction action = NotifyAction.NOTIFY;

    private String title;
    private String text;
    private Bitmap largeIcon;
    private int icon;
    private int pinnedIcon;
    private Uri sound;
    private int notificationId;

    /**
     * build skips setColor only for -1; the default 0 is still applied.
     */
    private int color;

    private PendingIntent contentIntent;
    private PendingIntent deleteIntent;
    private boolean ongoing;
    private NotificationCompat.Builder builder;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public static void createChannels(Context context, Uri sound, boolean vibrate) {
        // Channels exist only from O; below it, the per-notification sound, lights and vibration
        // set in build take their place.
        if (channelsCreated || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // prepare notification channels

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // A null sound falls back to the default notification ringtone, as build does for audible
        // notifications.
        if (sound == null) {
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // importance high
        NotificationChannel highChannel = new NotificationChannel("notification_high",
                "Important",
                NotificationManager.IMPORTANCE_HIGH);
        highChannel.setSound(sound, attributes);
        highChannel.enableVibration(vibrate);
        highChannel.setDescription("Important");
        highChannel.enableLights(true);
        highChannel.setLightColor(Color.RED);
        highChannel.setVibrationPattern(vibrationPattern);
        highChannel.setShowBadge(true);

        mNotificationManager.createNotificationChannel(highChannel);
        // importance low
        NotificationChannel lowChannel = new NotificationChannel("notification_low",
                "Pinned",
                NotificationManager.IMPORTANCE_LOW);
        // Null sound and attributes make every notification on this channel silent.
        lowChannel.setSound(null, null);
        lowChannel.enableVibration(false);
        lowChannel.setDescription("Pinned");
        lowChannel.enableLights(false);
        highChannel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(lowChannel);

        channelsCreated = true;
    }

    public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationBuilder setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
        return this;
    }

    public Notification build() {
        if (context == null) {
            throw new RuntimeException("context should not be null");
        }

        createChannels(context, sound, vibrate);

        // The id given here is replaced by setChannelId below.
        builder = new NotificationCompat.Builder(context, "notification_high");

        /**
         * Silent when action != notify
         */
        boolean silent = true;

        // DAYTIME stays silent either way; the hour only decides whether it becomes PIN and shows
        // pinnedIcon, e.g. at 23:30 the hour is 23 > 22, so it becomes PIN, while at 14:00 it
        // stays DAYTIME with the normal icon.
        if (action == NotifyAction.DAYTIME) {
            int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hours < 9 || hours > 22) {
                action = NotifyAction.PIN;
            }
        }
        if (action == NotifyAction.NOTIFY) {
            silent = false;
        }

        if (!silent) {
            // Matters before O; from O the channel's own sound applies.
            if (sound == null) {
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            builder.setSound(sound);

            // White light, 1000 ms on and 3000 ms off.
            builder.setLights(Color.WHITE, 1000, 3000);

            if (vibrate) {
                builder.setVibrate(vibrationPattern);
            }
        }

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        int smallIcon = action == NotifyAction.PIN ? pinnedIcon : icon;
        builder.setSmallIcon(smallIcon);

        // The accent color is only set from Lollipop on, and never for -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && color != -1) {
            builder.setColor(color);
        }

        // Silent notifications go to the low channel, so on O and up they make no sound or
        // vibration even if the fields above were set.
        String channelId = silent ? "notification_low" : "notification_high";
        builder.setChannelId(channelId);

        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(contentIntent);

        builder.setDeleteIntent(deleteIntent);

        builder.setOngoing(ongoing);
        // An ongoing notification cannot be swiped away and stays after a tap; any other one is
        // removed when tapped.
        builder.setAutoCancel(!ongoing);

        return builder.build();
    }

    public void showWithId(int id, Notification notification) {
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);

        // Only up to API 22: a screen-on wake lock released by its 15000 ms timeout; a failure is
        // only logged, and the notification is already posted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
                wl.acquire(15000);
            } catch (Throwable e) {
                FileLogger.logError(e);
            }
        }
    }

    public void show(Notification notification) {
        // Posts under notificationId, so a later notification with the same id replaces this one.
        showWithId(notificationId, notification);
    }

    public static void cancelNotification(Context context, int id) {
        // A null context is ignored.
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

}
