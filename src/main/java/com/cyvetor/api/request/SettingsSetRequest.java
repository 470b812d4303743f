/*
 * POSTs one name/value setting. The caller sets name and val, getUrl gives the fixed settings path
 * on AppConfig's base builder, and FillParams puts both values into the request parameters. Result
 * has no fields.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.android.http.RequestMap;
import com.galnoro.httpbase.HttpRequestPost;
import com.cyvetor.api.AppConfig;

/**
 * Stores one setting of this device (dev_id) on the server, e.g. name PUSH_SWITCH, val on/off.
 */
public class SettingsSetRequest extends HttpRequestPost {

    private String name;

    private String val;

    public void setName(String name) {
        this.name = name;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/settings/set");
        return builder.toString();
    }

    @Override
    protected void FillParams(RequestMap params) {
        // The two fields are read only when the parameters are filled, so both setters must run
        // before that point.
        params.put("name", name);
        params.put("val", val);
    }

    public static class Result extends HttpResult {
    }
}
