package com.fenlavo.common.utils;

/**
 * Prepares a response body for JSON parsing; the text passes through unchanged.
 */
public final class TextConverter {

    private TextConverter() {
    }

    public static String convert(String text) {
        return text;
    }
}
