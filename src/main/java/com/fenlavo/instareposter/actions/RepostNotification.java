/*
 * Shows a ready-for-repost notification that lists every cached media item, and manages the
 * notification channel and a service notification that shares its ID. showIfPreferred and
 * showIfClipboardActive gate on a stored show_notification flag, the notificationEnabled field and
 * ClipboardService readiness. They then run showNotification on an IO thread, because building the
 * notification blocks on a Glide image load. showNotification posts under
 * NotificationConstants.NOTIFICATION_ID and sets the flag; cancelNotification clears it, cancels
 * that ID and may post the foreground notification there instead. On O and later, createChannel
 * must run first, since both notifications use CHANNEL_ID.
 */
package com.fenlavo.instareposter.actions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.App;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.service.ClipboardService;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.net.model.EmptyResult;
import com.fenlavo.view.util.ColorHelper;
import com.sdk.SdkLoader;
import com.sdk.alarm.NotificationBuilder;
import com.sdk.notification.NotificationConstants;

import java.util.List;

public class RepostNotification {

    /**
     * Only showIfClipboardActive checks this; direct calls to showNotification ignore it.
     */
    private boolean notificationEnabled = true;

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    /**
     * The stored flag is true only between a showNotification and a cancelNotification, so this
     * shows the notification again if it was up before. Returns this for chaining.
     */
    public RepostNotification showIfPreferred() {
        final boolean isEnabled = AppPreferences.getInstance().getSettings().getBoolean("show_notification", false);
        if (isEnabled) {
            showIfClipboardActive();
        }
        return this;
    }

