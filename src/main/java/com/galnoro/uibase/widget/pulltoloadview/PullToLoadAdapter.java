package com.galnoro.uibase.widget.pulltoloadview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter holding a list of items. Every data row has the view type 1000; subclasses may map it to
 * their own types and build their holders in onCreateChildViewHolder. Without a custom header,
 * adapter positions are item indices. With one, it is the row at position 0 and item i is at
 * position i + 1; getItem always takes an item index.
 */
public abstract class PullToLoadAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1000;
    private static final int TYPE_HEADER = 1001;

    private final List<T> mItems = new ArrayList<T>();

    protected View customHeaderView;

    public void setCustomHeaderView(View view) {
        customHeaderView = view;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Appends the items. The caller notifies the list.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Removes every item (the header stays). The caller notifies the list.
     */
    public void clear() {
        mItems.clear();
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (customHeaderView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && customHeaderView != null) {
            if (customHeaderView.getLayoutParams() == null) {
                customHeaderView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new PullToLoadViewHolder(customHeaderView);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    public abstract PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * Number of items, without the header row.
     */
    int getDataCount() {
        return mItems.size();
    }
}
