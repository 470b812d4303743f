/*
 * Routes a media URI to whatever should play it. The three-argument play looks up a configured
 * Player for the URI's scheme through AppConfig, and opens the URI in the in-app web browser when
 * none is configured. The Player overload handles "xg" URIs itself by handing them to
 * P2PPlayUtils. Other URIs go to a system ACTION_VIEW intent when the player's package is
 * installed; otherwise an install prompt opens the player's download link through that same intent
 * path. The class holds no state, so each call stands alone.
 */
package com.cyvetor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.Player;
import com.cyvetor.ui.base.UIHelper;
import com.cyvetor.ui.dialog.InstallPromptDialog;
import com.bellalio.P2PPlayUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 播放器工具类
 */
public class PlayerUtils {

	public static void play(final Context context, Uri uri, String title) {

		String scheme = uri.getScheme();

		Player player = AppConfig.getPlayer(context, scheme);
		if (player != null) {
			play(context, uri, player);
		} else {
			// 系统默认情况下使用 浏览器打开
			playWebBrowser(context, uri, title);

		}
	}

	public static void play(final Context context, Uri uri, final Player player) {
		// On the "xg" branch the player argument is never read, so no install check happens there.
		if (uri.getScheme().equals("xg")) {
			String decodeUri = Uri.decode(uri.toString());
			Uri xguri = Uri.parse(decodeUri);
			String p2purl = xguri.toString().replace("xg://", "ftp://");
			P2PPlayUtils.play(context, p2purl);
		} else {
			// A player whose package name is null or empty always leads to the install prompt,
			// because checkApkExist returns false for it.
			if (checkApkExist(context, player.getApp_package())) {
				playSysView(context, uri);
			}
			// 提示安装
			else {
				InstallPromptDialog dialog = new InstallPromptDialog(context);
				dialog.setMessage(player.getMessage_prompt());
				dialog.setOnInstallClick(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// This local uri shadows the method parameter, so the button opens the
						// player's download link rather than the media; playback is not retried
						// after installing.
						Uri uri = Uri.parse(player.getDownload_link());
						playSysView(context, uri);
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * 以系统浏览器播放
	 * 
	 * @param context
	 * @param uri
	 */
	private static void playWebBrowser(Context context, Uri uri, String title) {
		UIHelper.startWebBrowser(context, uri.toString(), title);
	}

	/**
	 * 系统view播放
	 * 
	 * @param context
	 * @param uri
	 */
	private static void playSysView(Context context, Uri uri) {
		try {
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// The context passed in need not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} catch (ActivityNotFoundException e) {
			// A missing handler is only logged, so the user sees no feedback.
			e.printStackTrace();
		}
	}

	private static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		try {
			// Runs the getprop shell command and keeps only the first line of its output; that is
			// null when the command prints nothing, and any IOException returns null.
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {

			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {

				}
			}
		}
		return line;
	}

	/**
	 * 检查apk是否安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	private static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// The GET_UNINSTALLED_PACKAGES flag also matches a package that was removed but kept
			// its data, so that case counts as installed.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
