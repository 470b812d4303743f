package com.cyvetor.api.bean;

/**
 * A show of the older version, keyed by its numeric showId. The tag has a title and a colour.
 */
public class MovieItem {

    private long showId;
    private String title;
    private String img;
    private long updateTime;
    private ResultItemTag tag;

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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ResultItemTag getTag() {
        return tag;
    }

    public void setTag(ResultItemTag tag) {
        this.tag = tag;
    }
}