    public void showIfClipboardActive() {
        if (!notificationEnabled) {
            return;
        }

        // Runs on Schedulers.io because buildNotification waits on Glide's submit().get(), which
        // Glide rejects on the main thread. Results are ignored and errors only logged, and the
        // subscription is not kept, so it cannot be cancelled.
        if (ClipboardService.isAppReady()) {
            Observable.create(new ObservableOnSubscribe<EmptyResult>() {
                @Override
                public void subscribe(ObservableEmitter<EmptyResult> emitter) {
                    try {
                        if (emitter.isDisposed()) {
                            return;
                        }

                        showNotification();

                        emitter.onNext(EmptyResult.INSTANCE);
                        emitter.onComplete();

                    } catch (Throwable e) {
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<EmptyResult>() {
                        @Override
                        public void onNext(EmptyResult result) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorLogger.logError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * synchronized keeps concurrent callers on this instance from interleaving the build, the post
     * and the preference write.
     */
    public synchronized void showNotification() {
        final Notification notification = buildNotification();

        postNotification(notification);

        AppPreferences.getInstance().getSettings().putBoolean("show_notification", true);
    }

    private void postNotification(Notification notification) {
        // Every post uses the single NOTIFICATION_ID, so it replaces whatever notification holds
        // that ID, the service notification included.
        final NotificationManager nm = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NotificationConstants.NOTIFICATION_ID, notification);
    }

    /**
     * Builds the inbox notification: one line per media's source text, a +N posts summary, and the
     * first media's profile photo as a circular large icon. On O and later it also vibrates the
     * device directly at build time with getVibrationPattern; repeat index -1 plays the pattern
     * once. Loading the icon blocks the calling thread.
     */
    public Notification buildNotification() {
        final Context context = App.getAppContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(VibrationEffect.createWaveform(getVibrationPattern(), -1));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        final NotificationCompat.InboxStyle styleInbox = new NotificationCompat.InboxStyle()
                .setBigContentTitle(ResourceStrings.getString(R.string.ready_for_repost));

        final List<InstaMedia> mediaList = AppServices.getInstance().mediaRepository.getAll();

        final int count = mediaList.size();
        for (int i = 0; i < count; i++) {
            InstaMedia repostable = mediaList.get(i);
            styleInbox.addLine(repostable.getSourceText());
        }

        // With three cached items the summary reads +3 posts; an empty repository gives +0 posts
        // and no lines.
        styleInbox.setSummaryText("+" + count + " posts");

        // If first is null, first.getProfilePhoto() throws inside the try below and bitmap stays
        // null, so the notification is built without a large icon.
        final InstaMedia first = ListUtils.getFirst(mediaList);

        final Resources r = context.getResources();
        // The icon is requested as a square at the platform's large-icon width and circle-cropped.
        final int dimension = (int) r.getDimension(android.R.dimen.notification_large_icon_width);

        final RequestOptions requestOptions = new RequestOptions()
                .override(dimension, dimension)
                .circleCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading);

        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(first.getProfilePhoto())
                    .submit()
                    .get();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // On O and later the channel's importance decides how the notification alerts, and
        // createChannel makes it IMPORTANCE_LOW. setPriority, setLights and setVibrate here
        // therefore take effect only on older versions.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(SdkLoader.getInstance().getContext(), NotificationConstants.CHANNEL_ID)
                .setContentIntent(buildContentIntent())
                .setSmallIcon(R.drawable.ic_repost_tray)
                .setStyle(styleInbox)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLights(Color.WHITE, 1000, 3000)
                .setVibrate(getVibrationPattern());

        // The suspend action exists only on O and later; there, dismissing sends the clear intent
        // only while ClipboardService is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.addAction(R.drawable.ic_close_black_small, ResourceStrings.getString(R.string.suspend), buildSuspendIntent());

            if (ClipboardService.isEnabled()) {
                mBuilder.setDeleteIntent(buildClearIntent());
            }
        }

        mBuilder.addAction(R.drawable.ic_check, ResourceStrings.getString(R.string.mark_as_read), buildMarkReadIntent());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ColorHelper.getColor(R.color.blue_dark));
        }

        if (bitmap != null) {
            mBuilder.setLargeIcon(bitmap);
        }

        return mBuilder.build();
    }

    private PendingIntent buildContentIntent() {
        final Context context = App.getAppContext();

        final Intent resultIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes activities above an existing MainActivity in the task instead of
        // stacking them.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request codes 100 to 103 keep the four PendingIntents distinct; FLAG_UPDATE_CURRENT
        // reuses an existing one with the same code and updates its extras.
        return PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildSuspendIntent() {
        final Context context = SdkLoader.getInstance().getContext();

        // ClipboardService receives this with the STOP_FOREGROUND_ACTION action string, which it
        // must recognise for suspend to work.
        final Intent intentStop = new Intent(context, ClipboardService.class);
        intentStop.setAction("STOP_FOREGROUND_ACTION");

        return PendingIntent.getService(SdkLoader.getInstance().getContext(), 101, intentStop, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildMarkReadIntent() {
        final Context context = SdkLoader.getInstance().getContext();

        final Intent markReadIntent = new Intent(context, ClipboardService.class);
        // The mark-as-read action reaches ClipboardService with the MARK_AS_READ_ACTION string, on
        // every Android version.
        markReadIntent.setAction("MARK_AS_READ_ACTION");

        return PendingIntent.getService(SdkLoader.getInstance().getContext(), 102, markReadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildClearIntent() {
        final Context context = SdkLoader.getInstance().getContext();

        // Carries no action, so ClipboardService receives an intent with a null action when the
        // notification is dismissed.
        final Intent clearIntent = new Intent(context, ClipboardService.class);

        return PendingIntent.getService(SdkLoader.getInstance().getContext(), 103, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Alternating off and on durations in milliseconds, starting with a delay: wait 100, vibrate
     * 100, wait 100, vibrate 100.
     */
    public long[] getVibrationPattern() {
        return new long[]{100, 100, 100, 100};
    }

    /**
     * Clears the stored flag first so showIfPreferred stops showing the notification again, then
     * removes it. On O and later, it puts the service notification back under the same ID when
     * ClipboardService is enabled and ready.
     */
    public void cancelNotification() {
        AppPreferences.getInstance().getSettings().putBoolean("show_notification", false);

        NotificationBuilder.cancelNotification(App.getAppContext(), NotificationConstants.NOTIFICATION_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ClipboardService.isEnabled()
                    && ClipboardService.isAppReady()) {
                postNotification(buildForegroundNotification());
            }
        }
    }

    /**
     * Needed on O and later before anything is posted with CHANNEL_ID. Creating an existing
     * channel again leaves its importance unchanged, so editing IMPORTANCE_LOW here does not
     * affect installs that already have the channel.
     */
    public void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence channelName = "Downloading service";

            final String channelId = NotificationConstants.CHANNEL_ID;
            final int importance = NotificationManager.IMPORTANCE_LOW;
            final NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            final NotificationManager notificationManager = (NotificationManager) SdkLoader.getInstance()
                    .getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds the plain service notification: title and text strings, plus the suspend action and
     * clear intent on every version. It has no large icon and no vibration, lights or priority
     * settings.
     */
    public Notification buildForegroundNotification() {
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(SdkLoader.getInstance().getContext(), NotificationConstants.CHANNEL_ID)
                .setContentIntent(buildContentIntent())
                .setSmallIcon(R.drawable.ic_repost_tray) // notification icon
                .addAction(
                        R.drawable.ic_close_black_small,
                        ResourceStrings.getString(R.string.suspend),
                        buildSuspendIntent())
                .setDeleteIntent(buildClearIntent())
                .setContentTitle(ResourceStrings.getString(R.string.app_service_name))
                .setContentText(ResourceStrings.getString(R.string.app_service_action));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ColorHelper.getColor(R.color.blue_dark));
        }

        return mBuilder.build();
    }

}
