package com.fenlavo.common.util;

/**
 * The formats TimeFormatter writes and reads. DATE keeps the full instant, so a date written with
 * it reads back the same.
 */
public enum TimeFormat {

    DATE("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),
    DATE_TIME("dd.MM.yyyy HH:mm"),
    TIME_24H("HH:mm"),
    TIME_12H("hh:mm a");

    final String pattern;

    TimeFormat(String pattern) {
        this.pattern = pattern;
    }
}
