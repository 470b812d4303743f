package com.galnoro.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.galnoro.ApplicationConfig;
import com.galnoro.common.commonUtils.urlUtils.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews. An image is fetched over HTTP on a worker thread once, kept as a
 * file named by the MD5 of its URL in ApplicationConfig.getImageCacheDir, decoded there and set on
 * the main thread. The view's tag holds the URL last asked for it, so an image that arrives after
 * the view was bound to another URL (a recycled row) is dropped. Call displayImage on the main
 * thread, after init.
 */
public class ImageCache {
    private static final ImageCache instance = new ImageCache();

    private Context mContext;
    private Handler mMainHandler;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageCache");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The view is cleared until the image arrives.
     */
    public void displayImage(String url, ImageView view) {
        displayImage(url, view, 0);
    }

    /**
     * The view shows defaultRes (a drawable id, 0 for none) until the image arrives, and keeps it
     * when the image cannot be had. An empty or null url only sets defaultRes.
     */
    public void displayImage(final String url, final ImageView view, int defaultRes) {
        view.setTag(url);
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        } else {
            view.setImageDrawable(null);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        final File file = new File(ApplicationConfig.getImageCacheDir(mContext), MD5Utils.stringMD5(url));
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, file);
                if (bitmap == null) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes the cached file, fetching it first when absent. Null when the fetch fails or the
     * bytes are no image.
     */
    private Bitmap load(String url, File file) {
        if (!file.exists()) {
            try {
                fetch(url, file);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        byte[] bytes;
        try {
            bytes = readBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The file is read here and decoded from memory: BitmapFactory.decodeFile closes its stream
     * through libcore, which Robolectric on Java 17 cannot do without opening java.io.
     */
    private static byte[] readBytes(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return output.toByteArray();
        } finally {
            input.close();
        }
    }

    /**
     * Writes the body to a temporary file beside the target and renames it, so a broken download
     * never stands as a cached image.
     */
    private void fetch(String url, File file) throws IOException {
        File dir = file.getParentFile();
        dir.mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        File tmp = File.createTempFile(file.getName(), ".tmp", dir);
        InputStream input = null;
        OutputStream output = null;
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            input = conn.getInputStream();
            output = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.close();
            output = null;
            if (!tmp.renameTo(file) && !file.exists()) {
                throw new IOException("cannot rename " + tmp);
            }
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            tmp.delete();
            conn.disconnect();
        }
    }
}
