/*
 * Stand-in for com.xiaomi.mipush.sdk.MiPushClient of the Xiaomi push SDK (a push service, not
 * rebuilt here). This is a stand-in: it keeps the registration id and alias in SharedPreferences
 * and answers each command with a command result broadcast to the app's own package, which the
 * app's PushMessageReceiver turns into its callbacks.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {

    private static final String COMMAND_REGISTER = "register";
    private static final String COMMAND_SET_ALIAS = "set-alias";

    private static final String PREFS_NAME = "mipush";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_ALIAS = "alias";
    /** The result code of a command with a missing argument. */
    private static final long ERROR_INVALID_ARGUMENT = 1L;

    /** Answers with a "register" result carrying this device's registration id. */
    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            sendError(context, COMMAND_REGISTER);
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        String regId = preferences.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_REG_ID, regId).apply();
        }
        sendResult(context, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L));
    }

    /** Keeps the alias and answers with a "set-alias" result; the category is not used here. */
    public static void setAlias(Context context, String alias, String category) {
        if (TextUtils.isEmpty(alias)) {
            sendError(context, COMMAND_SET_ALIAS);
            return;
        }
        getPreferences(context).edit().putString(KEY_ALIAS, alias).apply();
        sendResult(context, new MiPushCommandMessage(COMMAND_SET_ALIAS, Collections.singletonList(alias), 0L));
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void sendError(Context context, String command) {
        MiPushCommandMessage message = new MiPushCommandMessage(command,
                Collections.<String>emptyList(), ERROR_INVALID_ARGUMENT);
        send(context, PushMessageReceiver.ACTION_ERROR, message);
    }

    private static void sendResult(Context context, MiPushCommandMessage message) {
        send(context, PushMessageReceiver.ACTION_RECEIVE_MESSAGE, message);
    }

    private static void send(Context context, String action, MiPushCommandMessage message) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
