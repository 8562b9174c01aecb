/*
 * Gives one shared Settings object with typed get and put methods over a private SharedPreferences
 * file named after the package plus "_preferences". That file is looked up on every call through
 * SdkLoader's context, so SdkLoader must hold a context before any read or write.
 */
package com.fenlavo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.SdkLoader;

/**
 * The app's preference store: the default SharedPreferences of the application context.
 */
public final class AppPreferences {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppPreferences instance = new AppPreferences();

    private final Settings settings = new Settings();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Typed access to the preferences; every put is written at once.
     */
    public static final class Settings {

        private Settings() {
        }

        private SharedPreferences getPreferences() {
            Context context = SdkLoader.getInstance().getContext();
            // Same file name and mode as Android's default preference file, so values are shared
            // with code that uses the default preferences.
            return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return getPreferences().getBoolean(key, defaultValue);
        }

        public void putBoolean(String key, boolean value) {
            // apply updates the in-memory values at once and writes to disk in the background.
            getPreferences().edit().putBoolean(key, value).apply();
        }

        public int getInt(String key, int defaultValue) {
            return getPreferences().getInt(key, defaultValue);
        }

        public void putInt(String key, int value) {
            getPreferences().edit().putInt(key, value).apply();
        }

        public String getString(String key, String defaultValue) {
            return getPreferences().getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            getPreferences().edit().putString(key, value).apply();
        }
    }
}
