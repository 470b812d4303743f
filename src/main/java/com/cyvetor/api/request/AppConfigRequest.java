/*
 * Fetches the remote app config and keeps it in the private file app_config.json, which
 * AppConfig.getPlayer parses. The constructor seeds that file, so players can be looked up before
 * any response arrives. init builds the request, registers it as its own success listener and runs
 * it. Each successful response replaces the stored file.
 */
package com.cyvetor.api.request;

import android.content.Context;
import android.net.Uri;

import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.galnoro.common.commonUtils.fileUtils.ResourceUtils;
import com.galnoro.httpbase.HttpRequestGet;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.Player;

import java.util.List;

public class AppConfigRequest extends HttpRequestGet implements HttpSuccessEvent<String> {

    private Context context;

    public AppConfigRequest(Context context) {
        this.context = context;
        // 初始化配置文件
        initCache();
    }

    private void initCache() {
        String fileName = "app_config.json";
        String json = FileUtils.readPrivateFile(context, fileName);
        // If nothing has been saved yet, the config bundled in the assets is used instead.
        if (json.length() == 0) {
            json = ResourceUtils.getFileFromAssets(context, fileName);
        }
        // The file is written back even when it was read from private storage unchanged.
        FileUtils.writePrivateFile(context, fileName, json);
    }

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/sys/appconfig");
        return builder.toString();
    }

    @Override
    public void onSuccess(String response, String url, int actionId) {
        // The body is stored as received; getPlayer parses it again on every call.
        FileUtils.writePrivateFile(context, "app_config.json", response);
    }

    public static void init(Context context) {
        AppConfigRequest appconfig = new AppConfigRequest(context);
        // The request listens to itself, so onSuccess on this same instance saves the response.
        appconfig.setRequestListener(appconfig);
        appconfig.execute();
    }

    public static class AppConfigResult extends HttpResult {
        private List<Player> result;

        public List<Player> getResult() {
            return result;
        }

        public void setResult(List<Player> result) {
            this.result = result;
        }
    }
}
