package com.cyvetor.downloader;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.galnoro.ApplicationConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the downloads that DownloadManager asks for through its Messenger: what ACTION_START,
 * ACTION_PAUSE or ACTION_REMOVE with a Bundle "url" as obj. One DownloadThread per running task;
 * after each command, every REFRESH_INTERVAL while a thread runs and when it ends, the task list
 * goes out as a downloader_callback broadcast with what message_task_list and the
 * ArrayList<FileInfo> as "data".
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    // The service's own progress tick, apart from the ACTION_ codes.
    private static final int MSG_REFRESH = 0x100;
    private static final long REFRESH_INTERVAL = 500;
    // How long a pause waits for the thread to finish the chunk it is reading.
    private static final long JOIN_TIMEOUT = 5000;

    private HandlerThread workThread;
    private Handler handler;
    private Messenger messenger;

    /**
     * Both touched only on workThread.
     */
    private DownloadList downloadList = new DownloadList();
    private Map<String, DownloadThread> threads = new HashMap<String, DownloadThread>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Commands run off the main thread, since a pause waits for its thread.
        workThread = new HandlerThread(TAG);
        workThread.start();
        handler = new CommandHandler(workThread.getLooper());
        messenger = new Messenger(handler);
        Log.i(TAG, "begin DownloadService service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadThread thread : threads.values()) {
                    thread.cancel();
                }
                threads.clear();
            }
        });
        workThread.quitSafely();
        super.onDestroy();
    }

    private class CommandHandler extends Handler {
        CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                refresh();
                return;
            }
            if (!(msg.obj instanceof Bundle)) {
                return;
            }
            String url = ((Bundle) msg.obj).getString("url");
            if (url == null) {
                return;
            }
            switch (msg.what) {
                case DownloadMessageWhat.ACTION_START:
                    start(url);
                    break;
                case DownloadMessageWhat.ACTION_PAUSE:
                    pause(url);
                    break;
                case DownloadMessageWhat.ACTION_REMOVE:
                    remove(url);
                    break;
                default:
                    return;
            }
            refresh();
        }
    }

    /**
     * Adds the task if new, then downloads it unless it is running or finished. A paused or failed
     * task goes on from the bytes it has.
     */
    private void start(String url) {
        FileInfo fileInfo = downloadList.get(url);
        if (fileInfo == null) {
            String name = Uri.parse(url).getLastPathSegment();
            if (name == null) {
                name = Integer.toHexString(url.hashCode());
            }
            File dir = new File(ApplicationConfig.getDownloadDir(this));
            dir.mkdirs();
            fileInfo = new FileInfo(name, url, new File(dir, name).getPath());
            downloadList.add(fileInfo);
        }
        if (fileInfo.getState() == FileInfo.FINISH || threads.containsKey(url)) {
            return;
        }
        fileInfo.setState(FileInfo.START);
        DownloadThread thread = new DownloadThread(fileInfo);
        threads.put(url, thread);
        thread.start();
        watch(thread);
    }

    /**
     * Asks for a refresh every REFRESH_INTERVAL while the thread runs, and once when it ends.
     */
    private void watch(final DownloadThread thread) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    do {
                        thread.join(REFRESH_INTERVAL);
                        handler.sendEmptyMessage(MSG_REFRESH);
                    } while (thread.isAlive());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, TAG + "-watch").start();
    }

    private void pause(String url) {
        stopThread(url);
        FileInfo fileInfo = downloadList.get(url);
        if (fileInfo != null && fileInfo.getState() == FileInfo.START) {
            fileInfo.setState(FileInfo.PAUSE);
        }
    }

    /**
     * Drops the task and deletes its file.
     */
    private void remove(String url) {
        stopThread(url);
        FileInfo fileInfo = downloadList.get(url);
        if (fileInfo != null) {
            downloadList.remove(fileInfo);
            new File(fileInfo.getSavePath()).delete();
        }
    }

    private void stopThread(String url) {
        DownloadThread thread = threads.remove(url);
        if (thread != null) {
            thread.cancel();
            try {
                thread.join(JOIN_TIMEOUT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Settles the tasks whose thread has ended, then broadcasts the list.
     */
    private void refresh() {
        for (FileInfo fileInfo : downloadList.getFileList()) {
            DownloadThread thread = threads.get(fileInfo.getUrl());
            if (thread != null && !thread.isAlive()) {
                threads.remove(fileInfo.getUrl());
                settle(fileInfo);
            } else if (thread == null && fileInfo.getState() == FileInfo.START) {
                // A paused thread that marked its task started after the pause.
                fileInfo.setState(FileInfo.PAUSE);
            }
        }
        broadcast();
    }

    /**
     * A thread that ended by itself has finished when it has every byte, else it failed. Without
     * a known size, any bytes count as the whole file.
     */
    private void settle(FileInfo fileInfo) {
        if (fileInfo.getState() == FileInfo.ERROR) {
            return;
        }
        long total = fileInfo.getTotalSize();
        long down = fileInfo.getDownSize();
        if (total > 0 ? down >= total : down > 0) {
            fileInfo.setTotalSize(down);
            fileInfo.setState(FileInfo.FINISH);
        } else {
            fileInfo.setState(FileInfo.ERROR);
        }
    }

    private void broadcast() {
        ArrayList<FileInfo> list = new ArrayList<FileInfo>();
        for (FileInfo fileInfo : downloadList.getFileList()) {
            list.add(new FileInfo(fileInfo));
        }
        Intent intent = new Intent(DownloadMessageWhat.downloader_callback);
        intent.setPackage(getPackageName());
        intent.putExtra("what", DownloadMessageWhat.message_task_list);
        intent.putParcelableArrayListExtra("data", list);
        sendBroadcast(intent);
    }
}
