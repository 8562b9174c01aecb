/*
 * Formats and parses dates with the patterns of TimeFormat, and exposes each format through a
 * getter. Every call builds its own SimpleDateFormat, which is not thread-safe, so calls from
 * different threads share no formatter.
 */
package com.fenlavo.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date text in the formats of TimeFormat.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(Date date, TimeFormat format) {
        // Locale.US keeps digits and the AM/PM marker the same on every device locale.
        return new SimpleDateFormat(format.pattern, Locale.US).format(date);
    }

    /**
     * Null when the text doesn't match the format.
     */
    public static Date parse(String text, TimeFormat format) {
        try {
            // Parsing stops at the end of a match, so trailing extra text is ignored; text that
            // doesn't match at all gives null.
            return new SimpleDateFormat(format.pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            ErrorLogger.logError(e);
            return null;
        }
    }

    public static TimeFormat getDateFormat() {
        return TimeFormat.DATE;
    }

    public static TimeFormat getDateTimeFormat() {
        return TimeFormat.DATE_TIME;
    }

    public static TimeFormat getTimeFormat24h() {
        return TimeFormat.TIME_24H;
    }

    public static TimeFormat getTimeFormat12h() {
        return TimeFormat.TIME_12H;
    }

    public static boolean isLeapYear(Calendar calendar) {
        // Only the year is taken from the given calendar; the Gregorian rule then gives 2024 true
        // and 1900 false.
        return new GregorianCalendar().isLeapYear(calendar.get(Calendar.YEAR));
    }
}
