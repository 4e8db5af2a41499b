/*
 * Wraps the SharedPreferences file user_preferences, kept apart from app_preferences, behind a
 * singleton that initUserPreferences must create before getInstance returns anything but null.
 * Every write here commits and blocks until stored; removeNow deletes the key, so later reads
 * return the caller's default.
 */
package com.yixia.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the member on this device (the saved member, the SIM record), in their own file.
 */
public class UserPreferences {

    private static UserPreferences instance;
    private final SharedPreferences prefs;

    private UserPreferences(Context context) {
        prefs = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }

    public static void initUserPreferences(Context context) {
        // Only the application context is kept, so no Activity is held here.
        instance = new UserPreferences(context.getApplicationContext());
    }

    public static UserPreferences getInstance() {
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putStringNow(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void removeNow(String key) {
        prefs.edit().remove(key).commit();
    }
}
