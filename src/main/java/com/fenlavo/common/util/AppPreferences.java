package com.fenlavo.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.SdkLoader;

/**
 * The app's preference store.
 */
public final class AppPreferences {

    private static volatile AppPreferences instance;

    private final Settings settings;

    private AppPreferences() {
        Context context = SdkLoader.getInstance().getContext();
        settings = new Settings(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public static AppPreferences getInstance() {
        AppPreferences result = instance;
        if (result == null) {
            synchronized (AppPreferences.class) {
                result = instance;
                if (result == null) {
                    instance = result = new AppPreferences();
                }
            }
        }
        return result;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Typed access to the SharedPreferences; every put is written at once.
     */
    public static final class Settings {

        private final SharedPreferences preferences;

        Settings(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }

        public boolean getBooleanValue(String key, boolean defaultValue) {
            return getBoolean(key, defaultValue);
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }

        public int getInt(String key, int defaultValue) {
            return preferences.getInt(key, defaultValue);
        }

        public void putInt(String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
