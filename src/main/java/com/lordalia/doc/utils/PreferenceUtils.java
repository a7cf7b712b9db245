/*
 * Keeps app settings in one private SharedPreferences file behind a lazily created singleton built
 * from the application context; a read returns the given default when the key is missing.
 */
package com.lordalia.doc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalia.doc.app.MyApplication;

/**
 * App settings kept across restarts, in one SharedPreferences file.
 */
public class PreferenceUtils {
    private static final String PREFS_NAME = "lordalia_prefs";
    private static PreferenceUtils instance;

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads that call it first cannot build two instances.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(MyApplication.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, so the caller does not wait for the write.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
