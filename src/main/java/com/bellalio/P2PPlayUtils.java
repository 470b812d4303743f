/*
 * Static helpers that forward each call to the P2PManager singleton and return its result
 * unchanged. play is the exception: it opens VlcVideoActivity with the address in the "url" extra
 * instead of calling the manager.
 */
package com.bellalio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xigua.p2p.P2PManager;

public class P2PPlayUtils {
    private static final String TAG = "P2PPlayUtils";
    /**
     * 初始化视频播放服务
     */
    public static void init(Context context) {
        P2PManager.getInstance().init(context);
    }

    /**
     * 释放视频播放服务
     */
    public static void release() {
        P2PManager.getInstance().release();
    }

    /**
     * 播放视频。
     *
     * @param context  上下文
     * @param play_url 视频地址
     */
    public static void play(Context context, String play_url) {
        Intent intent = new Intent(context, VlcVideoActivity.class);
        // VlcVideoActivity reads this "url" extra in onCreate and asks P2PManager to play it from
        // there.
        intent.putExtra("url", play_url);
        context.startActivity(intent);

        Log.i(TAG, "P2PPlayUtils:play:" + play_url);
    }

    /**
     * 缓存网络视频到本地
     *
     * @param play_url 视频地址
     */
    public static void download(String play_url) {
        // Makes the same P2PManager.play call the player makes when it opens, so the task starts
        // caching without any player screen.
        P2PManager.getInstance().play(play_url);
    }

    /**
     * 暂停下载网络视频
     *
     * @param play_url 视频地址
     */
    public static void pause(String play_url) {
        P2PManager.getInstance().pause(play_url);
    }

    /**
     * 删除下载文件
     *
     * @param play_url 视频地址
     */
    public static void remove(String play_url) {
        P2PManager.getInstance().remove(play_url);
    }

    /**
     * 清空缓存
     */
    public static boolean cleanCache() {
        return P2PManager.getInstance().cleanCache();
    }

    /**
     * 重新启动服务
     */
    public static boolean restart() {
        return P2PManager.getInstance().restartService();
    }

    /**
     * 是否允许2G3G网络下缓存上传
     */
    public static boolean getAllow3G() {
        return P2PManager.getInstance().getAllow3G();
    }

    /**
     * 设置是否允许2G3G网络下缓存上传
     */
    public static void setAllow3G(boolean b3G) {
        P2PManager.getInstance().setAllow3G(b3G);
    }
}
