package com.galnoro.uibase.widget.pulltoloadview;

/**
 * What a PullToLoadView asks of its owner: the next page when the list is scrolled to its bottom,
 * and the first page again on a pull (or on the retry button of the error state).
 */
public interface PullCallback {

    void onLoadMore();

    void onRefresh();
}
