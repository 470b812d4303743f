/*
 * Callback interface that receives the list of movie items whose data changed.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.api.bean.MovieItem;

import java.util.List;

/**
 * 监听数据变化
 */
public interface MovieChangeCallBack {
    void onMovieChange(List<MovieItem> changedData);
}
