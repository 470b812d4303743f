/*
 * Static helpers that read and write single string and int values by key. Each call looks the
 * preferences up again through the context, so nothing is held between calls.
 */
package com.galnoro.common.commonUtils.fileUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values live in the app's default shared preferences. Each put is written at once (commit).
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes before it returns and reports whether the write succeeded, which is what
        // the put methods return. A null value removes the key.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // A key stored with another type, such as a string, throws ClassCastException instead of
        // giving the default.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }
}
