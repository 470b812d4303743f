/*
 * Hosts the home feed: a two-column grid in a PullToLoadView under a ScrollableLayout, refreshed
 * by a SwipeRefreshLayout. HomeLogic fetches the first page and later pages. Its results come back
 * through the HomeCallBack methods here, which fill the adapter from JSON and stop the loading
 * indicators. LocalListLogic's update query reports through onResultChange as a Snackbar. onCreate
 * must build both logic objects before onCreateView calls init, which starts the first queries.
 */
package com.cyvetor.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.galnoro.uibase.widget.scrollablelayout.ScrollableLayout;
import com.cyvetor.R;
import com.cyvetor.api.bean.ResultItem;
import com.cyvetor.logic.HomeLogic;
import com.cyvetor.logic.LocalListLogic;
import com.cyvetor.logic.callback.HomeCallBack;
import com.cyvetor.logic.callback.ResourceChangeCallBack;
import com.cyvetor.ui.base.BaseFragment;
import com.cyvetor.ui.base.UIHelper;
import com.cyvetor.ui.home.items.HomeItemAdapter;
import com.cyvetor.ui.home.items.HomeItemFactory;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements HomeCallBack, ResourceChangeCallBack {

    @InjectView(R.id.homeView)
    PullToLoadView homeView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @InjectView(R.id.tv_info)
    TextView tvInfo;
    @InjectView(R.id.tv_search)
    TextView tvSearch;

    private HomeItemAdapter homeItemAdapter;
    private GridLayoutManager layoutManager;
    private HomeLogic homeLogic;
    /**
     * Passed along to the search screen; init replaces it with the layout's tv_search text, and
     * each first page replaces it with that page's searchHit.
     */
    private String mSearchHit = "";
    private LocalListLogic localListLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeLogic = new HomeLogic(getActivity());
        localListLogic = new LocalListLogic(getActivity());
        // 有菜单
        setHasOptionsMenu(true);
    }

    /**
     * Kept as the Snackbar anchor and for the delayed dismiss in onResultChange.
     */
    View mainView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.inject(this, mainView);
        // 初始化
        init();
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public boolean onBackPressed() {
        boolean activityGoesBack = false;
        // When the layout is scrolled, back scrolls it and the list to the top and returns false
        // without asking BaseFragment; back reaches super only at the top.
        if (mScrollableLayout.getScrollY() > 0) {
            mScrollableLayout.setScrollY(0);
            homeView.getRecyclerView().scrollToPosition(0);
        } else {
            activityGoesBack = super.onBackPressed();
        }
        return activityGoesBack;
    }

    private void init() {

        mSearchHit = tvSearch.getText().toString();

        // 设置
        homeItemAdapter = new HomeItemAdapter();
        // Two columns; the lookup asks the adapter for each position, so an item of span size 2
        // fills a row and one of size 1 takes half of it.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return homeItemAdapter.getSpanSize(position);
            }
        });
        homeView.getRecyclerView().setHasFixedSize(true);
        homeView.getRecyclerView().setLayoutManager(layoutManager);
        homeView.setAdapter(homeItemAdapter);
        // Refresh comes from mSwipeRefreshLayout, so homeView's own pull gesture is off while
        // load-more at the list end stays on.
        homeView.isPullEnabled(false);
        homeView.isLoadMoreEnabled(true);
        mScrollableLayout.getHelper().setCurrentScrollableContainer(homeView.getRecyclerView());

        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Swipe-to-refresh works only at scroll Y 0; at Y 40, say, it is disabled and a
                // downward drag scrolls the content instead of starting a refresh.
                if (currentY == 0) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads the first page and also reruns LocalListLogic's update query.
                homeView.setLoading(true);
                homeLogic.queryFirst();

                localListLogic.queryResultUpdate();
            }
        });

        // 下拉回调
        homeView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                homeView.setLoading(true);
                homeLogic.queryMore();
            }

            @Override
            public void onRefresh() {
                // Unlike the swipe refresh, this path reloads only the first page and skips the
                // update query.
                homeView.setLoading(true);
                homeLogic.queryFirst();
            }
        });

        // 数据
        homeLogic.queryDataCache();
        // 提示
        homeView.setFirstLoad();
        homeLogic.queryFirst();

        localListLogic.queryResultUpdate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        homeLogic.saveState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gets back what saveState wrote into outState; savedInstanceState is null on a fresh
        // start.
        homeLogic.restoreState(savedInstanceState);
    }

    @Override
    public void onFirstSuccess(JSONObject homeData, boolean more) {
        // 设置数据
        fillData(homeData, true);
        // First page: fillData replaces the list, setMore(more) switches load-more on or off, and
        // the swipe spinner stops; UIHelper.firstRun then runs after every successful first page,
        // refreshes included.
        homeView.setLoading(false);
        homeView.setComplete();
        // loadmore是否开启
        homeView.setMore(more);

        // 刷新
        mSwipeRefreshLayout.setRefreshing(false);

        // 第一次加载
        UIHelper.firstRun(getActivity());
    }

    @Override
    public void onMoreSuccess(JSONObject homeData, boolean more) {
        // 设置数据
        fillData(homeData, false);
        // Later pages take the same steps, but fillData appends without clearing the list or
        // touching the header texts.
        homeView.setLoading(false);
        homeView.setComplete();
        // loadmore是否开启
        homeView.setMore(more);

        // 刷新
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFirstFailed() {
        // Both failure callbacks show homeView's error state and stop the spinner; items already
        // loaded stay in the adapter.
        homeView.setRefreshError();
        // 刷新
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMoreFailed() {
        homeView.setRefreshError();
        // 刷新
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSearch(String keyword) {
        Logs.i(keyword);
        UIHelper.startSearch(getActivity(), keyword, mSearchHit);
    }

    @Override
    public void onMoreView(int type) {
        // More-link type codes: 1 opens hot search, 2 the news list and 3 the game list; any other
        // value does nothing.
        switch (type) {
            case 1: {
                UIHelper.startHotSearch(getActivity());
                break;
            }
            case 2: {
                UIHelper.startNewsList(getActivity());
                break;
            }
            case 3: {
                UIHelper.startGameList(getActivity());
                break;
            }
        }
    }

    @OnClick(R.id.rl_search_edt)
    public void onSearchBar(View view) {
        UIHelper.startSearch(getActivity(), "", mSearchHit);
    }

    private void fillData(JSONObject homeData, boolean isFirst) {
        if (isFirst) {
            // Header texts change only on a first page; a missing topInfo or searchHit becomes an
            // empty string, which also empties the value passed to search.
            tvInfo.setText(homeData.optString("topInfo", ""));
            mSearchHit = homeData.optString("searchHit", "");
            tvSearch.setText(mSearchHit);

            // Clearing only for a first page lets later pages append: a first page of 10 items and
            // a second of 10 leave 20 in the adapter.
            homeItemAdapter.clear();
        }

        List<JSONObject> items = HomeItemFactory.cleanNullType(homeData.optJSONArray("items"));
        homeItemAdapter.addAll(items);
        homeItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResultChange(List<ResultItem> resultItems) {
        // res_update_info is formatted with the count, so 3 changed results put 3 into its
        // placeholder; an empty list shows nothing.
        if (resultItems.size() > 0) {
            String sInfo = getString(R.string.res_update_info);

            // LENGTH_INDEFINITE keeps it up until dismissed; the runnable posted below dismisses
            // it after 5000 ms, and its action opens the update page.
            final Snackbar snackbar = Snackbar.make(mainView, String.format(Locale.getDefault(), sInfo, resultItems.size()),
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(getResources().getColor(R.color.lake_blue));
            snackbar.setAction(R.string.see, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startMyUpdate(getActivity());
                }
            });
            snackbar.show();

            // 5 秒后关闭
            mainView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbar.dismiss();
                }
            }, 5000);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_cache_manager is handled; every item, handled or not, still returns super's
        // result.
        switch (item.getItemId()) {
            case R.id.action_cache_manager:
                UIHelper.startCacheManager(getActivity());
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
