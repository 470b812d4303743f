package com.galnoro.common.commonUtils.fileUtils;

import android.content.Context;

import java.io.IOException;

public class ResourceUtils {
    /**
     * The text of a file in the app's assets, or "" when it cannot be read.
     */
    public static String getFileFromAssets(Context context, String fileName) {
        try {
            return FileUtils.readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
