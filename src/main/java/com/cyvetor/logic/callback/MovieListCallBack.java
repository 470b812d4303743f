/*
 * Callback interface that receives the list of movie items once loading succeeds.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.MovieItem;

import java.util.List;

/**
 * 监听加载结果
 */
public interface MovieListCallBack {
    void onLoadSuccess(List<MovieItem> data);
}
