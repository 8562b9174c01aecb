/*
 * Computes the next trigger time, in epoch milliseconds, for an SDKAlarm under one of eight repeat
 * rules, and returns DEFAULT (-1) when no upcoming time applies. SDKAlarm.getNextTriggerTime picks
 * the alarm's constant and calls its getTime. That method reads the saved date through
 * getSavedCalendar and the clock through getCurrentCalendar. DAILY, WEEKLY and the minute and hour
 * rules share getAlarmTime, which steps forward by a fixed period. The minute and hour rules first
 * pass through getPeriodicallyAlarmTime, which applies a daily begin and end window. Constants are
 * parcelled by ordinal and listed for display by enumFields.
 */
package com.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenlavo.alarm.R;
import com.fenlavo.common.util.TimeFormatter;
import com.sdk.alarm.AlarmScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum Frequency implements Parcelable {

    /**
     * A saved time exactly equal to now still counts as upcoming; only a strictly earlier one
     * yields DEFAULT, so a one-shot alarm is never moved forward.
     */
    ONCE(R.string.frequency_once) {
        @Override
        public long getTime(SDKAlarm model) {
            Calendar savedCalendar = getSavedCalendar(model);
            long savedTime = savedCalendar.getTimeInMillis();
            Calendar currentCalendar = getCurrentCalendar();
            long currentTime = currentCalendar.getTimeInMillis();
            return (savedTime < currentTime ? DEFAULT
                    : savedTime);
        }
    },

    /**
     * Repeats every repeatInterval minutes inside the begin/end window; a past alarm lacking
     * either window date gets DEFAULT from getPeriodicallyAlarmTime.
     */
    MINUTELY(R.string.frequency_minutely) {
        @Override
        public long getTime(SDKAlarm model) {
            Calendar savedCalendar = getSavedCalendar(model);
            long savedTime = savedCalendar.getTimeInMillis();
            Calendar currentCalendar = getCurrentCalendar();
            long currentTime = currentCalendar.getTimeInMillis();
            return getPeriodicallyAlarmTime(model, savedTime, currentTime, currentCalendar, savedCalendar, TimeUnit.MINUTES);
        }
    },

    /**
     * Same as MINUTELY, with repeatInterval counted in hours.
     */
    HOURLY(R.string.frequency_hourly) {
        @Override
        public long getTime(SDKAlarm model) {
            Calendar savedCalendar = getSavedCalendar(model);
            long savedTime = savedCalendar.getTimeInMillis();
            Calendar currentCalendar = getCurrentCalendar();
            long currentTime = currentCalendar.getTimeInMillis();
            return getPeriodicallyAlarmTime(model, savedTime, currentTime, currentCalendar, savedCalendar, TimeUnit.HOURS);
        }
    },

    DAILY(R.string.frequency_daily) {
        @Override
        protected long getTime(SDKAlarm model) {
            long repeatInterval = model.getRepeatInterval();
            Calendar savedCalendar = getSavedCalendar(model);
            long savedTime = savedCalendar.getTimeInMillis();
            long currentTime = getCurrentCalendar().getTimeInMillis();
            // A saved time still in the future is returned unchanged; only a past one is advanced.
            if (savedTime < currentTime) {
                // An interval of 0 is read as 1 day, because getAlarmTime uses the period as a
                // modulus. Example: interval 2, saved at 07:00, now 09:00 gives a later 07:00
                // whose 2-day phase, counted from the epoch, matches the saved one.
                savedTime = getAlarmTime(TimeUnit.DAYS, savedTime, currentTime, ((repeatInterval == 0) ? 1 : repeatInterval), ((repeatInterval == 0) ? 1 : repeatInterval));
            }
            return savedTime;
        }
    },

    WEEK_DAYS(R.string.frequency_week_days) {
        @Override
        protected long getTime(SDKAlarm model) {
            Calendar savedCalendar = getSavedCalendar(model);
            long savedTime = savedCalendar.getTimeInMillis();
            Calendar currentCalendar = getCurrentCalendar();
            long currentTime = currentCalendar.getTimeInMillis();
            // Only a past saved time is replaced; a future one is returned as is, even when it
            // falls on an unticked day.
            if (savedTime < currentTime) {

                int savedHours = savedCalendar.get(Calendar.HOUR_OF_DAY);
                int savedMinutes = savedCalendar.get(Calendar.MINUTE);
                int savedSeconds = savedCalendar.get(Calendar.SECOND);

                List<Long> timeList = new ArrayList<>();
                // Index 0 is Monday, matching dayOfWeek, so weekDay = i + 1 runs from 1 for Monday
                // to 7 for Sunday.
                List<Boolean> weekDays = model.getWeekDays();
                for (int i = 0; i < weekDays.size(); i++) {
                    if (weekDays.get(i)) {

                        int weekDay = i + 1;
                        // Each candidate starts from a clone of now, so its milliseconds come from
                        // the clock while its hour, minute and second come from the saved date.
                        Calendar calendar = (Calendar) currentCalendar.clone();

                        calendar.set(Calendar.HOUR_OF_DAY, savedHours);
                        calendar.set(Calendar.MINUTE, savedMinutes);
                        calendar.set(Calendar.SECOND, savedSeconds);

                        int day = calendar.get(Calendar.DAY_OF_WEEK);
                        int dayNumber = dayOfWeek(calendar);

                        // Example: today Thursday (4) and target Monday (1) gives 7 - 4 + 1 = 4
                        // days ahead; target Saturday (6) gives 6 - 4 = 2 days ahead.
                        if (weekDay < dayNumber) {
                            // Если день недели предшествует, переносим дату на следующую.
                            int nextCount = 7 - dayNumber + weekDay;
                            calendar.add(Calendar.DAY_OF_WEEK, nextCount);

                        } else if (weekDay > dayNumber) {
                            // Общая разница количества дней
                            int totalCount = weekDay - dayNumber;
                            calendar.add(Calendar.DAY_OF_WEEK, totalCount);

                        } else {
                            // Текущий день недели идентичный
                            int currentHours = currentCalendar.get(Calendar.HOUR_OF_DAY);
                            int currentMinutes = currentCalendar.get(Calendar.MINUTE);

                            long currentHoursInMillis = TimeUnit.HOURS.toMillis(currentHours);
                            long currentMinutesInMillis = TimeUnit.MINUTES.toMillis(currentMinutes);
                            long currentTimeInMillis = currentHoursInMillis + currentMinutesInMillis + TimeUnit.SECONDS.toMillis(currentCalendar.get(Calendar.SECOND));

                            long savedHoursInMillis = TimeUnit.HOURS.toMillis(savedHours);
                            long savedMinutesInMillis = TimeUnit.MINUTES.toMillis(savedMinutes);
                            long savedTimeInMillis = savedHoursInMillis + savedMinutesInMillis + TimeUnit.SECONDS.toMillis(savedSeconds);

                            // On the same weekday, today is kept only when the saved time of day
                            // is strictly later than now; an equal second moves the candidate a
                            // full week on.
                            if (savedTimeInMillis > currentTimeInMillis) {
                                // Если время "сохраненное" позже "текущего"
                                // The calendar already holds today's saved time.
                            } else {
                                // время будильника прошло, переносим на неделю.
                                int nextCount = 7;
                                calendar.add(Calendar.DAY_OF_WEEK, nextCount);
                            }
                        }

                        long timeInMillis = calendar.getTimeInMillis();
                        // Drops candidates that are not strictly after both the saved instant and
                        // now, so no past time is chosen.
                        if (timeInMillis > savedTime && timeInMillis > currentTime) {
                            timeList.add(timeInMillis);
                        }
                    }
                }
                // The earliest remaining candidate wins; if no day is ticked the list stays empty
                // and the result is DEFAULT.
                Collections.sort(timeList);
                if (!timeList.isEmpty()) {
                    savedTime = timeList.get(0);
                } else {
                    savedTime = DEFAULT;
                }
            }
            return savedTime;
        }
    },

    WEEKLY(R.string.frequency_weekly) {
        @Override
        protected long getTime(SDKAlarm model) {
            Calendar savedCalendar = getSavedCalendar(model);
            long timeInMillis = savedCalendar.getTimeInMillis();
            Calendar currentCalendar = getCurrentCalendar();
            long currentTimeInMillis = currentCalendar.getTimeInMillis();
            // Unlike the other rules, this realigns even a future saved time. The result is always
            // within the next 7 days, at the saved time's position within the week, because
            // getAlarmTime uses the saved time only modulo one week.
            return getAlarmTime(TimeUnit.DAYS, timeInMillis, currentTimeInMillis, 7, 7);
        }
    },

    MONTHLY(R.string.frequency_monthly) {
        @Override
        protected long getTime(SDKAlarm model) {
            Calendar savedCalendar = getSavedCalendar(model);
            long savedTime = savedCalendar.getTimeInMillis();

            int savedDay = savedCalendar.get(Calendar.DAY_OF_MONTH);

            Calendar currentCalendar = getCurrentCalendar();
            long currentTime = currentCalendar.getTimeInMillis();

            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
            int currentMonth = currentCalendar.get(Calendar.MONTH);
            int currentYear = currentCalendar.get(Calendar.YEAR);

            // A past saved date is moved into the current year and then into this or the next
            // month. The calendar is lenient, so setting MONTH to currentMonth + 1 in December
            // rolls over into January of the next year.
            if (savedTime < currentTime) {
                savedCalendar.set(Calendar.YEAR, currentYear);
                // The saved day is still ahead this month. If the month is shorter than the saved
                // day, the day is clamped to the month's last day; for example, the 31st in a
                // 30-day month becomes the 30th.
                if (currentDay < savedDay) {
                    savedCalendar.set(Calendar.MONTH, currentMonth);
                    int totalDaysInMonth = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (totalDaysInMonth < savedDay) {
                        savedCalendar.set(Calendar.DAY_OF_MONTH, totalDaysInMonth);
                    }

                    // Here today being the last day means the saved day was clamped to today. Once
                    // the saved time of day has passed, the alarm moves to next month with the day
                    // clamped again. Example: saved 31st at 08:00, today the 30th of a 30-day
                    // month at 09:00 gives the 31st of a following 31-day month.
                    if (currentDay == totalDaysInMonth) {
                        if (countEqualDaysOfMonths(savedCalendar, currentCalendar)) {
                            savedCalendar.set(Calendar.MONTH, currentMonth + 1);
                            savedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                            int nextTotalDaysInMonth = savedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            if (nextTotalDaysInMonth < savedDay) {
                                savedCalendar.set(Calendar.DAY_OF_MONTH, nextTotalDaysInMonth);
                            } else {
                                savedCalendar.set(Calendar.DAY_OF_MONTH, savedDay);
                            }
                        }
                    }

                } else if (currentDay > savedDay) {
                    savedCalendar.set(Calendar.MONTH, currentMonth + 1);
                    savedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    int totalDaysInMonth = savedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (totalDaysInMonth < savedDay) {
                        savedCalendar.set(Calendar.DAY_OF_MONTH, totalDaysInMonth);
                    } else {
                        savedCalendar.set(Calendar.DAY_OF_MONTH, savedDay);
                    }

                } else if (currentDay == savedDay) {
                    savedCalendar.set(Calendar.MONTH, currentMonth);
                    if (countEqualDaysOfMonths(savedCalendar, currentCalendar)) {
                        savedCalendar.set(Calendar.MONTH, currentMonth + 1);
                        savedCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        int totalDaysInMonth = savedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                        if (totalDaysInMonth < savedDay) {
                            savedCalendar.set(Calendar.DAY_OF_MONTH, totalDaysInMonth);
                        } else {
                            savedCalendar.set(Calendar.DAY_OF_MONTH, savedDay);
                        }
                    }
                }
                savedTime = savedCalendar.getTimeInMillis();
            }
            return savedTime;
        }
    },

    YEARLY(R.string.frequency_yearly) {
        @Override
        protected long getTime(SDKAlarm model) {
            Calendar savedCalendar = getSavedCalendar(model);
            long savedTime = savedCalendar.getTimeInMillis();
            Calendar currentCalendar = getCurrentCalendar();
            // A past saved date is first moved into the current year; delta days are added only if
            // that instant is still not after now.
            if (savedTime < currentCalendar.getTimeInMillis()) {
                int delta = 365;

                Calendar nextYearCalendar = Calendar.getInstance();
                nextYearCalendar.add(Calendar.YEAR, 1);

                boolean savedYear = TimeFormatter.isLeapYear(savedCalendar);
                boolean currentYear = TimeFormatter.isLeapYear(currentCalendar);
                boolean nextYear = TimeFormatter.isLeapYear(nextYearCalendar);

                int currentYearField = currentCalendar.get(Calendar.YEAR);
                int savedMonth = savedCalendar.get(Calendar.MONTH);
                int savedDay = savedCalendar.get(Calendar.DATE);

                savedCalendar.set(Calendar.YEAR, currentYearField);

                // Calendar.MONTH is zero-based, so savedMonth <= 1 means January or February.
                // Example: with the current year flagged not leap, the next year flagged leap and
                // the saved month March (2), delta becomes 366, since the year being crossed then
                // contains February 29.
                if (savedYear || currentYear || nextYear) {

                    if (savedYear && !currentYear && nextYear) {
                        // високосный год
                        if (savedMonth <= 1) {

                        } else {
                            delta = 366;
                        }

                    } else if (!savedYear && !currentYear && nextYear) {
                        // високосный год в следующем
                        if (savedMonth <= 1) {

                        } else {
                            delta = 366;
                        }

                    } else if (savedYear && currentYear && !nextYear) {
                        // сохраненный год и текущий годы високосные
                        if (savedMonth <= 1) {
                            delta = 366;
                        }

                    } else if (!savedYear && currentYear && !nextYear) {
                        // текущий год високосный
                        if (savedMonth <= 1) {
                            delta = 366;
                        }

                    } else if (savedYear && !currentYear && !nextYear) {
                        // сохраненный год високосный
                        if (savedMonth <= 1) {
                            delta = (savedDay == 29 ? 364 : 365);
                        }
                    }
                }
                // A date that is still ahead once moved into the current year, such as one later
                // this year, is kept without adding delta.
                if (savedCalendar.getTimeInMillis() <= currentCalendar.getTimeInMillis()) {
                    savedCalendar.add(Calendar.DAY_OF_YEAR, delta);
                }
                savedTime = savedCalendar.getTimeInMillis();
            }
            return savedTime;
        }
    };

    /**
     * Indexes values() with the ordinal written by writeToParcel. Reordering or inserting
     * constants therefore changes what a parcelled value decodes to, and an out-of-range int
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final Creator<Frequency> CREATOR = new Creator() {
        public Frequency readFromParcel(Parcel source) {
            return Frequency.values()[source.readInt()];
        }

        public Frequency[] createArray(int size) {
            return new Frequency[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };
    /**
     * Sentinel for no upcoming trigger; SDKAlarm.getNextTriggerTime also returns it for an alarm
     * without a date.
     */
    public static final long DEFAULT = -1;
    public static final String TAG = "Frequency";
    /**
     * String resource id of the display name, resolved in FrequencyItem.
     */
    public int title;

    Frequency(int title) {
        this.title = title;
    }

    /**
     * Needs a non-null model.getDate(); getNextTriggerTime returns DEFAULT before reaching here
     * when the date is null. Each call builds a fresh calendar, so getTime bodies can mutate it
     * without side effects.
     */
    protected Calendar getSavedCalendar(SDKAlarm model) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(model.getDate());
        return calendar;
    }

    /**
     * A snapshot of now; each getTime override takes it once, so its comparisons share one
     * instant.
     */
    protected Calendar getCurrentCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    protected long getTime(SDKAlarm model) {
        Calendar savedCalendar = getSavedCalendar(model);
        long savedTime = savedCalendar.getTimeInMillis();
        int savedDay = savedCalendar.get(Calendar.DAY_OF_MONTH);
        int savedDayOfWeek = savedCalendar.get(Calendar.DAY_OF_WEEK);
        int savedMonth = savedCalendar.get(Calendar.MONTH);

        Calendar currentCalendar = getCurrentCalendar();
        long currentTime = currentCalendar.getTimeInMillis();
        int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentDayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int currentYear = currentCalendar.get(Calendar.YEAR);

        return DEFAULT;
    }

    /**
     * Returns the first instant strictly after currentTimeInMillis whose remainder modulo the
     * unitCount period equals the saved time's remainder; every caller passes nextCount equal to
     * unitCount. Example: HOURS and 1, saved remainder 15 min, now remainder 40 min gives -25 min,
     * so the result is now + 60 - 25 = now + 35 min, the next quarter past. The phase counts from
     * the epoch, and unitCount must be non-zero because it becomes the modulus.
     */
    protected long getAlarmTime(TimeUnit timeUnit, long savedTimeInMillis, long currentTimeInMillis, long unitCount, long nextCount) {
        long delta = 0;
        long savedDeltaTime = timeUnit.toMillis(unitCount);
        long nextDeltaTime = timeUnit.toMillis(nextCount);
        long deltaTime = (savedTimeInMillis % savedDeltaTime) - (currentTimeInMillis % savedDeltaTime);
        if (deltaTime > 0) {
            delta += deltaTime;
        } else {
            delta += (nextDeltaTime + deltaTime);
        }
        return (currentTimeInMillis + delta);
    }

    /**
     * A saved time still in the future is returned unchanged, while a past one needs both begin
     * and end dates or yields DEFAULT. Only the hour and minute of now, begin and end are
     * compared, as milliseconds since midnight, so seconds are ignored.
     */
    protected long getPeriodicallyAlarmTime(SDKAlarm model, long savedTime, long currentTime, Calendar currentCalendar, Calendar savedCalendar, TimeUnit timeUnit) {
        Date beginsIn = model.getBeginDate();
        Date endsIn = model.getEndDate();
        long interval = model.getRepeatInterval();

        if (savedTime < currentTime) {

            if (endsIn != null && beginsIn != null) {
                int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                int currentMinute = currentCalendar.get(Calendar.MINUTE);

                long currentHourInMillis = TimeUnit.HOURS.toMillis(currentHour);
                long currentMinuteInMillis = TimeUnit.MINUTES.toMillis(currentMinute);
                long currentTimeInMillis = (currentHourInMillis + currentMinuteInMillis);

                Calendar beginCalendar = Calendar.getInstance();
                beginCalendar.setTime(beginsIn);
                int beginHour = beginCalendar.get(Calendar.HOUR_OF_DAY);
                int beginMinute = beginCalendar.get(Calendar.MINUTE);

                long beginHourInMillis = TimeUnit.HOURS.toMillis(beginHour);
                long beginMinuteInMillis = TimeUnit.MINUTES.toMillis(beginMinute);
                long beginTimeInMillis = (beginHourInMillis + beginMinuteInMillis);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endsIn);
                int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
                int endMinute = endCalendar.get(Calendar.MINUTE);

                long endHourInMillis = TimeUnit.HOURS.toMillis(endHour);
                long endMinuteInMillis = TimeUnit.MINUTES.toMillis(endMinute);
                long endTimeInMillis = (endHourInMillis + endMinuteInMillis);

                // The window direction comes from comparing the full begin and end dates, not
                // their times of day. Inside the window the alarm steps by interval units. Outside
                // it, the saved calendar is set to the begin hour and minute and moved to that
                // time's next daily occurrence; for example, begin 09:00, end 18:00 and now 20:30
                // gives the next 09:00.
                if (beginsIn.before(endsIn)) {
                    // startTime before endTime
                    if ((currentTimeInMillis >= beginTimeInMillis) && (endTimeInMillis > currentTimeInMillis)) {
                        savedTime = getAlarmTime(timeUnit, savedTime, currentTime, interval, interval);
                    } else {
                        savedCalendar.set(Calendar.HOUR_OF_DAY, beginHour);
                        savedCalendar.set(Calendar.MINUTE, beginMinute);
                        savedTime = savedCalendar.getTimeInMillis();
                        savedTime = getAlarmTime(TimeUnit.DAYS, savedTime, currentTime, 1, 1);
                    }

                } else {
                    // startTime after endTime
                    if ((currentTimeInMillis < beginTimeInMillis) && (endTimeInMillis <= currentTimeInMillis)) {
                        savedCalendar.set(Calendar.HOUR_OF_DAY, beginHour);
                        savedCalendar.set(Calendar.MINUTE, beginMinute);
                        savedTime = savedCalendar.getTimeInMillis();
                        savedTime = getAlarmTime(TimeUnit.DAYS, savedTime, currentTime, 1, 1);
                    } else {
                        savedTime = getAlarmTime(timeUnit, savedTime, currentTime, interval, interval);
                    }
                }

            } else {
                savedTime = DEFAULT;
            }
        }
        return savedTime;
    }

    /**
     * True when the saved hour and minute are at or before the current ones, with seconds ignored;
     * MONTHLY uses it to decide that today's slot has passed.
     */
    protected boolean countEqualDaysOfMonths(Calendar savedCalendar, Calendar currentCalendar) {

        int savedHour = savedCalendar.get(Calendar.HOUR_OF_DAY);
        int savedMinute = savedCalendar.get(Calendar.MINUTE);
        long savedHourInMillis = TimeUnit.HOURS.toMillis(savedHour);
        long savedMinuteInMillis = TimeUnit.MINUTES.toMillis(savedMinute);
        long savedTimeInMillis = (savedHourInMillis + savedMinuteInMillis);

        int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentCalendar.get(Calendar.MINUTE);
        long currentHourInMillis = TimeUnit.HOURS.toMillis(currentHour);
        long currentMinuteInMillis = TimeUnit.MINUTES.toMillis(currentMinute);
        long currentTimeInMillis = (currentHourInMillis + currentMinuteInMillis);

        return (savedTimeInMillis <= currentTimeInMillis);
    }

    protected void countNextMonth(Calendar calendar, Calendar currentCalendar) {
        int currentMonth = currentCalendar.get(Calendar.MONTH);
        int savedDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MONTH, currentMonth + 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int totalDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (totalDaysInMonth < savedDay) {
            calendar.set(Calendar.DAY_OF_MONTH, totalDaysInMonth);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, savedDay);
        }
    }

    /**
     * Builds one entry per constant in declaration order, keyed by ordinal, the same number used
     * when parcelling.
     */
    public static List<AlarmEntry> enumFields() {
        List<AlarmEntry> enumList = new ArrayList<>();
        for (Frequency f : values()) {
            enumList.add(new FrequencyItem(f));
        }
        return enumList;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to Monday = 1 through Sunday = 7, the numbering that WEEK_DAYS and
     * the weekDays list share; a value outside the seven constants gives 0.
     */
    public static int dayOfWeek(Calendar calendar) {
        int dayNumber = 0;

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.MONDAY:
                dayNumber = 1;
                break;

            case Calendar.TUESDAY:
                dayNumber = 2;
                break;

            case Calendar.WEDNESDAY:
                dayNumber = 3;
                break;

            case Calendar.THURSDAY:
                dayNumber = 4;
                break;

            case Calendar.FRIDAY:
                dayNumber = 5;
                break;

            case Calendar.SATURDAY:
                dayNumber = 6;
                break;

            case Calendar.SUNDAY:
                dayNumber = 7;
                break;
        }

        return dayNumber;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the ordinal, which CREATOR reverses.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    private static class FrequencyItem extends AlarmEntry {
        FrequencyItem(Frequency f) {
            // Resolves the localized title through AlarmScheduler.getInstance().getContext() while
            // the entry is being constructed.
            super(f.ordinal(), AlarmScheduler.getInstance().getContext().getString(f.title), 0);
        }
    }

}
