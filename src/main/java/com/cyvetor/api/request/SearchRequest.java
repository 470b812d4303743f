/*
 * Builds the paged GET for a keyword search and declares the shape of its answer. A caller sets
 * the keyword and, for each later page, the start token from the previous answer's SearchData.
 * getUrl then adds both as query parameters. SearchData holds that token, the more flag and two
 * lists of hits, and each list starts empty.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.api.bean.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest extends HttpRequestGet {

    private String keyword;

    /**
     * Starts as "" and not null, so getUrl and getStart().length() work before setStart is ever
     * called.
     */
    private String start = "";

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/nav/search");
        // The value is percent-encoded, so a keyword "a b" goes out as keyword=a%20b.
        builder.appendQueryParameter("keyword", keyword);
        // Sent even when empty, so the URL always carries both parameters.
        builder.appendQueryParameter("start", start);
        return builder.toString();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getStart() {
        return start;
    }

    /**
     * An empty start asks for the first page. Callers test getStart().length(), so null is kept
     * as "".
     */
    public void setStart(String start) {
        this.start = start == null ? "" : start;
    }

    public static class SearchResult extends HttpResult {

        private SearchData result;

        public SearchData getResult() {
            return result;
        }

        public void setResult(SearchData result) {
            this.result = result;
        }
    }

    /**
     * One page of hits. The main version reads resultList; the older version's screen reads list.
     * A form the server did not send stays empty.
     */
    public static class SearchData {

        /**
         * The token for the next page; pass it back through setStart for the following request.
         */
        private String start;
        private int more;
        /**
         * Both lists start empty, so the getters give an empty list for whichever form is absent.
         */
        private List<ResultItem> resultList = new ArrayList<ResultItem>();
        private List<MovieItem> list = new ArrayList<MovieItem>();

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<ResultItem> getResultList() {
            return resultList;
        }

        public void setResultList(List<ResultItem> resultList) {
            this.resultList = resultList;
        }

        public List<MovieItem> getList() {
            return list;
        }

        public void setList(List<MovieItem> list) {
            this.list = list;
        }
    }
}
