/*
 * Handles the delete intent that BaseAlarmNotifier attaches to each notification. It reads the
 * serialized alarm and action back from the "SDKAlarmWrapper" extra and reports them through the
 * listener's onAlarmDismissed.
 */
package com.sdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmSerializer;
import com.sdk.util.FileLogger;

public class SDKAlarmDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any throwable from here on, including during deserializing, is only logged.
            SDKAlarmWrapper wrapper = AlarmSerializer.deserialize(intent.getByteArrayExtra("SDKAlarmWrapper"), SDKAlarmWrapper.CREATOR);
            SDKAlarm alarm = wrapper.getAlarm();
            NotifyAction action = wrapper.getAction();
            if (alarm != null) {
                AlarmScheduler.getInstance().getListener().onAlarmDismissed(alarm, action);
            }
        } catch (Throwable e) {
            FileLogger.logError(e);
        }
    }

}
