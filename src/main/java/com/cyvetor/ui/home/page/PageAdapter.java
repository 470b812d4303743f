/*
 * Adapter for the home page list, which holds mixed data objects. It maps each child item to a
 * view type through ItemHolderFactory and lets the factory build the matching holder. It binds by
 * passing the raw object to the holder's setData.
 */
package com.cyvetor.ui.home.page;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.ui.holder.DataBinder;
import com.cyvetor.ui.holder.ItemHolderFactory;

/**
 * 首页
 * 
 */
public class PageAdapter extends PullToLoadAdapter<Object> {

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // child items take the type resolved by the factory, if it knows the data
        if (viewType == 1000) {
            int type = ItemHolderFactory.getViewType(getItem(position));
            // -1 is the factory's answer for data it does not recognise; such an item keeps the
            // base type.
            if(type != -1){
                viewType = type;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder bound here must implement DataBinder, or this cast throws.
        Object obj = getItem(position);
        ((DataBinder) holder).setData(obj);
    }


    @Override
    public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return ItemHolderFactory.buildHolder(viewType, parent);
    }

}
