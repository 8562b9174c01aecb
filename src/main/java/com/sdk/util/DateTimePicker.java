package com.sdk.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public final class DateTimePicker {

    /**
     * Shows Date dialog
     *
     * @param context      context from app
     * @param theme        dialog theme
     * @param date         initial date
     * @param min          min value of date
     * @param max          max value of date
     * @param listener     applyBtn callback
     */
    public static void showDatePicker(Context context, int theme, Date date,
                                      Date min, Date max, final CalendarCallback listener) {
        final Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        showDatePicker(context, theme, calendar, min, max, listener);
    }

    /**
     * Shows Date dialog
     */
    public static void showDatePicker(Context context, int theme, Calendar calendar,
                                      Date min, Date max, final CalendarCallback listener) {
        if (calendar != null && context != null) {
            DatePickerDialog dialog = new DatePickerDialog(context, theme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            calendar.set(year, monthOfYear, dayOfMonth);
                            if (listener != null) {
                                listener.onCalendarSet(calendar);
                            }
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            if (min != null) {
                dialog.getDatePicker().setMinDate(min.getTime());
            }
            if (max != null) {
                dialog.getDatePicker().setMaxDate(max.getTime());
            }
            dialog.getDatePicker().setCalendarViewShown(false);
            dialog.show();
        }
    }

    /**
     * Shows Time dialog
     */
    public static void showTimePicker(Context context, int theme, Date date,
                                      final CalendarCallback listener) {
        final Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        showTimePicker(context, theme, calendar, listener);
    }

    /**
     * Shows Time dialog
     */
    public static void showTimePicker(Context context, int theme, Calendar calendar,
                                      final CalendarCallback listener) {
        if (calendar != null && context != null) {
            TimePickerDialog dialog = new TimePickerDialog(context, theme,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);

                            if (listener != null) {
                                listener.onCalendarSet(calendar);
                            }
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            dialog.show();
        }
    }

    public static void clearSecondsAndMillis(Calendar calendar) {
        if (calendar != null) {
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
    }

    public interface CalendarCallback {
        void onCalendarSet(Calendar calendar);
    }
}
