/*
 * Callback contract the scheduler relies on: isAlarmActive decides whether an alarm may be
 * scheduled or delivered, and the other three report an alarm scheduled, already due, or
 * dismissed.
 */
package com.sdk.alarm;

import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;

public interface AlarmListener {

    boolean isAlarmActive(SDKAlarm alarm);

    void onAlarmScheduled(SDKAlarm alarm, NotifyAction action, long time, String message);

    void onAlarmFired(SDKAlarm alarm, NotifyAction action);

    void onAlarmDismissed(SDKAlarm alarm, NotifyAction action);

}
