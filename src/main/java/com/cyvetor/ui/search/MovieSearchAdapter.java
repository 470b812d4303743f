/*
 * Feeds MovieItem data to a pull-to-load list: every child view, whatever its view type, is built
 * as a MovieItemHolder, and binding passes the item at that position to the holder.
 */
package com.cyvetor.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.ui.holder.MovieItemHolder;

public class MovieSearchAdapter extends PullToLoadAdapter<MovieItem> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MovieItem data = getItem(position);
        ((MovieItemHolder)holder).setData(data);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MovieItemHolder.build(parent);
    }
}
