/*
 * Holds one titled group of keyword strings and makes it Parcelable. writeToParcel writes the
 * title and then the keyword list, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.cyvetor.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A named group of hot keywords; each group is one page of the hot search tabs.
 */
public class KeywordsList implements Parcelable {

    private String title;
    private List<String> keywords;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor. A null keyword
        // list is written as null and is read back as null.
        dest.writeString(this.title);
        dest.writeStringList(this.keywords);
    }

    public KeywordsList() {
    }

    protected KeywordsList(Parcel in) {
        this.title = in.readString();
        // createStringArrayList always returns a new ArrayList, whatever list type was written.
        this.keywords = in.createStringArrayList();
    }

    public static final Parcelable.Creator<KeywordsList> CREATOR = new Parcelable.Creator<KeywordsList>() {
        @Override
        public KeywordsList createFromParcel(Parcel source) {
            return new KeywordsList(source);
        }

        @Override
        public KeywordsList[] newArray(int size) {
            return new KeywordsList[size];
        }
    };
}
