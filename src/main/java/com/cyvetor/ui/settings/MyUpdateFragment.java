/*
 * Displays the result items returned by LocalListLogic.queryResultUpdate in a pull-to-refresh
 * list. There is no options menu here. onCreate builds the logic object and onCreateView wires the
 * list and sends the first query. Each pull repeats that query. Lists delivered to onResultChange
 * replace the adapter contents and end the loading state.
 */
package com.cyvetor.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.logic.LocalListLogic;
import com.cyvetor.logic.callback.ResourceChangeCallBack;
import com.cyvetor.ui.adapter.ResultItemAdapter;
import com.cyvetor.ui.base.BaseFragmentRecyclerView;

import java.util.List;

public class MyUpdateFragment extends BaseFragmentRecyclerView implements ResourceChangeCallBack {
    View mainView;

    private ResultItemAdapter adapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    private LocalListLogic listLogic = null;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Created in onCreate so it already exists when onCreateView sends its first query.
        listLogic = new LocalListLogic(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pullToLoadView is read only after the base class has built the view.
        mainView = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new ResultItemAdapter();

        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        /**
         * set adapter
         */
        pullToLoadView.setAdapter(adapter);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                pullToLoadView.setLoading(true);
            }

            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                listLogic.queryResultUpdate();
            }
        });
        pullToLoadView.isPullEnabled(true);
        // With load-more off, a pull-to-refresh is the only way to re-query after the first load.
        pullToLoadView.isLoadMoreEnabled(false);
        // Marks the first load, which stays in progress until onResultChange calls setComplete.
        pullToLoadView.setFirstLoad();

        listLogic.queryResultUpdate();

        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResultChange(List<ResultItem> resultItems) {
        // Clear then addAll swaps in the new list whole, so repeated results never duplicate rows.
        adapter.clear();
        adapter.addAll(resultItems);
        adapter.notifyDataSetChanged();
        pullToLoadView.setComplete();
    }
}
