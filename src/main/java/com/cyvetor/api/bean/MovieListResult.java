package com.cyvetor.api.bean;

import java.util.List;

/**
 * One page of shows of the older version. start is the token of the next page; more is 1 while
 * pages follow.
 */
public class MovieListResult {

    private String start;
    private int more;
    private List<MovieItem> list;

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

    public List<MovieItem> getList() {
        return list;
    }

    public void setList(List<MovieItem> list) {
        this.list = list;
    }
}
