/*
 * Describes a GET with no parameters for the filter configuration, and the nested shapes of its
 * answer. Result wraps a list of ItemType rows, and each row has a category string and a list of
 * Item choices. getUrl only replaces the path on AppConfig's base builder, so the URL adds no
 * query of its own.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's filter rows: GET /show/filter/config. Each row names its category (cat) and
 * its choices (title shown, value sent in FilterRequest's filter).
 */
public class FilterConfigRequest extends HttpRequestGet {

    @Override
    public String getUrl() {
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/show/filter/config");
        return builder.toString();
    }

    public static class Result extends HttpResult {

        /**
         * Starts empty, so callers can loop over the rows without a null check unless a setter
         * stores null.
         */
        private List<ItemType> result = new ArrayList<ItemType>();

        public List<ItemType> getResult() {
            return result;
        }

        public void setResult(List<ItemType> result) {
            this.result = result;
        }
    }

    public static class ItemType {

        private String cat;
        /**
         * Also starts empty, for the same reason, for a category that comes with no choices.
         */
        private List<Item> items = new ArrayList<Item>();

        public String getCat() {
            return cat;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    public static class Item {

        private String title;
        /**
         * The value to send for this choice, kept apart from the title that is shown.
         */
        private String value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
