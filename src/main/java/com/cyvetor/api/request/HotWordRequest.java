/*
 * Builds the GET URL for the index config path, carrying only the shared parameters from
 * AppConfig.getUriBuilder.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;

public class HotWordRequest extends HttpRequestGet {

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/sys/indexconfig");
        return builder.toString();
    }
}
