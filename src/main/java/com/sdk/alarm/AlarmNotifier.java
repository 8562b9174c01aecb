/*
 * Interface for updating, enabling or disabling, and cancelling alarms, one at a time or all at
 * once.
 */
package com.sdk.alarm;

import com.sdk.model.SDKAlarm;

public interface AlarmNotifier {

    void updateAlarm(SDKAlarm alarm, boolean fromAlarmList);

    void setAlarmEnabled(SDKAlarm alarm, boolean enabled);

    void cancelAlarm(SDKAlarm alarm);

    void cancelAll();

}
