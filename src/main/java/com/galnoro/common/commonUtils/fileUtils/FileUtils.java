package com.galnoro.common.commonUtils.fileUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Text files are read and written as UTF-8.
 */
public class FileUtils {

    /**
     * Reads a file of the app's private files folder. A missing or unreadable file gives "".
     */
    public static String readPrivateFile(Context context, String fileName) {
        try {
            return readStream(context.openFileInput(fileName));
        } catch (FileNotFoundException e) {
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the file in the app's private files folder with the content.
     */
    public static void writePrivateFile(Context context, String fileName, String content) {
        OutputStream output = null;
        try {
            output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            output.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(output);
        }
    }

    /**
     * Returns null when the file does not exist.
     */
    public static String readFilesToString(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        return readStream(new FileInputStream(file));
    }

    /**
     * Creates the missing parent folders, then replaces the file with the content. Returns false
     * when it could not be written.
     */
    public static boolean writeFile(String filePath, String content) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(output);
        }
    }

    /**
     * One decimal in KB below 1 MB, in MB below 1 GB, else in GB: 0 gives "0.0 KB", 1536 gives
     * "1.5 KB".
     */
    public static String formatSize(long size) {
        if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1f GB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    static String readStream(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } finally {
            close(input);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
