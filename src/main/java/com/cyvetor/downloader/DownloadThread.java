/*
 * Downloads one FileInfo's URL into its save path on its own thread, resuming from the recorded
 * downloaded size when the server honors a byte range. After each chunk, progress is written back
 * into the shared FileInfo along with START or ERROR state. cancel() ends the loop between reads.
 */
package com.cyvetor.downloader;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class DownloadThread extends Thread {
    private static final String TAG = "DownloadThread" ;
    private FileInfo fileInfo;
    /**
     * Time of the last progress log, used to limit logging to about once a second.
     */
    private long time = System.currentTimeMillis();
    private volatile boolean stopped = false;

    public DownloadThread(FileInfo fileInfo){
        this.fileInfo = fileInfo;
    }

    /**
     * Stops the download after the chunk being read.
     */
    public void cancel() {
        stopped = true;
    }

    @Override
    public void run() {
        try {
            long start = fileInfo.getDownSize();
            long totalSize = fileInfo.getTotalSize();
            URL url = new URL(fileInfo.getUrl());

            // A size of 0 means unknown, so a separate GET reads Content-Length. If that request
            // fails or the length is unknown, the result is 0 or -1 and no Range header is sent.
            if(totalSize == 0){
                totalSize  = getTotalSize(url);
                fileInfo.setTotalSize(totalSize);
            }

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Referer", url.getHost());
            // 指定从哪个开始下载
            if (totalSize > 0) {
                // For example, with 1000 bytes saved of 5000 the request asks for
                // "bytes=1000-5000".
                conn.setRequestProperty("Range", "bytes=" + start + "-" + totalSize);
            }

            File file = new File(fileInfo.getSavePath());
            int code = conn.getResponseCode();
            // A 200 status means the server sent the whole file, so earlier partial data is
            // discarded and writing restarts at byte 0.
            if (code == 200) {
                fileInfo.setState(FileInfo.START);
                // 删除之前写的
                file.delete();
                start = 0;
                // Mode "rwd" writes the file content synchronously to the device on each write.
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                raf.seek(0);
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int len = 0;

                while (!stopped && (len = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    // 累加计算
                    start += len;
                    // 更新状态与进度
                    fileInfo.setDownSize(start);
                    updateProgress(fileInfo);
                }
                is.close();
                raf.close();
            } else if (code == 206) {
                // 分段下载
                fileInfo.setState(FileInfo.START);
                // A 206 status means the range was honored, so bytes are written from the saved
                // offset; with start at 1000, writing begins at position 1000.
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                raf.seek(start);
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int len = 0;

                while (!stopped && (len = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    // 累加计算
                    start += len;
                    // 更新状态与进度
                    fileInfo.setDownSize(start);
                    updateProgress(fileInfo);
                }
                is.close();
                raf.close();
            } else {
                // Any other status marks the task failed without touching the file.
                fileInfo.setState(FileInfo.ERROR);
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a failed connection or write, ends the task in ERROR state.
            fileInfo.setState(FileInfo.ERROR);
        }
    }

    private void  updateProgress(final FileInfo fileInfo){
        // Logs percent, downloaded bytes and total bytes at most once per second; calls within
        // 1000 ms of the last log do nothing.
        if (System.currentTimeMillis() - time > 1000){
            String msg = String.format(Locale.getDefault(), "%d %d %d", fileInfo.getPercent(), fileInfo.getDownSize(), fileInfo.getTotalSize());
            Log.i(TAG, msg);
            time = System.currentTimeMillis();
        }
    }


    // 获得下载文件的总大小
    private long getTotalSize(URL url) {
        HttpURLConnection conn;
        long length = 0;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Referer", url.getHost());
            int code = conn.getResponseCode();
            if (code == 200) {
                length = conn.getContentLength();
            }
            conn.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }
}
