/*
 * Shows a paged news list with pull-to-refresh and load-more. The refresh and load-more gestures
 * call NewsListLogic, which answers through the NewsListCallBack methods. The first-page callback
 * replaces the list, and the later-page callback appends to it. onCreate creates listLogic and
 * super.onCreateView creates pullToLoadView; onCreateView needs both before it starts the first
 * query.
 */
package com.cyvetor.ui.home.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadViewHolder;
import com.cyvetor.api.bean.NewsItem;
import com.cyvetor.logic.NewsListLogic;
import com.cyvetor.logic.callback.NewsListCallBack;
import com.cyvetor.ui.base.BaseFragmentRecyclerView;
import com.cyvetor.ui.holder.NewsHolder;

import java.util.List;

public class NewsListFragment extends BaseFragmentRecyclerView implements NewsListCallBack {

    private LinearLayoutManager  mLayoutManager = null;
    private NewsAdapter  adapter = null;

    private NewsListLogic listLogic = null;

    View mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The logic is built before onCreateView, which immediately starts a query through it.
        this.listLogic = new NewsListLogic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and creates pullToLoadView, which every following
        // statement uses.
        mainView = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new NewsAdapter();

        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        pullToLoadView.setAdapter(adapter);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                // The view is flagged as loading before the query. Only the finished callbacks
                // clear this flag with setLoading(false).
                pullToLoadView.setLoading(true);
                listLogic.queryMore();
            }
            @Override
            public void onRefresh() {
                pullToLoadView.setLoading(true);
                listLogic.queryFirst();
            }
        });
        pullToLoadView.isPullEnabled(true);
        pullToLoadView.isLoadMoreEnabled(true);
        // The view enters its first-load state, and the first page is requested right away,
        // without waiting for a gesture.
        pullToLoadView.setFirstLoad();
        listLogic.queryFirst();
        return mainView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any ButterKnife-injected view references once the view is destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void onLoadFirstFinished(List<NewsItem> resultItems, boolean more) {
        // Clearing before adding makes a refresh replace the rows instead of doubling them. The
        // more flag sets whether load-more remains enabled.
        adapter.clear();
        adapter.addAll(resultItems);
        adapter.notifyDataSetChanged();
        pullToLoadView.setLoading(false);
        pullToLoadView.isPullEnabled(true);
        pullToLoadView.setComplete();
        pullToLoadView.setMore(more);
    }

    @Override
    public void onLoadMoreFinished(List<NewsItem> resultItems, boolean more) {
        // Each additional page is appended after the current rows.
        adapter.addAll(resultItems);
        adapter.notifyDataSetChanged();
        pullToLoadView.setLoading(false);
        pullToLoadView.isPullEnabled(true);
        pullToLoadView.setComplete();
        pullToLoadView.setMore(more);
    }

    @Override
    public void onLoadFirstError(String msg) {
        // When the first page fails, the list is emptied; when a later page fails, the existing
        // rows are kept.
        adapter.clear();
        adapter.notifyDataSetChanged();
        pullToLoadView.setRefreshError();
    }

    @Override
    public void onLoadMoreError(String msg) {
        pullToLoadView.setRefreshError();
    }

    /**
     * Every row uses NewsHolder, so the cast during binding holds for all child rows.
     */
    private static class NewsAdapter extends PullToLoadAdapter<NewsItem> {

        @Override
        public PullToLoadViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return NewsHolder.build(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewsItem data = getItem(position);
            ((NewsHolder)holder).setData(data);
        }
    }

}
