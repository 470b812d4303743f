/*
 * Stand-in for com.xigua.p2p.P2PManager, the proprietary native xigua P2P engine, which is not
 * rebuilt here. This is a plain stand-in written from the app's callers: a task list kept in
 * SharedPreferences, each task's URL fetched with the JDK (ftp:// links over HTTP, at the same host
 * and path) into <cache path>/xigua/cache/, the cached files served on 127.0.0.1:8083, and the
 * "com.broadcast.message.p2p" broadcasts that the app reads ("what" 1 speed, 2 task list,
 * 3 message, 4 low space, 5 network, 257 clean/restart done, 258 play url).
 */
package com.xigua.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class P2PManager {

    private static final String TAG = "P2PManager";

    private static final String ACTION_P2P = "com.broadcast.message.p2p";
    private static final int WHAT_SPEED = 1;
    private static final int WHAT_TASK_LIST = 2;
    private static final int WHAT_MESSAGE = 3;
    private static final int WHAT_LOW_FREE_SIZE = 4;
    private static final int WHAT_NETWORK_CHANGE = 5;
    private static final int WHAT_SERVICE_DONE = 257;
    private static final int WHAT_PLAY_URL = 258;

    private static final String SERVER_HOST = "127.0.0.1";
    private static final int SERVER_PORT = 8083;
    private static final long LOW_FREE_SIZE = 500L * 1024 * 1024;
    private static final String KEY_ALLOW_3G = "allow_3g";
    private static final String KEY_TASKS = "tasks";

    private static P2PManager instance;

    private Context mContext;
    private boolean mConnected = false;
    private final Map<String, TaskVideoInfo> mTasks = new LinkedHashMap<>();
    private final Map<String, Worker> mWorkers = new HashMap<>();
    private ServerSocket mServer;
    private BroadcastReceiver mNetworkReceiver;

    public static synchronized P2PManager getInstance() {
        if (instance == null) {
            instance = new P2PManager();
        }
        return instance;
    }

    private P2PManager() {
    }

    /**
     * Loads the task list (all paused), starts the local file server and watches the network.
     * Calling it again starts over with the new context.
     */
    public synchronized void init(Context context) {
        stopWorkers();
        unregisterNetworkReceiver();
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StorageUtils.init(mContext);
        loadTasks();
        startServer();
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sendWhat(WHAT_NETWORK_CHANGE);
            }
        };
        mContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        mConnected = true;
    }

    public synchronized void release() {
        stopWorkers();
        unregisterNetworkReceiver();
        if (mServer != null) {
            try {
                mServer.close();
            } catch (IOException e) {
                Log.w(TAG, "close server", e);
            }
            mServer = null;
        }
        mConnected = false;
    }

    public synchronized boolean isConnect() {
        return mConnected;
    }

    /**
     * Adds the task if new and caches it unless it is cached already; then tells the player what
     * to play (what 258): the local server's URL of a cached file, else the original URL.
     */
    public void play(String url) {
        TaskVideoInfo task;
        synchronized (this) {
            if (!mConnected || url == null) {
                return;
            }
            task = mTasks.get(url);
            if (task == null) {
                task = new TaskVideoInfo(url);
                mTasks.put(url, task);
                saveTasks();
            }
            if (task.localSize <= 0) {
                startWorker(task);
            }
        }
        sendTaskList();
        if (StorageUtils.getFreeSize(StorageUtils.getCachePath()) < LOW_FREE_SIZE) {
            sendWhat(WHAT_LOW_FREE_SIZE);
        }

        boolean isLocal;
        synchronized (this) {
            isLocal = task.localSize > 0;
        }
        Intent intent = new Intent();
        intent.putExtra("what", WHAT_PLAY_URL);
        intent.putExtra("play_url", isLocal ? getLocalUrl(url) : url);
        intent.putExtra("islocal", isLocal ? 1 : 0);
        sendBroadcast(intent);
    }

    public void pause(String url) {
        synchronized (this) {
            TaskVideoInfo task = mTasks.get(url);
            if (task == null) {
                return;
            }
            Worker worker = mWorkers.remove(url);
            if (worker != null) {
                worker.cancel();
            }
            if (task.state == TaskVideoInfo.STATE_DOWNLOADING) {
                task.state = TaskVideoInfo.STATE_PAUSED;
            }
            task.speed = 0;
        }
        sendTaskList();
    }

    /** Drops the task and deletes its cached file. */
    public void remove(String url) {
        synchronized (this) {
            TaskVideoInfo task = mTasks.remove(url);
            if (task == null) {
                return;
            }
            Worker worker = mWorkers.remove(url);
            if (worker != null) {
                worker.cancel();
            }
            getTaskFile(url).delete();
            saveTasks();
        }
        sendTaskList();
    }

    /** Stops every task, drops them all and empties the cache folder; what 257 when done. */
    public boolean cleanCache() {
        final List<Worker> stopped;
        synchronized (this) {
            if (!mConnected) {
                return false;
            }
            stopped = stopWorkers();
            mTasks.clear();
            saveTasks();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                joinAll(stopped);
                File[] files = getCacheDir().listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                sendTaskList();
                sendWhat(WHAT_SERVICE_DONE);
            }
        }, "p2p-clean").start();
        return true;
    }

    /**
     * Stops every task, reloads the list from the (maybe changed) cache path and goes on with the
     * tasks that were downloading; what 257 when done.
     */
    public boolean restartService() {
        final List<Worker> stopped;
        final List<String> running;
        synchronized (this) {
            if (!mConnected) {
                return false;
            }
            running = new ArrayList<>(mWorkers.keySet());
            stopped = stopWorkers();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                joinAll(stopped);
                synchronized (P2PManager.this) {
                    loadTasks();
                    for (String url : running) {
                        TaskVideoInfo task = mTasks.get(url);
                        if (task != null && task.localSize <= 0) {
                            startWorker(task);
                        }
                    }
                }
                sendTaskList();
                sendWhat(WHAT_SERVICE_DONE);
            }
        }, "p2p-restart").start();
        return true;
    }

    public synchronized boolean getAllow3G() {
        return mContext != null && getPreferences().getBoolean(KEY_ALLOW_3G, false);
    }

    public synchronized void setAllow3G(boolean allow3G) {
        if (mContext != null) {
            getPreferences().edit().putBoolean(KEY_ALLOW_3G, allow3G).apply();
        }
    }

    // ---- tasks ----

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(StorageUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void loadTasks() {
        // The engine's folders under the cache path: its cache and the exports' Downloads.
        new File(StorageUtils.getCachePath(), "xigua/Downloads").mkdirs();
        mTasks.clear();
        try {
            JSONArray array = new JSONArray(getPreferences().getString(KEY_TASKS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TaskVideoInfo task = new TaskVideoInfo(item.getString("url"));
                task.totalSize = item.optLong("total");
                task.downSize = getTaskFile(task.url).length();
                if (task.totalSize > 0 && task.downSize >= task.totalSize) {
                    task.localSize = task.totalSize;
                    task.state = TaskVideoInfo.STATE_FINISHED;
                }
                mTasks.put(task.url, task);
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad task list", e);
        }
    }

    private synchronized void saveTasks() {
        JSONArray array = new JSONArray();
        try {
            for (TaskVideoInfo task : mTasks.values()) {
                JSONObject item = new JSONObject();
                item.put("url", task.url);
                item.put("total", task.totalSize);
                array.put(item);
            }
        } catch (JSONException e) {
            Log.w(TAG, "save task list", e);
        }
        getPreferences().edit().putString(KEY_TASKS, array.toString()).apply();
    }

    private void startWorker(TaskVideoInfo task) {
        if (mWorkers.containsKey(task.url)) {
            return;
        }
        Worker worker = new Worker(task);
        mWorkers.put(task.url, worker);
        task.state = TaskVideoInfo.STATE_DOWNLOADING;
        worker.start();
    }

    /** Cancels every worker; the tasks they ran become paused. */
    private List<Worker> stopWorkers() {
        List<Worker> stopped = new ArrayList<>(mWorkers.values());
        for (Worker worker : stopped) {
            worker.cancel();
            if (worker.task.state == TaskVideoInfo.STATE_DOWNLOADING) {
                worker.task.state = TaskVideoInfo.STATE_PAUSED;
            }
            worker.task.speed = 0;
        }
        mWorkers.clear();
        return stopped;
    }

    private static void joinAll(List<Worker> workers) {
        for (Worker worker : workers) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static File getCacheDir() {
        return new File(StorageUtils.getCachePath(), "xigua/cache");
    }

    /** The cached file is named after the URL's last path segment, as the export expects. */
    private static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "video_" + Integer.toHexString(url.hashCode());
        }
        return name;
    }

    private static File getTaskFile(String url) {
        return new File(getCacheDir(), getFileName(url));
    }

    private static String getLocalUrl(String url) {
        try {
            return "http://" + SERVER_HOST + ":" + SERVER_PORT + "/" + URLEncoder.encode(getFileName(url), "GBK");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- broadcasts ----

    private void sendBroadcast(Intent intent) {
        Context context;
        synchronized (this) {
            context = mContext;
        }
        if (context == null) {
            return;
        }
        intent.setAction(ACTION_P2P);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private void sendWhat(int what) {
        Intent intent = new Intent();
        intent.putExtra("what", what);
        sendBroadcast(intent);
    }

    private void sendTaskList() {
        ArrayList<TaskVideoInfo> list = new ArrayList<>();
        synchronized (this) {
            for (TaskVideoInfo task : mTasks.values()) {
                list.add(task.copy());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("what", WHAT_TASK_LIST);
        intent.putParcelableArrayListExtra("data", list);
        sendBroadcast(intent);
    }

    private void sendSpeed(TaskVideoInfo task) {
        TaskVideoInfo info;
        synchronized (this) {
            info = task.copy();
        }
        Intent intent = new Intent();
        intent.putExtra("what", WHAT_SPEED);
        intent.putExtra("data", info);
        sendBroadcast(intent);
    }

    private void sendMessage(String message) {
        Intent intent = new Intent();
        intent.putExtra("what", WHAT_MESSAGE);
        intent.putExtra("data", message);
        sendBroadcast(intent);
    }

    // ---- download ----

    /** Fetches one task's URL into its cache file, resuming from the bytes already there. */
    private class Worker extends Thread {
        private final TaskVideoInfo task;
        private volatile boolean stopped = false;

        Worker(TaskVideoInfo task) {
            super("p2p-" + getFileName(task.url));
            this.task = task;
            setDaemon(true);
        }

        void cancel() {
            stopped = true;
        }

        @Override
        public void run() {
            boolean finished = false;
            try {
                // One writer per task: a new worker waits for a cancelled one to let go of the file.
                synchronized (task) {
                    if (!stopped) {
                        finished = download();
                    }
                }
            } catch (IOException e) {
                if (!stopped) {
                    Log.w(TAG, "download " + task.url, e);
                    sendMessage("缓存失败：" + getFileName(task.url));
                }
            } finally {
                boolean current;
                synchronized (P2PManager.this) {
                    current = mWorkers.get(task.url) == this;
                    if (current) {
                        mWorkers.remove(task.url);
                        task.speed = 0;
                        if (finished) {
                            task.localSize = task.totalSize;
                            task.state = TaskVideoInfo.STATE_FINISHED;
                        } else {
                            task.state = TaskVideoInfo.STATE_PAUSED;
                        }
                    }
                }
                if (current) {
                    if (finished) {
                        saveTasks();
                    }
                    sendTaskList();
                    sendSpeed(task);
                }
            }
        }

        /** True when the whole file is cached, false when cancelled. */
        private boolean download() throws IOException {
            File file = getTaskFile(task.url);
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long start = file.length();
            long total;
            synchronized (P2PManager.this) {
                total = task.totalSize;
            }
            if (total > 0 && start >= total) {
                setSizes(total, total);
                return true;
            }

            URLConnection conn = new URL(task.url.replaceFirst("^ftp://", "http://")).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            boolean append = false;
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    append = true;
                } else if (code == 416 && start > 0) {
                    // Nothing left past the bytes we have: the file is complete.
                    ((HttpURLConnection) conn).disconnect();
                    setSizes(start, start);
                    return true;
                } else if (code != HttpURLConnection.HTTP_OK) {
                    ((HttpURLConnection) conn).disconnect();
                    throw new IOException("HTTP " + code);
                }
            }
            if (!append) {
                start = 0;
            }
            long length = conn.getContentLengthLong();
            total = length < 0 ? 0 : start + length;
            setSizes(start, total);
            saveTasks();
            sendTaskList();

            long size = start;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[64 * 1024];
                long lastTime = System.currentTimeMillis();
                long lastSize = size;
                int len;
                while (!stopped && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    size += len;
                    long now = System.currentTimeMillis();
                    boolean report = now - lastTime >= 1000;
                    synchronized (P2PManager.this) {
                        task.downSize = size;
                        if (report) {
                            task.speed = (size - lastSize) * 1000 / (now - lastTime);
                        }
                    }
                    if (report) {
                        lastTime = now;
                        lastSize = size;
                        sendTaskList();
                        sendSpeed(task);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (stopped) {
                return false;
            }
            if (total > 0 && size < total) {
                throw new IOException("connection closed at " + size + " of " + total);
            }
            setSizes(size, size);
            return true;
        }

        private void setSizes(long downSize, long totalSize) {
            synchronized (P2PManager.this) {
                task.downSize = downSize;
                task.totalSize = totalSize;
            }
        }
    }

    // ---- local file server ----

    private void startServer() {
        if (mServer != null && !mServer.isClosed()) {
            return;
        }
        try {
            final ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName(SERVER_HOST), SERVER_PORT));
            mServer = server;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop(server);
                }
            }, "p2p-server");
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            Log.w(TAG, "local server not started on port " + SERVER_PORT, e);
        }
    }

    private static void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "p2p-server-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    Log.w(TAG, "accept", e);
                }
            }
        }
    }

    /**
     * Answers GET (and HEAD) of "/<GBK-URL-encoded file name>" with the cached file, 206 for
     * "Range: bytes=a-" or "bytes=a-b".
     */
    private static void serve(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring("range:".length()).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                writeHead(out, "405 Method Not Allowed", 0, null);
                return;
            }
            String path = parts.length > 1 ? parts[1] : "/";
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            String name = path.startsWith("/") ? URLDecoder.decode(path.substring(1), "GBK") : "";
            File file = new File(getCacheDir(), name);
            if (name.isEmpty() || name.contains("/") || name.equals("..") || !file.isFile()) {
                writeHead(out, "404 Not Found", 0, null);
                return;
            }

            long length = file.length();
            long from = 0;
            long to = length - 1;
            boolean partial = false;
            if (range != null && range.startsWith("bytes=")) {
                String spec = range.substring("bytes=".length());
                int dash = spec.indexOf('-');
                try {
                    if (dash > 0) {
                        from = Long.parseLong(spec.substring(0, dash).trim());
                        String end = spec.substring(dash + 1).trim();
                        if (!end.isEmpty()) {
                            to = Math.min(Long.parseLong(end), length - 1);
                        }
                        partial = true;
                    }
                } catch (NumberFormatException e) {
                    from = 0;
                    to = length - 1;
                }
                if (partial && (from >= length || from > to)) {
                    writeHead(out, "416 Range Not Satisfiable", 0, "Content-Range: bytes */" + length);
                    return;
                }
            }
            long count = to - from + 1;
            writeHead(out, partial ? "206 Partial Content" : "200 OK", count,
                    partial ? "Content-Range: bytes " + from + "-" + to + "/" + length : null);
            if ("GET".equals(method)) {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                try {
                    raf.seek(from);
                    byte[] buffer = new byte[64 * 1024];
                    while (count > 0) {
                        int len = raf.read(buffer, 0, (int) Math.min(buffer.length, count));
                        if (len == -1) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        count -= len;
                    }
                } finally {
                    raf.close();
                }
            }
            out.flush();
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "serve", e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
        }
    }

    private static void writeHead(OutputStream out, String status, long length, String extra) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append("\r\n");
        head.append("Content-Type: application/octet-stream\r\n");
        head.append("Accept-Ranges: bytes\r\n");
        head.append("Content-Length: ").append(length).append("\r\n");
        if (extra != null) {
            head.append(extra).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes("ISO-8859-1"));
        out.flush();
    }

    /** One header line without its line end, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r' && line.size() < 8192) {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("ISO-8859-1");
    }

    private void unregisterNetworkReceiver() {
        if (mNetworkReceiver != null) {
            try {
                mContext.unregisterReceiver(mNetworkReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "network receiver", e);
            }
            mNetworkReceiver = null;
        }
    }
}
