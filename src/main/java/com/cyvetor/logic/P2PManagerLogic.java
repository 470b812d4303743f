/*
 * Singleton that links the app to a P2P service through broadcasts and P2PPlayUtils calls. init
 * stores the context, registers a receiver for the "com.broadcast.message.p2p" action, prepares
 * the storage paths and records the wifi state, so it must come before anything that uses
 * mContext; release unregisters the receiver. The receiver branches on the "what" extra to refresh
 * the task list, report speed, show toasts or react to network changes. cleanCache and restart set
 * mWaitType and show a wait message, and a later completion broadcast uses mWaitType to pick the
 * finished text, then resets it. showCacheDialog lets the user choose a storage path, then saves
 * it and restarts the service.
 */
package com.cyvetor.logic;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;
import android.widget.Toast;

import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.cyvetor.R;
import com.cyvetor.logic.callback.CacheManagerCallBack;
import com.cyvetor.logic.callback.TaskVideoCallBack;
import com.cyvetor.logic.notification.NotificationCenter;
import com.bellalio.P2PPlayUtils;
import com.xigua.p2p.StorageUtils;
import com.xigua.p2p.TaskVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * P2P管理
 */
public class P2PManagerLogic extends BaseLogic {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static P2PManagerLogic instance = null;

    private Context mContext;
    /**
     * Created and registered in init, and unregistered in release, so release has to come after
     * init.
     */
    private TaskVideoBroadCastReceiver taskBroadCaseReceiver;
    /**
     * Empty until the first task-list broadcast, after which each such broadcast replaces it; the
     * getter returns this same object, not a copy.
     */
    private List<TaskVideoInfo> taskVideoInfoList = new ArrayList<>();

    // 0:默认 1:清除缓存 2:重新启动服务
    private int mWaitType = 0;

    /**
     * Last known wifi state; networkChange compares against it so that only a real change triggers
     * a restart.
     */
    private boolean isWifiConnected = false;

    private P2PManagerLogic() {
    }

