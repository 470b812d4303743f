/*
 * Adapts a list of JSON objects for a pull-to-load list. Each row's view type comes from the
 * object's own "type" field, and HomeItemFactory turns that type into a holder and a column span;
 * each holder then receives the raw JSON object.
 */
package com.cyvetor.ui.home.items;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.ui.holder.DataBinder;

import org.json.JSONObject;

public class HomeItemAdapter extends PullToLoadAdapter<JSONObject> {

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Only a base type of 1000 is replaced by the item's "type" field, which optInt reads as 0
        // when it is absent. Any other base type is returned unchanged.
        if (type == 1000) {
            type = getItem(position).optInt("type");
        }
        return type;
    }

    public int getSpanSize(int position) {
        return HomeItemFactory.getSpanSize(getItemViewType(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject data = getItem(position);
        ((DataBinder)holder).setData(data);
    }

    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return HomeItemFactory.buildHolder(viewType, parent);
    }




}
