/*
 * Runs the receiving end of the Messenger link: onBind hands out a Messenger wrapping
 * IncomingHandler, which decodes EXPORT_FILE and CANCEL_EXPORT messages. An export runs on a new
 * thread. That thread requests the file named by the URL's last path segment from a loopback HTTP
 * address and saves it under the cache Downloads folder with HttpLiveDownloader, broadcasting
 * start and end around the save. An AtomicBoolean lets one export run at a time, and a finished
 * export or a cancel ends the process with System.exit.
 */
package com.fenmetia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.xigua.p2p.StorageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExportService extends Service {

    private static final String TAG = "ExportService";
    private IncomingHandler handler;
    private Messenger messenger;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Built in onCreate, so the handler uses the main thread's looper; exportFile moves the
        // download itself onto its own thread.
        handler = new IncomingHandler(ExportService.this);
        messenger = new Messenger(handler);
        Log.i(TAG, "begin ExportService service");
    }

    private static class IncomingHandler extends Handler {
        private Context mContext;
        private AtomicBoolean isLock = new AtomicBoolean(false);

        public IncomingHandler(Context context) {
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ExportMessageWhat.EXPORT_FILE: {
                    // The Bundle in obj is the one ExportManager.exportFile builds; the cast
                    // expects every EXPORT_FILE message to carry one.
                    String url = ((Bundle) msg.obj).getString("url");
                    exportFile(url);
                    Log.i(TAG, "EXPORT_FILE:" + url);
                    break;
                }

                case ExportMessageWhat.CANCEL_EXPORT: {
                    Log.i(TAG, "CANCEL_EXPORT");
                    // Ending the process also stops any export thread that is still running.
                    System.exit(0);
                    break;
                }
                default:
                    break;
            }
        }

        private String getLocalPath(String url) {
            String localFileName = Uri.parse(url).getLastPathSegment();
            // Example: a URL whose path ends in movie.mp4 maps to getCachePath() +
            // "/xigua/Downloads/movie.mp4".
            return StorageUtils.getCachePath() + "/xigua/Downloads/" + localFileName;
        }

        private void exportFile(final String url) {
            // Only the call that flips the flag from false to true starts a thread; an EXPORT_FILE
            // arriving while one runs is dropped, not queued.
            if (isLock.compareAndSet(false, true)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long start = System.currentTimeMillis();
                            String fName = Uri.parse(url).getLastPathSegment();
                            // The file name is URL-encoded with the GBK charset before being
                            // appended to the loopback address.
                            String downloadUrl = "http://127.0.0.1:8083/" + URLEncoder.encode(fName, "GBK");
                            String localFile = getLocalPath(url);
                            HttpLiveDownloader downloader = new HttpLiveDownloader(mContext, downloadUrl);
                            downloader.sendStart(fName);
                            downloader.save(localFile);
                            downloader.sendEnd();

                            long end = System.currentTimeMillis();
                            Log.i(TAG, String.format(Locale.getDefault(), "mergeFile time = %d", end - start));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether the save finished or the encoding threw; the process
                            // then exits, so the service does not outlive one export.
                            isLock.set(false);
                            System.exit(0);
                        }
                    }
                }).start();
            }
        }
    }
}
