/*
 * Feeds ResultItem rows into a pull-to-load list. Rows that the base adapter reports as data get
 * their navigation type as their view type. That type picks the holder: 2 builds a game holder and
 * any other value builds a movie holder. Binding hands each item to its holder through DataBinder.
 */
package com.cyvetor.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.ui.holder.DataBinder;
import com.cyvetor.ui.holder.ResultItemGameHolder;
import com.cyvetor.ui.holder.ResultItemMovieHolder;

public class ResultItemAdapter  extends PullToLoadAdapter<ResultItem> {
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ResultItem data = getItem(position);
		
		((DataBinder)holder).setData(data);
	}
	
	@Override
	public int getItemViewType(int position) {
		int viewType = super.getItemViewType(position);
		// 1000: a real data row, typed by its navigation type
		if(viewType == 1000){
			viewType = getItem(position).getNavType();
		}		
		return viewType;
	}

	@Override
	public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
		  return viewType == 2 ? ResultItemGameHolder.build(parent) : ResultItemMovieHolder.build(parent);
	}
}
