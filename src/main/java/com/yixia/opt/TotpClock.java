package com.yixia.opt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * util for obtaining a possibly corrected "now" time
 */
public class TotpClock implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final SharedPreferences preferences;

    /**
     * The most recently cached time correction in minutes. This is an "Integer" rather than "int"
     * so that we can update to "null" rather than any of the permissible values (including "0")
     * if someone changes the preference.
     */
    private Integer cachedCorrection;
    private final Object lock = new Object();

    public TotpClock(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Registering keeps the cached correction in step with edits made elsewhere.
        // SharedPreferences holds listeners weakly, so this object must stay referenced.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * @return A correct time in millis using the preference for the time correction instead of
     * trusting System.currentTimeMillis() on phones where the clock is drifting.
     */
    public long currentTimeMillis() {
        // The correction is in minutes, so a correction of -2 subtracts 120000 ms.
        return System.currentTimeMillis() + getTimeCorrectionMinutes() * 60 * 1000;
    }

    public int getTimeCorrectionMinutes() {

        synchronized (this.lock) {

            if (null == this.cachedCorrection) {
                try {
                    this.cachedCorrection = preferences.getInt("timeCorrectionMinutes", 0);
                } catch (ClassCastException e) {
                    // This handles a value stored as text, such as "3". Text that is not a number
                    // throws NumberFormatException.
                    this.cachedCorrection = Integer.valueOf(preferences.getString("timeCorrectionMinutes", "0"));
                }
            }

            return this.cachedCorrection;

        }

    }


    /**
     * Saves the new time correction to shared preferences.
     */
    public void setTimeCorrectionMinutes(int minutes) {
        synchronized (lock) {
            this.preferences.edit().putInt("timeCorrectionMinutes", minutes).apply();
            // apply updates the in-memory preferences at once, so clearing the cache lets the next
            // read see the new value.
            this.cachedCorrection = null;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("timeCorrectionMinutes".equals(key)) {
            // Any change to this key, whether from this class or elsewhere, drops the cache so the
            // next read reloads it.
            this.cachedCorrection = null;
        }
    }

}
