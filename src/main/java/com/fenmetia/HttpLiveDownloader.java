/*
 * Copies one file from an HTTP URL to a local path using resumable byte ranges and reports on it
 * through broadcasts. save first asks the server for the total length. It then calls download
 * repeatedly, pausing 500 ms between tries, until download reports the local file complete; each
 * attempt appends from the current local length. Progress, start, end and error go out as
 * broadcasts with the export_file_callback action and a what extra from ExportMessageWhat.
 */
package com.fenmetia;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class HttpLiveDownloader {

    private static final String TAG = "HttpLiveDownloader";

    private String mUrl;
    private Context mContext;

    public HttpLiveDownloader(Context context, String url) {
        mUrl = url;
        mContext = context;
    }

    public void save(String fileName) {
        // The size is read once; every retry compares the local file against this same total.
        long size = getFileSize();
        boolean result;
        do {
            // The loop has no attempt limit. It ends only when download returns true, either
            // because the file already reaches fileSize or because a stream was read to its end
            // without an exception.
            result = download(fileName, size);
            SystemClock.sleep(500);
        } while (!result);
    }

    /**
     * get file size.
     *
     * @return file size
     */
    private long getFileSize() {
        long fileSize = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // An open-ended range gets a 200 or 206 reply whose Content-Length gives the full
            // length. Any other status, or a missing or non-numeric header, leaves the result at
            // 0.
            conn.addRequestProperty("Range", "bytes=0-");
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                fileSize = Long.parseLong(conn.getHeaderField("Content-Length"));
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return fileSize;
    }

    private boolean download(String saveFile, long fileSize) {
        long downloadSize = 0;
        HttpURLConnection conn = null;
        boolean exportFinish = false;
        OutputStream out = null;
        try {
            File file = new File(saveFile);
            if (file.exists()) {
                // The existing file length is the resume point, so bytes saved by an earlier
                // failed attempt are kept.
                downloadSize = file.length();
            }
            // With fileSize 0, as after a failed size query, this test passes at once and nothing
            // is downloaded.
            if (downloadSize >= fileSize) {
                exportFinish = true;
                sendProgress(downloadSize, fileSize);
                return true;
            }

            // Example: 400 bytes on disk and a total of 1000 give "bytes=400-1000".
            String range = String.format(Locale.getDefault(), "bytes=%d-%d", downloadSize, fileSize);
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.addRequestProperty("Range", range);
            InputStream input = conn.getInputStream();
            // Append mode writes the new bytes after those already on disk.
            out = new FileOutputStream(file, true);
            byte[] buffer = new byte[1024 * 1024]; // 1M
            int len;
            while ((len = input.read(buffer)) != -1) {
                downloadSize += len;
                out.write(buffer, 0, len);
                // One broadcast goes out per buffer read, carrying the running byte count and the
                // total.
                sendProgress(downloadSize, fileSize);
            }
            // Reached only when the stream ended normally; an exception skips it, so the method
            // returns false and save retries.
            exportFinish = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (out != null) {
                    // Flush and close run in finally, so partial data from a failed attempt is
                    // still written and counts as the resume point on the next try.
                    out.flush();
                    out.close();
                }
                System.out.println("success");
            } catch (IOException e) {
                System.out.println("fail");
                e.printStackTrace();
            }

            Log.i(TAG, String.format(Locale.getDefault(), "%d,%d", downloadSize, fileSize));
        }
        return exportFinish;
    }

    /**
     * Receivers tell the broadcasts apart by the what extra; every one shares the
     * export_file_callback action.
     */
    public void sendStart(String fileName) {
        Intent intent = new Intent();
        intent.setAction(ExportMessageWhat.export_file_callback);
        intent.putExtra("what", ExportMessageWhat.merge_message_start);
        intent.putExtra("fileName", fileName);
        mContext.sendBroadcast(intent);
    }

    public void sendEnd() {
        Intent intent = new Intent();
        intent.setAction(ExportMessageWhat.export_file_callback);
        intent.putExtra("what", ExportMessageWhat.merge_message_end);
        mContext.sendBroadcast(intent);
    }

    public void sendError() {
        Intent intent = new Intent();
        intent.setAction(ExportMessageWhat.export_file_callback);
        intent.putExtra("what", ExportMessageWhat.merge_message_error);
        mContext.sendBroadcast(intent);
    }

    public void sendProgress(long curPos, long total) {
        Intent intent = new Intent();
        intent.setAction(ExportMessageWhat.export_file_callback);
        intent.putExtra("what", ExportMessageWhat.merge_message_progress);
        intent.putExtra("curPos", curPos);
        intent.putExtra("total", total);
        mContext.sendBroadcast(intent);
    }
}
