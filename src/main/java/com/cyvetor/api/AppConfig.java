/*
 * Supplies the server addresses and the query parameters shared by every API request.
 * getUriBuilder starts each URL at the nav API host and adds the version code, the device id, the
 * API version and, in debug mode, debug=1. Each request class then sets its own path.
 * getVersionCode keeps the package version in a static field after the first successful lookup.
 * getPlayer reads the app_config.json that AppConfigRequest writes and returns the Player whose
 * scheme matches.
 */
package com.cyvetor.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.cyvetor.DGApplication;
import com.cyvetor.api.bean.Player;
import com.cyvetor.api.request.AppConfigRequest;
import com.cyvetor.push.PushMessageHelper;

public class AppConfig {

    private static final String API_VERSION = "2";

    public static String getAppUrl() {
        return "http://www.searchsite.example";
    }

    public static String getCommonProblemUrl() {
        return "http://s.navhost.example/static/help/index.html";
    }

    /**
     * The page of a web template, e.g. "news" gives http://s.navhost.example/template/news.html.
     */
    public static String getTemplateUrl(String templateId) {
        return "http://s.navhost.example/template/" + templateId + ".html";
    }

    /**
     * Columns of the poster grids: 3 in portrait, 6 in landscape.
     */
    public static int getGridSpanCount(Context context) {
        return BasicUiUtils.isScreenLandscape(context) ? 6 : 3;
    }

    public static Uri.Builder getUriBuilder() {
        Uri.Builder builder = Uri.parse("http://nav.api.navhost.example").buildUpon();
        // Uses the static application context, so this works only after DGApplication.onCreate has
        // stored it.
        builder.appendQueryParameter("version_code", Integer.toString(AppConfig.getVersionCode(DGApplication.getAppContext())));
        builder.appendQueryParameter("dev_id", PushMessageHelper.instance().getDevId());
        builder.appendQueryParameter("api_version", API_VERSION);
        if(DGApplication.isDebugMode()) {
            builder.appendQueryParameter("debug", "1");
        }
        return builder;
    }

    private static int versionCode = 0;
    public static int getVersionCode(Context context) {
        // A value of 0 means the version has not been read yet or the lookup failed, so a failed
        // lookup is tried again on the next call.
        if (versionCode > 0) {
            return versionCode;
        }
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        return versionCode;
    }

    public static Player getPlayer(Context context, String scheme) {
        String json = FileUtils.readPrivateFile(context, "app_config.json");
        try {
            AppConfigRequest.AppConfigResult config = JsonUtils.JsonToObject(json, AppConfigRequest.AppConfigResult.class);
            // Any exception while parsing or looping, such as an empty file or a null result list,
            // is caught below and the method returns null.
            for (Player player : config.getResult()) {
                // Matching ignores case, so a scheme passed as "HTTP" matches a player stored with
                // "http".
                if (player.getScheme().equalsIgnoreCase(scheme)) {
                    return player;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
