package com.cyvetor.api.bean;

import java.util.List;

/**
 * One page of news rows. start is the token of the next page; more is 1 while pages follow.
 */
public class NewsList {

    private String start;
    private int more;
    private List<NewsItem> resultList;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public List<NewsItem> getResultList() {
        return resultList;
    }

    public void setResultList(List<NewsItem> resultList) {
        this.resultList = resultList;
    }
}
