/*
 * Gives the app one process-wide handle on the SharedPreferences file app_preferences. initPrefs
 * must run before getInstance, which otherwise returns null; calling it again replaces the
 * instance. The Now setters commit and block until the write is stored, while the plain setters
 * apply; a read right after either already sees the new value in memory.
 */
package com.yixia.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in one SharedPreferences file. The "2" variants write at once (commit);
 * the others write in the background (apply).
 */
public class AppPreferences {

    private static AppPreferences instance;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static void initPrefs(Context context) {
        // Only the application context is kept, so no Activity is held by this singleton.
        instance = new AppPreferences(context.getApplicationContext());
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putBooleanNow(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putStringNow(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
