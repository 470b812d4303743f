/*
 * Base fragment that inflates a shared pull-to-refresh layout and exposes its PullToLoadView to
 * subclasses through a protected field. The field stays null until onCreateView has run.
 */
package com.cyvetor.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.cyvetor.R;

public abstract class BaseFragmentRecyclerView extends BaseFragment {
	View mainView ;
	protected PullToLoadView pullToLoadView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView  = inflater.inflate(R.layout.fragment_pull_refresh_recyclerview, container, false);
		pullToLoadView = (PullToLoadView) mainView.findViewById(R.id.pullToLoadView);
		
		return mainView;
	}

}
