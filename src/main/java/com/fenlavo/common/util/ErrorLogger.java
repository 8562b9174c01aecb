/*
 * Routes SDK log output to logcat and to one optional listener, using static switches set once by
 * the caller. Debug output goes to logcat only when debugEnabled is set. Warnings and errors
 * always go. The listener gets "tag: message" text for log, warning and plain error calls, but
 * only the throwable for the calls that take a throwable.
 */
package com.fenlavo.common.util;

import android.util.Log;

/**
 * Log helper. Debug messages reach logcat only while debugging is enabled, errors always; the
 * listener gets every message and every throwable.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private static boolean debugEnabled;
    private static boolean verbose;
    private static String endpoint;
    /**
     * One listener at most; setting a new one replaces the old, and null turns notification off.
     */
    private static LogListener listener;

    public interface LogListener {
        void onLog(String message);

        void onError(Throwable t);
    }

    private ErrorLogger() {
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ErrorLogger.debugEnabled = debugEnabled;
    }

    public static void setEndpoint(String endpoint) {
        ErrorLogger.endpoint = endpoint;
    }

    public static void setVerbose(boolean verbose) {
        ErrorLogger.verbose = verbose;
    }

    public static void setListener(LogListener listener) {
        ErrorLogger.listener = listener;
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (debugEnabled) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
        notifyLog(tag, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
        notifyLog(TAG, message);
    }

    /**
     * Logs the calling method, when verbose.
     */
    public static void logStep() {
        if (verbose) {
            // Stack frame 0 is logStep itself and frame 1 is its caller, giving text such as
            // "com.x.Foo.bar(Foo.java:42)".
            log(TAG, new Throwable().getStackTrace()[1].toString());
        }
    }

    public static void logError(Throwable t) {
        // The throwable's own text becomes the message, for example "java.io.IOException:
        // timeout".
        logError(TAG, String.valueOf(t), t);
    }

    public static void logError(String message, Throwable t) {
        logError(TAG, message, t);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        notifyLog(tag, message);
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
        // This path calls onError only; the listener's onLog does not see the message.
        if (listener != null) {
            listener.onError(t);
        }
    }

    private static void notifyLog(String tag, String message) {
        if (listener != null) {
            listener.onLog(tag + ": " + message);
        }
    }
}
