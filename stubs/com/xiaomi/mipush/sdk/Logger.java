/*
 * Stand-in for com.xiaomi.mipush.sdk.Logger of the Xiaomi push SDK (a push service, not rebuilt
 * here). This is a stand-in: it writes no push log file, so there is none to turn off.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class Logger {

    public static void disablePushFileLog(Context context) {
    }
}
