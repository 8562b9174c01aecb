package com.sdk.util;

import java.util.concurrent.TimeUnit;

public final class TimeFormat {

    public static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    public static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    public static final long MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private static int MILLIS_PER_SECOND = 1000;

    public static String formatClock(long durationMillis) {
        long hours = durationMillis / HOUR_MILLIS;
        long minutes = (durationMillis % HOUR_MILLIS) / MINUTE_MILLIS;
        long seconds = ((durationMillis % HOUR_MILLIS) % MINUTE_MILLIS) / MILLIS_PER_SECOND;

        String hh = "";
        if (hours > 0) {
            hh = hours + ":";
        }
        String mm = minutes < 10 ? ("0" + minutes) : ("" + minutes);
        String ss = seconds < 10 ? ("0" + seconds) : ("" + seconds);

        return hh + mm + ":" + ss;
    }

    private static double percentScale = 100.0;

    public static String formatDuration(long duration) {
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

        return "" + days + ":" + (hours < 10 ? ("0" + hours) : hours) + ":"
                + (minutes < 10 ? ("0" + minutes) : minutes) + ":" + (seconds < 10 ? ("0" + seconds) : seconds);
    }
}
