/*
 * Builds a one-time snapshot of an alarm's next trigger: it reads the current time once for the
 * countdown, then formats the trigger time, the time left and today's date as text. It also
 * records how many days the current month has.
 */
package com.sdk.model;

import com.fenlavo.common.util.TimeFormatter;
import com.sdk.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

public class AlarmCountdown {

    private long startTime;
    private long alarmTime;
    private long remainingMillis;

    private String todayText;
    private String alarmDateText;
    private String remainingText;

    private int daysInMonth;

    private SDKAlarm alarm;

    public static AlarmCountdown fromAlarm(SDKAlarm alarm) {
        AlarmCountdown c = new AlarmCountdown();
        c.alarm = alarm;
        c.startTime = System.currentTimeMillis();
        c.alarmTime = alarm.getNextTriggerTime();
        // This can be negative when the trigger time has already passed. For example, a trigger at
        // 10,000 ms with now at 4,000 ms gives 6,000.
        c.remainingMillis = c.alarmTime - c.startTime;
        c.alarmDateText = TimeFormatter.format(new Date(c.alarmTime), TimeFormatter.getDateTimeFormat());
        c.remainingText = TimeFormat.formatDuration(c.remainingMillis);

        Calendar calendar = Calendar.getInstance();
        c.todayText = TimeFormatter.format(calendar.getTime(), TimeFormatter.getDateTimeFormat());
        c.daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return c;
    }

}
