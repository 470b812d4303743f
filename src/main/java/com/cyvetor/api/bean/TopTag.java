/*
 * Pairs a tab title with a config key and makes the pair Parcelable. writeToParcel writes the
 * title and then the key, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order.
 */
package com.cyvetor.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A top tab of the older version: its title and the config key of the index page it shows.
 */
public class TopTag implements Parcelable {

    private String title;
    private String configKey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfigKey() {
        return configKey;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the reads in the Parcel constructor. Both fields are
        // strings, so swapping the two lines would silently swap the title and the key.
        dest.writeString(this.title);
        dest.writeString(this.configKey);
    }

    public TopTag() {
    }

    protected TopTag(Parcel in) {
        this.title = in.readString();
        this.configKey = in.readString();
    }

    public static final Parcelable.Creator<TopTag> CREATOR = new Parcelable.Creator<TopTag>() {
        @Override
        public TopTag createFromParcel(Parcel source) {
            return new TopTag(source);
        }

        @Override
        public TopTag[] newArray(int size) {
            return new TopTag[size];
        }
    };
}
