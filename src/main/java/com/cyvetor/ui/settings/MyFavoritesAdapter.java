/*
 * Adapts MovieItem entries for a pull-to-load list exactly as BrowseHistoryAdapter does:
 * MovieItemHolder.build creates each row, and the item at that position goes to its setData. Item
 * storage lives in PullToLoadAdapter, not here.
 */
package com.cyvetor.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.ui.holder.MovieItemHolder;

public class MyFavoritesAdapter extends PullToLoadAdapter<MovieItem> {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieItem data = getItem(position);
        ((MovieItemHolder) holder).setData(data);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return MovieItemHolder.build(parent);
    }
}
