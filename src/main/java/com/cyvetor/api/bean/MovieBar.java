/*
 * Plain data holder for one wide show row: a numeric show id, a title, a picture URL and one tag.
 * It has only getters and setters.
 */
package com.cyvetor.api.bean;

/**
 * A full-width show row of the older version's index page.
 */
public class MovieBar {

    /**
     * A numeric id, unlike the string resId that ResultItem uses.
     */
    private long showId;
    private String title;
    private String img;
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

    public ResultItemTag getTag() {
        return tag;
    }

    public void setTag(ResultItemTag tag) {
        this.tag = tag;
    }
}
