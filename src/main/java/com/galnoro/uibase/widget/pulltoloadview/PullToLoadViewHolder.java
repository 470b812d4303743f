package com.galnoro.uibase.widget.pulltoloadview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of a PullToLoadAdapter.
 */
public class PullToLoadViewHolder extends RecyclerView.ViewHolder {

    public PullToLoadViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates a row layout with the list's layout params, without adding it to the list.
     */
    public static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
