/*
 * Builds the GET URL for the game list. The start value is sent as a query parameter, and
 * GameListResult is the response shape, wrapping a GameList.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.GameList;

public class GameListRequest extends HttpRequestGet {

    /**
     * Empty by default, so a request made before setStart sends "start=" with no value.
     */
    private String start = "";

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/game/list");
        // The start value is appended after the shared parameters, so the URL ends in something
        // like "&start=20".
        builder.appendQueryParameter("start", start);
        return builder.toString();
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public static class GameListResult extends HttpResult {

        private GameList result;

        public GameList getResult() {
            return result;
        }

        public void setResult(GameList result) {
            this.result = result;
        }

    }
}
