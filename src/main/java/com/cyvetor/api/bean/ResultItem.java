/*
 * Carries one navigation resource and makes it Parcelable. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, called by CREATOR.createFromParcel, reads them back in
 * exactly that order. The tags travel as a typed list whose elements are rebuilt with
 * ResultItemTag.CREATOR. The no-argument constructor leaves every field at its default, for code
 * that fills the object through setters.
 */
package com.cyvetor.api.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One resource of the navigation API. navType 2 is a game; link is an http URL or
 * "template={json}". Stored as JSON in favourites and history, and passed to the detail page as a
 * Parcelable.
 */
public class ResultItem implements Parcelable {

    private String resId;
    private String title;
    private String img;
    private String desc;
    private String source;
    private String link;
    private int navType;
    private long updateTime;
    private List<ResultItemTag> tags;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getNavType() {
        return navType;
    }

    public void setNavType(int navType) {
        this.navType = navType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<ResultItemTag> getTags() {
        return tags;
    }

    public void setTags(List<ResultItemTag> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here and the read order in the Parcel constructor must stay identical.
        // Inserting or moving one field shifts every later read, so the strings and numbers would
        // land in the wrong fields.
        dest.writeString(this.resId);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.desc);
        dest.writeString(this.source);
        dest.writeString(this.link);
        // The primitives go through writeInt and writeLong, so a default of 0 round-trips as 0 and
        // never as null.
        dest.writeInt(this.navType);
        dest.writeLong(this.updateTime);
        // writeTypedList records the list size and then each tag through its own writeToParcel. A
        // null list is written so that the read side gets null back.
        dest.writeTypedList(this.tags);
    }

    public ResultItem() {
    }

    protected ResultItem(Parcel in) {
        this.resId = in.readString();
        this.title = in.readString();
        this.img = in.readString();
        this.desc = in.readString();
        this.source = in.readString();
        this.link = in.readString();
        this.navType = in.readInt();
        this.updateTime = in.readLong();
        // Tags are rebuilt through ResultItemTag.CREATOR, so each tag's own write order and read
        // order must also agree.
        this.tags = in.createTypedArrayList(ResultItemTag.CREATOR);
    }

    public static final Parcelable.Creator<ResultItem> CREATOR = new Parcelable.Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel source) {
            return new ResultItem(source);
        }

        @Override
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };
}
