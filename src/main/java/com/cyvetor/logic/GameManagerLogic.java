/*
 * Wraps the DownloadManager singleton to start, pause and remove downloads by URL, and keeps the
 * latest task list that the downloader broadcasts. init must be called before the other methods:
 * it initializes DownloadManager with the Context and registers a receiver for the downloader
 * callback action. Each task-list broadcast replaces the stored list and is forwarded to
 * TaskGameCallBack observers through NotificationCenter.
 */
package com.cyvetor.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvetor.downloader.DownloadManager;
import com.cyvetor.downloader.DownloadMessageWhat;
import com.cyvetor.downloader.FileInfo;
import com.cyvetor.logic.callback.TaskGameCallBack;
import com.cyvetor.logic.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public class GameManagerLogic {

    private static GameManagerLogic instance = null;
    private Context mContext;

    /**
     * Starts as an empty list and is replaced as a whole, not merged, on each task-list broadcast.
     * A caller holding a reference from getTaskGameInfoList keeps the old list after a broadcast
     * replaces it.
     */
    private List<FileInfo> taskGameInfoList = new ArrayList<FileInfo>();

    private GameManagerLogic() {

    }

    public static GameManagerLogic getInstance() {
        if(instance == null) {
            instance = new GameManagerLogic();
        }

        return instance;
    }

    public void init(Context context) {
        DownloadManager.getInstance().init(context);
        mContext = context;
        // Each init call registers another receiver. The receiver holds this instance so that it
        // can replace the stored list.
        mContext.registerReceiver(new TaskGameBroadCastReceiver(this),
                new IntentFilter(DownloadMessageWhat.downloader_callback));
    }

    public void download(String url) {
        DownloadManager.getInstance().download(url);
    }

    public void pause(String url) {
        DownloadManager.getInstance().pause(url);
    }

    public void remove(String url) {
        DownloadManager.getInstance().remove(url);
    }

    public List<FileInfo> getTaskGameInfoList() {
        return taskGameInfoList;
    }

    public void setTaskGameInfoList(List<FileInfo> taskGameInfoList) {
        this.taskGameInfoList = taskGameInfoList;
    }

    private class TaskGameBroadCastReceiver extends BroadcastReceiver {
        private GameManagerLogic mLogic;
        public TaskGameBroadCastReceiver(GameManagerLogic mLogic) {
            this.mLogic = mLogic;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "what" extra defaults to 0.
            int what = intent.getIntExtra("what", 0);
            // Only message_task_list is handled. The parcelled list may be null if the data extra is
            // absent, and it is stored and passed to observers as is.
            if(what == DownloadMessageWhat.message_task_list) {
                ArrayList<FileInfo> list = intent.getParcelableArrayListExtra("data");
                mLogic.setTaskGameInfoList(list);
                NotificationCenter.INSTANCE.getObserver(TaskGameCallBack.class).onTaskGameRefresh(list);
            }
        }
    }
}
