/*
 * Debug logger that can write each message to logcat, to a text file at the external storage root,
 * or both, with each output gated by its own static flag. debug and logSeparator send file output
 * through writeToFile, which adds a timestamp and appends one row per call. logError only prints
 * the stack trace, whatever the flags.
 */
package com.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileLogger {

    private static boolean debugEnabled = false;
    private static boolean fileLoggingEnabled = false;
    public static String tag = "AlarmLogger ";

    // Main Methods
    public static void debug(String where, String message) {
        if (debugEnabled) {
            // The logcat tag is the prefix plus the caller's location, and the message gets the
            // thread's name and id appended as name(id).
            Log.d(tag + where, message + " " + getThreadInfo());
        }
        if (fileLoggingEnabled) {
            writeToFile(where, message, false);
        }
    }

    public static void logSeparator() {
        if (debugEnabled) {
            Log.d(tag, "-----------------------------------------");
        }
        if (fileLoggingEnabled) {
            writeToFile(tag, "-----------------------------------------", false);
        }
    }

    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static String getThreadInfo() {
        return Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + ")";
    }

    public static void writeToFile(String where, String message, boolean overwrite) {

        // Each row looks like "[dd.MM.yy HH.mm.ss] where: message" and already ends in a newline;
        // newLine() below adds a line separator as well, so entries are separated by an empty
        // line.
        String currentRow = "[" + getTimestamp() + "] " + where + ": " + message + "\n";

        File directory = new File(getLogDirectory());
        File fileName = new File(directory + File.separator + "AlarmLog.txt");

        if (!directory.exists()) {
            directory.mkdirs();
        }

        // overwrite removes the old file first; the writer below always opens in append mode, so
        // without it rows accumulate.
        if (fileName.exists() && overwrite) {
            fileName.delete();
        }
        if (!fileName.exists()) {
            try {
                fileName.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(fileName, true))) {
            bufferedWriter.append(currentRow);
            bufferedWriter.newLine();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String getTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yy HH.mm.ss", Locale.US);
        String formattedDate = df.format(new Date());
        return formattedDate;
    }

    private static String getLogDirectory() {
        String sdcard = Environment.getExternalStorageDirectory().toString();
        return sdcard;
    }
}
