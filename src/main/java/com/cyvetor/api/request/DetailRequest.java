/*
 * Builds the GET URL for one show's detail and declares the JSON shapes that its answer maps into.
 * The caller sets the show id with setShowid before the request runs. getUrl then takes the base
 * builder from AppConfig, replaces its path and adds the id as a query parameter. MovieDetail
 * wraps a Result, which holds the show's facts, a Share and groups of download links. Each group
 * (Resources) holds ResourceItem entries, and ResourceItem is the only type here that can be
 * parcelled.
 */
package com.cyvetor.api.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's movie detail: GET /show/detail?showid=N.
 */
public class DetailRequest extends HttpRequestGet {

    /**
     * Defaults to 0, so a request sent without a call to setShowid asks for showid=0.
     */
    private long showid;

    @Override
    public String getUrl() {
        // encodedPath replaces any path the base builder already has, and it takes the path as
        // given, without percent-encoding.
        Uri.Builder builder = AppConfig.getUriBuilder().encodedPath("/show/detail");
        // appendQueryParameter adds the id after the path; a show id of 42 gives
        // /show/detail?showid=42.
        builder.appendQueryParameter("showid", Long.toString(showid));
        return builder.toString();
    }

    public void setShowid(long showid) {
        this.showid = showid;
    }

    /**
     * The typed envelope of the answer; result stays null if the answer has no result object.
     */
    public static class MovieDetail extends HttpResult {

        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {

        private long showId;
        private String title;
        private String img;
        /**
         * Every list field starts as an empty list. The getters therefore return an empty list,
         * not null, unless something sets null through a setter.
         */
        private List<String> performers = new ArrayList<String>();
        private List<String> area = new ArrayList<String>();
        private List<String> genre = new ArrayList<String>();
        private String showDate;
        /**
         * The score and showDate are kept as the strings received; nothing in this class parses
         * them.
         */
        private String score;
        private long updateTime;
        private String desc;
        private Share share;
        /**
         * One Resources entry for each group of links, each with its own type code.
         */
        private List<Resources> downloads = new ArrayList<Resources>();

        public long getShowId() {
            return showId;
        }

        public void setShowId(long showId) {
            this.showId = showId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<String> getPerformers() {
            return performers;
        }

        public void setPerformers(List<String> performers) {
            this.performers = performers;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public List<String> getGenre() {
            return genre;
        }

        public void setGenre(List<String> genre) {
            this.genre = genre;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public Share getShare() {
            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        public List<Resources> getDownloads() {
            return downloads;
        }

        public void setDownloads(List<Resources> downloads) {
            this.downloads = downloads;
        }
    }

    /**
     * One group of links; the type names the tab (1 cloud disk, 2 Thunder, 3 web, 4 HG player).
     */
    public static class Resources {

        private int type;
        private List<ResourceItem> resources = new ArrayList<ResourceItem>();

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<ResourceItem> getResources() {
            return resources;
        }

        public void setResources(List<ResourceItem> resources) {
            this.resources = resources;
        }
    }

    /**
     * The only Parcelable type in this file, so a single link entry can be put into a Parcel or an
     * Intent without its group.
     */
    public static class ResourceItem implements Parcelable {

        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the order read in the Parcel constructor below: title first, then link.
            dest.writeString(this.title);
            dest.writeString(this.link);
        }

        public ResourceItem() {
        }

        protected ResourceItem(Parcel in) {
            this.title = in.readString();
            this.link = in.readString();
        }

        public static final Parcelable.Creator<ResourceItem> CREATOR = new Parcelable.Creator<ResourceItem>() {
            @Override
            public ResourceItem createFromParcel(Parcel source) {
                return new ResourceItem(source);
            }

            @Override
            public ResourceItem[] newArray(int size) {
                return new ResourceItem[size];
            }
        };
    }

    /**
     * The title and URL for sharing the show. Unlike ResourceItem, this type has no Parcel
     * support.
     */
    public static class Share {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
