/*
 * Builds the app's storage paths. The root is external storage when its state is mounted,
 * otherwise the app's internal files directory, and the app root is a folder named after the
 * package under it. Example: root R and package P give R/P/images, R/P/camera and R/P/downloads.
 */
package com.galnoro;

import android.content.Context;

import java.io.File;

public class ApplicationConfig {

	/**
	 * 判断sdcard是否存在
	 */
	private static boolean CheckSDExist() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public static String getSDRootDir(Context context) {
		String strPath = null;
		if (CheckSDExist()) {
			strPath = android.os.Environment.getExternalStorageDirectory().toString();
		} else {
			strPath = context.getFilesDir().getPath();
		}

		return strPath;
	}

	public static String getAppRootDir(Context context) {
		return getSDRootDir(context) + File.separator + context.getPackageName();
	}

	public static String getImageCacheDir(Context context) {
		return getAppRootDir(context) + File.separator + "images";
	}

	public static String getCameraDir(Context context) {
		return getAppRootDir(context) + File.separator + "camera";
	}

	public static String getDownloadDir(Context context) {
		return getAppRootDir(context) + File.separator + "downloads";
	}
}
