/*
 * Handles MiPush callbacks: it logs incoming messages, opens a screen when a notification is
 * tapped and records command results in fields. Each message handler stores the content and the
 * first non-empty value of topic, alias or user account. A successful register result, from either
 * command callback, sets the device id from PushMessageHelper as the alias. On a tap, the content
 * becomes a ResultItem that goes to DetailPageActivity when the app is in the foreground, or to
 * HomeActivity otherwise.
 */
package com.cyvetor.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnoro.common.commonUtils.basicUtils.StringUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.ui.detail.DetailPageActivity;
import com.cyvetor.ui.home.HomeActivity;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送消息接收器
 */
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mCommand;
    private String mReason;
    private long mResultCode = -1L;


    /**
     * Handles data messages that arrive without a notification; it only records and logs them.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        // Only the first non-empty value among topic, alias and user account is recorded; the
        // other fields keep their earlier values.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Logs.d("[xiaomi_push] onReceivePassThroughMessage", mMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Logs.d("[xiaomi_push] onNotificationMessageClicked", mMessage);

        //跳转到指定的页面Activiry

        try {
            // Any exception thrown while parsing the content or starting an activity is caught
            // below and only printed, so the tap then opens nothing.
            String resId = JsonUtils.parseString(mMessage).optString("resId");
            ResultItem result = JsonUtils.JsonToObject(mMessage, ResultItem.class);
            // The foreground check picks the route: a foreground app gets the detail page
            // directly.
            if (isAppOnForeground(context)) {
                Intent detailIntent = new Intent(context, DetailPageActivity.class);
                detailIntent.putExtra("item", result);
                // NEW_TASK is needed because the activity is started from a non-activity context.
                detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailIntent);
            } else {
                // Otherwise HomeActivity starts with next_intent naming DetailPageActivity and the
                // item under to_res, instead of the detail page opening directly.
                Intent homeIntent = new Intent();
                homeIntent.putExtra("next_intent", "DetailPageActivity");
                homeIntent.putExtra("to_res", result);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                homeIntent.setComponent(new ComponentName(context, HomeActivity.class.getName()));
                context.startActivity(homeIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when a notification is shown; it records the same fields as the pass-through handler
     * and logs the content.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
        Logs.d("[xiaomi_push] onNotificationMessageArrived", mMessage);
    }

    /**
     * Each branch updates its fields only when the result code is 0; failed commands are just
     * logged.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Missing arguments become null; for example, a one-element list gives cmdArg1 that
        // element and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                registerSuccess(context, mRegId);
            }
        } else if ("set-alias".equals(command)) {
            // The set-alias and unset-alias branches both store their argument in mAlias.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, stored as the start and end times.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
        Logs.d("[xiaomi_push] onCommandResult", command);
    }

    /**
     * Repeats the register branch of onCommandResult, so a success here also sets the alias.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                registerSuccess(context, mRegId);
            }
        }
    }

    /**
     * Sets the device id held by PushMessageHelper as this device's alias; a blank id skips the
     * call.
     */
    private void registerSuccess(Context context, String regId) {
        // 使用设备ID做为Alias
        String devId = PushMessageHelper.instance().getDevId();
        if (!StringUtils.isBlank(devId)) {
            Logs.d("[xiaomi_push] set alias: " + devId);
            MiPushClient.setAlias(context, devId, null);
        }
    }

    /**
     * Returns true only if a running process named exactly after the package has foreground
     * importance; a null process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Because the match is on the exact process name, a separately named process of
                // the app does not count.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    isOnForeground = true;
                    break;
                }
            }
        }
        return isOnForeground;
    }
}
