/*
 * Started service used below Android O. Each start runs the scheduler's AlarmLoader on the main
 * thread and then stops itself for that start id. With no loader registered, the error is logged
 * and nothing is scheduled.
 */
package com.sdk.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.util.FileLogger;

public class SDKAlarmLoaderService extends Service {

    public SDKAlarmLoaderService() {
    }

    @Override
    public void onCreate() {
        FileLogger.logSeparator();
        FileLogger.debug("SDKAlarmLoaderService", "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger.debug("SDKAlarmLoaderService", "onStartCommand()");
        // loadAlarms returns early once loaded, so repeated starts after a successful load do no
        // work.
        AlarmLoader loader = AlarmScheduler.getInstance().getLoader();
        if (loader != null) {
            loader.loadAlarms();
        } else {
            FileLogger.logError(new RuntimeException("SDKAlarmLoader should not be null"));
        }
        // The loading above is done, so the service stops itself.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        FileLogger.debug("SDKAlarmLoaderService", "onDestroy()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
