/*
 * Plain data holder for one news row: an id, a headline, tag text, a comment count and a list of
 * cover picture URLs. It has only getters and setters.
 */
package com.cyvetor.api.bean;

import java.util.List;

/**
 * One news row: 1 or 2 covers show one big picture, 3 covers a row of three.
 */
public class NewsItem {

    private String infoId;
    private String title;
    private String tag;
    private int cmtCount;
    /**
     * The class puts no limit on the number of covers and does not tell null apart from an empty
     * list.
     */
    private List<String> covers;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getCmtCount() {
        return cmtCount;
    }

    public void setCmtCount(int cmtCount) {
        this.cmtCount = cmtCount;
    }

    public List<String> getCovers() {
        return covers;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }
}
