package com.galnoro.common.commonUtils.logUtils;

import android.util.Log;

/**
 * Logging through android.util.Log. Calls without a tag use TAG.
 */
public class Logs {
    private static final String TAG = "Logs";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The message is String.format(format, args), e.g. d("%d", 3) logs "3".
     */
    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
