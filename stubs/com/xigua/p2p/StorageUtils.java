/*
 * Stand-in for com.xigua.p2p.StorageUtils of the proprietary xigua P2P engine (a native SDK that
 * is not rebuilt here). This is a stand-in written from the app's callers: the storage roots the
 * engine may cache into, and the chosen one, kept in SharedPreferences.
 */
package com.xigua.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    static final String PREFS_NAME = "xigua_p2p";
    private static final String KEY_CACHE_PATH = "cache_path";

    private static Context sContext;
    private static String sCachePath;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCachePath = getPreferences().getString(KEY_CACHE_PATH, null);
        if (sCachePath == null) {
            List<String> paths = getStorageList();
            sCachePath = paths.isEmpty() ? sContext.getFilesDir().getPath() : paths.get(0);
        }
    }

    /** The storage root the engine caches into (its files go to "xigua/" below it). */
    public static String getCachePath() {
        return sCachePath;
    }

    /** Takes effect for the engine on its next restart. */
    public static void setCachePath(String path) {
        sCachePath = path;
        if (sContext != null) {
            getPreferences().edit().putString(KEY_CACHE_PATH, path).apply();
        }
    }

    /** The writable storage roots: the external storage when mounted, then the app's files folder. */
    public static List<String> getStorageList() {
        List<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            addWritable(paths, Environment.getExternalStorageDirectory());
        }
        if (sContext != null) {
            addWritable(paths, sContext.getFilesDir());
        }
        return paths;
    }

    /** Bytes free for this app at the path, 0 when it does not exist. */
    public static long getFreeSize(String path) {
        if (path == null) {
            return 0;
        }
        return new File(path).getUsableSpace();
    }

    private static void addWritable(List<String> paths, File dir) {
        if (dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite()
                && !paths.contains(dir.getPath())) {
            paths.add(dir.getPath());
        }
    }

    static SharedPreferences getPreferences() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
