/*
 * Builds the GET URL for the news list at the information list path. The start value is sent as a
 * query parameter, and NewsListResult is the response shape, wrapping a NewsList.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.NewsList;

public class NewsListRequest extends HttpRequestGet {

    /**
     * Empty by default, so the first request sends "start=" with no value until setStart is
     * called.
     */
    private String start = "";

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/information/list");
        // Added after the shared parameters, for example "...&api_version=2&start=10".
        builder.appendQueryParameter("start", start);
        return builder.toString();
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public static class NewsListResult extends HttpResult {
        private NewsList result;

        public NewsList getResult() {
            return result;
        }

        public void setResult(NewsList result) {
            this.result = result;
        }
    }
}
