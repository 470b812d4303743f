/*
 * Keeps one eagerly created helper that sets up MiPush and holds the device id later used as the
 * push alias. init must run first, because setDevId and getDevId read and write preferences
 * through the context it stores. init takes an id from PushUtils, saves it under push_dev_id and
 * registers with the push service.
 */
package com.cyvetor.push;

import android.content.Context;

import com.galnoro.common.commonUtils.basicUtils.StringUtils;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.cyvetor.utils.PushUtils;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送SDK 助手
 */
public class PushMessageHelper {

    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    private static PushMessageHelper instance = new PushMessageHelper();
    private Context mContext;
    private String devId;

    private PushMessageHelper() {
    }

    public static PushMessageHelper instance() {
        return instance;
    }

    public void init(Context context) {
        this.mContext = context;
        this.devId = PushUtils.checkOrMakeNewDevId(context);
        setDevId(this.devId);

        //在此注册: 小米推送账号的AppId, AppKey
        MiPushClient.registerPush(context, APP_ID, APP_KEY);

        Logger.disablePushFileLog(context);
    }

    /**
     * Blank ids are ignored, so the current field and its stored copy stay unchanged.
     */
    public void setDevId(String devId) {
        if (!StringUtils.isBlank(devId)) {
            this.devId = devId;
            PreferencesUtils.putString(mContext, "push_dev_id", devId);
        }
    }

    public String getDevId() {
        if (StringUtils.isBlank(devId)) {
            this.devId = PreferencesUtils.getString(mContext, "push_dev_id", "");
        }
        return devId;
    }
}
