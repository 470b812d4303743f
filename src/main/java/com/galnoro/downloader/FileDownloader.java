package com.galnoro.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galnoro.ApplicationConfig;
import com.galnoro.common.commonUtils.urlUtils.MD5Utils;

import java.io.File;

/**
 * Downloads a URL into ApplicationConfig.getDownloadDir, named by the URL's last path segment (the
 * MD5 of the URL when it has none), replacing a file of that name. An HttpDownloader made on the
 * main thread does the work, so the listener is called there. Call init first.
 */
public class FileDownloader {
    private static final FileDownloader instance = new FileDownloader();

    private Context mContext;
    private Handler mMainHandler;

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public void start(final String url, final DownloadListener listener) {
        File dir = new File(ApplicationConfig.getDownloadDir(mContext));
        dir.mkdirs();
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = MD5Utils.stringMD5(url);
        }
        final String savePath = new File(dir, name).getAbsolutePath();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpDownloader downloader = new HttpDownloader(url, savePath);
                downloader.setDownloadListener(listener);
                downloader.start();
            }
        });
    }
}