    public static P2PManagerLogic getInstance() {
        if (instance == null) {
            instance = new P2PManagerLogic();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.mContext = context;
        taskBroadCaseReceiver = new TaskVideoBroadCastReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.broadcast.message.p2p");
        mContext.registerReceiver(taskBroadCaseReceiver, intentFilter);
        // init path
        StorageUtils.init(mContext);
        // Baseline for later network-change broadcasts.
        isWifiConnected = BasicNetworkUtils.isWifiConnected(context);
    }

    /**
     * 释放资源
     */
    public void release() {
        mContext.unregisterReceiver(taskBroadCaseReceiver);
    }

    public List<TaskVideoInfo> getTaskVideoInfoList() {
        return taskVideoInfoList;
    }

    private void setTaskVideoInfoList(List<TaskVideoInfo> taskVideoInfoList) {
        this.taskVideoInfoList = taskVideoInfoList;
    }


    /**
     * 清除缓存文件夹里面数据
     */
    public void cleanCache() {
        // The wait message is shown only when the clean call reports success; mWaitType 1 later
        // selects the clean-finished text.
        if (P2PPlayUtils.cleanCache()) {
            mWaitType = 1;
            String msg = mContext.getResources().getString(R.string.clean_cache_message);
            NotificationCenter.INSTANCE.getObserver(CacheManagerCallBack.class).onShowWait(msg);
        }
    }


    public void restart() {
        if (P2PPlayUtils.restart()) {
            // mWaitType 2 later selects the restart-finished text.
            mWaitType = 2;
            String msg = mContext.getResources().getString(R.string.restart_service);
            NotificationCenter.INSTANCE.getObserver(CacheManagerCallBack.class).onShowWait(msg);

        }
    }

    /**
     * Triggered by the receiver; a broadcast with no change in wifi state does nothing. It calls
     * P2PPlayUtils.restart directly, so no wait message is shown and mWaitType stays as it is.
     */
    private void networkChange() {
        boolean wifiConnected = BasicNetworkUtils.isWifiConnected(mContext);
        if (isWifiConnected != wifiConnected) {
            Logs.d("P2PManagerLogic", "networkChange");
            isWifiConnected = wifiConnected;
            P2PPlayUtils.restart();
            ToastHelper.toastBottom(mContext, R.string.network_change);
        }
    }

    /**
     * 获取当前Cache文件夹剩余空间
     */
    public long getCacheFreeSize() {
        // Free space of the current cache path, in the unit showCacheDialog passes to
        // Formatter.formatFileSize, which is bytes.
        String cachePath = StorageUtils.getCachePath();
        return StorageUtils.getFreeSize(cachePath);
    }


    /**
     * Index of the chosen path, shared by the item and confirm listeners; it is a field because
     * anonymous listeners cannot assign a local variable.
     */
    private int selItem = 0;

    /**
     * 展示选择路径选择
     */
    public void showCacheDialog(Context context) {
        final List<String> paths = StorageUtils.getStorageList();
        if (paths.isEmpty()) {
            Toast.makeText(context, R.string.sorry_error_message, Toast.LENGTH_SHORT).show();
            return;
        }

        // If the current cache path matches no entry, the first entry is preselected; if several
        // match, the last match wins.
        int currentSel = 0;
        selItem = 0;
        for (int i = 0; i < paths.size(); i++) {
            if (StorageUtils.getCachePath().equals(paths.get(i))) {
                currentSel = i;
                selItem = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        String szItems[] = new String[paths.size()];
        final String szFreeSize = context.getResources().getString(R.string.free_size);
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            String freeSize = Formatter.formatFileSize(context, StorageUtils.getFreeSize(path));
            // Each choice shows the free_size label with the formatted free space, then the path
            // on the next line.
            szItems[i] = szFreeSize + ":" + freeSize + "\n" + path + "\n";
        }
        builder.setSingleChoiceItems(szItems, currentSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping an item only records the index; nothing is saved until confirm.
                selItem = which;
            }
        });

        builder.setTitle(R.string.select_path);
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm the chosen path is saved and restart() is called so the service uses
                // it; cancel leaves the path unchanged.
                String path = paths.get(selItem);

                // 設置Cache
                StorageUtils.setCachePath(path);
                dialog.dismiss();

                // 重新啟動服務
                restart();
            }
        });
        builder.show();
    }


    private void showProgressNotification() {
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建通知对象
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        // 通知栏的各项属性在此进行
        mBuilder.setContentTitle("test")
                .setProgress(100, 0, false)
                .setOngoing(false);

        // 显示通知
        mNotificationManager.notify(10010, mBuilder.build());
    }


    /**
     * Inner class, so it reaches mWaitType and mContext of the outer instance directly and calls
     * the outer instance through mLogic.
     */
    private class TaskVideoBroadCastReceiver extends BroadcastReceiver {
        private P2PManagerLogic mLogic;

        public TaskVideoBroadCastReceiver(P2PManagerLogic logic) {
            mLogic = logic;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches no branch.
            int what = intent.getIntExtra("what", 0);
            // 清除缓存或重启服务完成
            if (what == 257 && mWaitType > 0) {
                // Only acts while a clean or restart is pending; the pending type picks which
                // finished text is shown.
                int textId = mWaitType == 1 ? R.string.clean_cache_finished : R.string.restart_service_finished;
                String msg = mContext.getResources().getString(textId);
                NotificationCenter.INSTANCE.getObserver(CacheManagerCallBack.class).onHideWait(msg);
                // Reset so that later completion broadcasts with nothing pending are ignored.
                mWaitType = 0;
            }

            // 更新下載列表
            if (what == 2) {
                ArrayList<TaskVideoInfo> infoArrayList = intent.getParcelableArrayListExtra("data");
                // The list taken from the intent becomes the stored list object.
                mLogic.setTaskVideoInfoList(infoArrayList);
                NotificationCenter.INSTANCE.getObserver(TaskVideoCallBack.class).onTaskVideoRefresh(infoArrayList);
            }

            // 更新下載速度
            if (what == 1) {
                TaskVideoInfo info = intent.getParcelableExtra("data");
                NotificationCenter.INSTANCE.getObserver(TaskVideoCallBack.class).onTaskVideoSpeed(info.getSpeed());
            }

            // 提示消息
            if (what == 3) {
                String message = intent.getStringExtra("data");
                ToastHelper.toastBottom(mContext, message);
            }

            // 網絡變化
            if (what == 5) {
                // Hands off to networkChange, which restarts only when the wifi state differs.
                mLogic.networkChange();
            }

            // 500M警告
            if (what == 4) {
                ToastHelper.toastBottom(mContext, R.string.warning_free_size_500mb);
            }
        }
    }


}
