package com.cyvetor.api.sqlite.old;

/**
 * Entity mapped to table MY_FAVORITES of the old database "my-notes-db": one favourite show, keyed
 * by its numeric show id.
 */
public class MyFavorites {

    private Long dataId;
    /** Not-null value. */
    private String content;
    private Long createtime;

    public MyFavorites(Long dataId, String content, Long createtime) {
        this.dataId = dataId;
        this.content = content;
        this.createtime = createtime;
    }

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    /** Not-null value. */
    public String getContent() {
        return content;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

}
