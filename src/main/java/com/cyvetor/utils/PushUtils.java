/*
 * Keeps a persistent device identifier and a push on/off preference. checkOrMakeNewDevId reads the
 * id from a "devid" file under the app's external files directory first, then from preferences
 * under the same key, and generates a new one only when both are blank. A new id is written to the
 * file, and to preferences only if that write fails, so each new id lives in exactly one of the
 * two stores. An id read from preferences is not copied back to the file. The push switch is
 * stored as the strings "on" or "off" and counts as on when unset.
 */
package com.cyvetor.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galnoro.common.commonUtils.basicUtils.StringUtils;
import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.urlUtils.MD5Utils;

import java.io.File;
import java.util.Random;

public class PushUtils {
	private static final String DEVID_FILENAME = "devid";
	private static final String PUSH_SWITCH = "push_switch";
	private static final Random random = new Random();

	public static boolean isXiaoMi() {
		// Lower-casing makes the check ignore case, but it still needs an exact match on the whole
		// manufacturer string.
		String producerName = Build.MANUFACTURER.toLowerCase();
		if ("xiaomi".equals(producerName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 生成deviceid
	 */
	private static String generateDevId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = tm.getDeviceId();
		String tmSerial = tm.getSimSerialNumber();
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Concatenation turns any null telephony value into the text "null", so the hash still
		// gets computed when an identifier is unavailable.
		String hash = MD5Utils.stringMD5(tmDevice + tmSerial + androidId);
		// The timestamp and random suffix make two calls on the same device return different ids;
		// the id stays stable only because checkOrMakeNewDevId persists the first one.
		String time = String.valueOf(System.currentTimeMillis());
		// random(10000, 99999) always yields exactly five digits, so the id is the hash, then the
		// millisecond digits, then five random digits.
		String randomNum = String.valueOf(random(10000, 99999));
		return new StringBuilder(hash).append(time).append(randomNum).toString();
	}

	/**
	 * 检查并生成deviceid
	 */
	public static String checkOrMakeNewDevId(Context appContext) {
		String devId = getDevIdFromSDcard(appContext);
		if (!StringUtils.isBlank(devId)) {
			Logs.d("[dev_id] read from sdcard: " + devId);
		} else {
			devId = getDevIdFromLocalStorage(appContext);
			if (!StringUtils.isBlank(devId)) {
				Logs.d("[dev_id] read from local: " + devId);
			} else {
				devId = generateDevId(appContext);
				boolean isSDcardSuccess = writeDevIdToSDcard(appContext, devId);

				if (isSDcardSuccess) {
					Logs.d("[dev_id] write to sdcard: " + devId);
				} else {
					writeDevIdToLocalStorage(appContext, devId);
					Logs.d("[dev_id] write to local: " + devId);
				}
			}
		}
		return devId;
	}

	/**
	 * 获取存放的目录
	 */
	private static String getSDcardDir(Context appContext) {
		// Builds the path <external storage root>/Android/data/<package>/files by hand instead of
		// asking the Context for it.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator
				+ "data" + File.separator + appContext.getPackageName() + File.separator + "files";
	}

	/**
	 * 从sd卡获取devid
	 */
	private static String getDevIdFromSDcard(Context appContext) {
		String devIdFileSDcardPath = getSDcardDir(appContext) + File.separator + DEVID_FILENAME;
		String content = null;
		try {
			content = FileUtils.readFilesToString(devIdFileSDcardPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 存放到sd卡
	 */
	private static boolean writeDevIdToSDcard(Context appContext, String devId) {
		String devIdFileSDcardPath = getSDcardDir(appContext) + File.separator + DEVID_FILENAME;
		boolean writeFile = false;
		try {
			writeFile = FileUtils.writeFile(devIdFileSDcardPath, devId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false both when FileUtils reports failure and when it throws; either case sends
		// the caller to the preferences fallback.
		return writeFile;
	}

	/**
	 * 从本地获取devid
	 */
	private static String getDevIdFromLocalStorage(Context appContext) {
		return PreferencesUtils.getString(appContext, DEVID_FILENAME);
	}

	/**
	 * 存放到本地
	 */
	private static void writeDevIdToLocalStorage(Context appContext, String devId) {
		PreferencesUtils.putString(appContext, DEVID_FILENAME, devId);
	}

	private static int random(int min, int max) {
		// Both bounds are inclusive: for 10000 and 99999, nextInt(90000) gives 0 to 89999, which
		// is then shifted up by 10000.
		return random.nextInt(max - min + 1) + min;
	}

	public static boolean isPushSwitchOn(Context appContext) {
		String val = PreferencesUtils.getString(appContext, PUSH_SWITCH);
		// A switch never set (blank) reads as on; any stored text other than "on", not just "off",
		// reads as off.
		return StringUtils.isBlank(val) || "on".equals(val);
	}

	public static void setPushSwitch(Context appContext, boolean on) {
		PreferencesUtils.putString(appContext, PUSH_SWITCH, on ? "on" : "off");
	}
}
