package com.fenlavo.instareposter.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.instareposter.App;
import com.sdk.SdkLoader;
import com.sdk.service.BaseService;

public class ClipboardService extends BaseService {

    @Override
    public void onDestroy() {
        // However the service ends, the clip listener goes with it.
        AppServices.getInstance().clipboardWatcher.stopListening();
        // Foreground is only entered on O and above in onStartCommand, so it is only left on the
        // same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On O and above, every start command puts the service in the foreground before the action
        // is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = AppServices.getInstance().notificationController.buildForegroundNotification();
            // Drops any vibration pattern on the built notification before it is shown.
            notification.vibrate = null;
            startForegroundNotification(notification);
        }
        // A null intent (a sticky restart) or a null action both resume listening. Actions are
        // matched case-insensitively, and an unknown action does nothing more.
        if (intent == null) {
            AppServices.getInstance().clipboardWatcher.startListening();
        } else {
            String action = intent.getAction();
            if (action == null) {
                AppServices.getInstance().clipboardWatcher.startListening();
            } else if (action.equalsIgnoreCase("MARK_AS_READ_ACTION")) {
                AppServices.getInstance().notificationController.cancelNotification();
            } else if (action.equalsIgnoreCase("STOP_FOREGROUND_ACTION")) {
                AppServices.getInstance().clipboardWatcher.stopListening();
                SdkLoader.getInstance().stopService(ClipboardService.class);
            }
        }
        // START_STICKY makes the system recreate the service with a null intent, which goes to the
        // listening branch above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Uses the same gate as BootReceiver.
     */
    public static void start() {
        if (isEnabled() && isAppReady()) {
            SdkLoader.getInstance().startService(ClipboardService.class);
        }
    }

    public static boolean isEnabled() {
        // Defaults to true while the setting has never been stored.
        return AppPreferences.getInstance().getSettings().getBoolean(
                "enable_service",
                true
        );
    }

    public static boolean isAppReady() {
        return App.isBeforeAndroid10();
    }

}
