/*
 * Tests the SDK's alarm model under Robolectric. It checks that an alarm comes back unchanged
 * through AlarmSerializer and then through its JSON form, and that getNextTriggerTime picks the
 * expected moment for each frequency. It also checks what a new alarm holds by default and which
 * flags the intent of a shown alarm notification carries. The next-time tests build each expected
 * value from the current clock with Calendar arithmetic, and the alarm then does its own
 * computation a moment later.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sdk.alarm.BaseAlarmNotifier;
import com.sdk.alarm.NotificationBuilder;
import com.sdk.model.Frequency;
import com.sdk.model.NotifyAction;
import com.sdk.model.SDKAlarm;
import com.sdk.model.SDKAlarmWrapper;
import com.sdk.util.AlarmSerializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * One hour and one day in milliseconds (3,600,000 and 86,400,000), added in multiples to
     * epoch-millisecond times.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * Builds an alarm with only frequency, date and repeat interval set, so each assertion depends
     * on these three inputs alone.
     */
    private static long next(Frequency frequency, long date, long interval) {
        SDKAlarm alarm = new SDKAlarm();
        alarm.setFrequency(frequency);
        alarm.setDate(new Date(date));
        alarm.setRepeatInterval(interval);
        return alarm.getNextTriggerTime();
    }

    /**
     * Changes a clone, so a base such as "now" stays untouched for the next loop round, and nested
     * calls each work on their own copy.
     */
    private static Calendar at(Calendar calendar, int field, int value) {
        Calendar copy = (Calendar) calendar.clone();
        copy.set(field, value);
        return copy;
    }

    @Test
    public void alarmComesBackEqualThroughSerializerAndJson() throws Exception {
        SDKAlarm alarm = new SDKAlarm();
        alarm.setTitle("Title");
        alarm.setMessage("Message");
        alarm.setDate(new Date(1_700_000_123_456L));
        alarm.setBeginDate(new Date(1_700_000_000_000L));
        alarm.setEndDate(new Date(1_700_030_000_000L));
        alarm.setFrequency(Frequency.WEEK_DAYS);
        alarm.setWeekDays(Arrays.asList(true, false, true, false, false, true, false));
        alarm.setColor(0xFF00FF00);
        alarm.setRepeatInterval(3);
        alarm.setOngoing(true);

        // The alarm crosses both paths in turn: bytes through the wrapper's CREATOR, then toJson
        // and fromJson into a new instance. The final comparisons therefore cover both.
        byte[] bytes = AlarmSerializer.serialize(new SDKAlarmWrapper(alarm, NotifyAction.PIN));
        SDKAlarmWrapper wrapper = AlarmSerializer.deserialize(bytes, SDKAlarmWrapper.CREATOR);
        SDKAlarm copy = new SDKAlarm();
        copy.fromJson(new JSONObject(wrapper.getAlarm().toJson().toString()));

        assertEquals(NotifyAction.PIN, wrapper.getAction());
        // Comparing the JSON strings compares every field that toJson writes, and the weekday list
        // is also compared directly.
        assertEquals(alarm.toJson().toString(), copy.toJson().toString());
        assertEquals(alarm.getWeekDays(), copy.getWeekDays());
    }

    @Test
    public void onceDailyAndWeeklyNextTimes() {
        long now = System.currentTimeMillis();
        // ONCE with a future date returns that date unchanged, while a past date yields the
        // Frequency.DEFAULT value instead of a time.
        assertEquals(now + HOUR, next(Frequency.ONCE, now + HOUR, 0));
        assertEquals(Frequency.DEFAULT, next(Frequency.ONCE, now - HOUR, 0));

        // Worked case: saved is 2 days 1 hour ago. Daily steps of one day land at 1 day 1 hour
        // ago, then 1 hour ago, then 23 hours ahead, which is +3 days. With interval 2 the steps
        // are two days: 1 hour ago, then 1 day 23 hours ahead, which is +4 days.
        long saved = now - 2 * DAY - HOUR;
        assertEquals(saved + 3 * DAY, next(Frequency.DAILY, saved, 0));
        assertEquals(saved + 4 * DAY, next(Frequency.DAILY, saved, 2));

        // Saved is 9 days 23 hours ago. +7 days is still 2 days 23 hours ago, and +14 days gives 4
        // days 1 hour ahead.
        saved = now - 10 * DAY + HOUR;
        assertEquals(saved + 14 * DAY, next(Frequency.WEEKLY, saved, 0));
    }

    @Test
    public void weekDaysOnTheSameWeekdayTimeAheadAndBehind() {
        Calendar now = Calendar.getInstance();
        // The saved time of day is one hour after, equal to, and one hour before now, moved back a
        // week so only weekday and time count. At offset 0 the expected time equals now and is not
        // after it, so it moves a week on.
        for (long offset : new long[]{HOUR, 0, -HOUR}) {
            Calendar saved = (Calendar) now.clone();
            saved.add(Calendar.MILLISECOND, (int) offset);
            saved.add(Calendar.DAY_OF_MONTH, -7);
            // Today at the saved time of day, or a week later once it has passed.
            Calendar expected = (Calendar) now.clone();
            // Milliseconds are not copied and stay those of now.
            for (int field : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND}) {
                expected.set(field, saved.get(field));
            }
            if (!expected.after(now)) {
                expected.add(Calendar.DAY_OF_MONTH, 7);
            }
            Boolean[] days = new Boolean[7];
            Arrays.fill(days, false);
            // dayOfWeek is 1-based here, so subtracting 1 gives the array slot. Only today's
            // weekday is switched on.
            days[Frequency.dayOfWeek(now) - 1] = true;

            SDKAlarm alarm = new SDKAlarm();
            alarm.setFrequency(Frequency.WEEK_DAYS);
            alarm.setWeekDays(Arrays.asList(days));
            alarm.setDate(saved.getTime());
            // The result keeps the milliseconds of the moment it is computed.
            assertEquals(expected.getTimeInMillis() / 1000, alarm.getNextTriggerTime() / 1000);
        }
    }

    @Test
    public void monthlyAndYearlyNextTimes() {
        Calendar now = Calendar.getInstance();
        // Days 1 to 28 exist in every month, so set never rolls into another month. The saved date
        // is that day a year back, and a day not after now (including today) expects next month.
        for (int day = 1; day <= 28; day++) {
            Calendar expected = at(now, Calendar.DAY_OF_MONTH, day);
            if (!expected.after(now)) {
                expected.add(Calendar.MONTH, 1);
            }
            long saved = at(at(now, Calendar.DAY_OF_MONTH, day), Calendar.YEAR, now.get(Calendar.YEAR) - 1).getTimeInMillis();
            assertEquals("day " + day, expected.getTimeInMillis(), next(Frequency.MONTHLY, saved, 0));
        }
        // A date still ahead this year, and one already passed.
        for (long offset : new long[]{DAY, -DAY}) {
            Calendar saved = Calendar.getInstance();
            saved.setTimeInMillis(now.getTimeInMillis() + offset);
            saved.add(Calendar.YEAR, -4);
            Calendar expected = at(saved, Calendar.YEAR, now.get(Calendar.YEAR));
            if (!expected.after(now)) {
                expected = at(saved, Calendar.YEAR, now.get(Calendar.YEAR) + 1);
            }
            assertEquals(expected.getTimeInMillis(), next(Frequency.YEARLY, saved.getTimeInMillis(), 0));
        }
    }

    @Test
    public void alarmWithoutWeekDaysOrFrequency() {
        SDKAlarm alarm = new SDKAlarm();
        // Setting a flag on one alarm's list must not change the default a new alarm gets: the
        // first five days on and the last two off.
        alarm.getWeekDays().set(5, true);
        assertEquals(Arrays.asList(true, true, true, true, true, false, false), new SDKAlarm().getWeekDays());

        // A date but no frequency fires once at that date, whether or not the getter ran first.
        long date = 4_102_444_800_000L;
        alarm.setDate(new Date(date));
        assertEquals(date, alarm.getNextTriggerTime());
        // A frequency left unset reads back as ONCE.
        assertEquals(Frequency.ONCE, alarm.getFrequency());
        assertEquals(date, alarm.getNextTriggerTime());
    }

    @Test
    public void notificationOpensTheActivityInOneTask() {
        Context context = RuntimeEnvironment.getApplication();
        // With an empty configureNotification, showAlarm posts the notification as the base class
        // builds it, so the content intent checked is the base class's own.
        new BaseAlarmNotifier() {
            @Override
            protected void configureNotification(NotificationBuilder builder, SDKAlarm alarm, NotifyAction action) {
            }
        }.showAlarm(context, new SDKAlarm(), NotifyAction.NOTIFY);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The intent comes from the first notification's content PendingIntent, read back through
        // the Robolectric shadows. Its flags must be exactly NEW_TASK and CLEAR_TOP.
        Intent intent = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }
}
