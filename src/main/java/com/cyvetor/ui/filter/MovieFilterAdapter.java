/*
 * Binds filter results into grid cells, putting each MovieItem into a MovieItemHolder; when a
 * custom header is set, that header takes adapter position 0.
 */
package com.cyvetor.ui.filter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.ui.holder.MovieItemHolder;

public class MovieFilterAdapter extends PullToLoadAdapter<MovieItem> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a header, position 0 is the header itself and has no item to bind. Later positions
        // shift down by one, so position 3 reads item 2.
        if (customHeaderView != null && position == 0)
            return;
        if (customHeaderView != null)
            position--;
        MovieItem data = getItem(position);
        ((MovieItemHolder) holder).setData(data);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MovieItemHolder.build(parent);
    }
}
