/*
 * Holds a tag's text and its colour string and makes the pair Parcelable. writeToParcel writes the
 * title and then the colour, and the Parcel constructor, reached through CREATOR, reads them in
 * that order. ResultItem nests these tags inside its own parcel through CREATOR.
 */
package com.cyvetor.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A label shown on a resource row: its text and its colour as "#RRGGBB".
 */
public class ResultItemTag implements Parcelable {

    private String title;
    private String color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. Either field may be null and
        // round-trips as null.
        dest.writeString(this.title);
        dest.writeString(this.color);
    }

    public ResultItemTag() {
    }

    protected ResultItemTag(Parcel in) {
        this.title = in.readString();
        this.color = in.readString();
    }

    public static final Parcelable.Creator<ResultItemTag> CREATOR = new Parcelable.Creator<ResultItemTag>() {
        @Override
        public ResultItemTag createFromParcel(Parcel source) {
            return new ResultItemTag(source);
        }

        @Override
        public ResultItemTag[] newArray(int size) {
            return new ResultItemTag[size];
        }
    };
}
