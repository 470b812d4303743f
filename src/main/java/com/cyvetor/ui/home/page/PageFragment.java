/*
 * Home page tab that shows a grid of mixed rows, with pull-to-refresh and no load-more. onCreate
 * takes the config key from the arguments and creates PageLogic for it, along with MovieListLogic.
 * onCreateView builds the adapter, the grid layout and the refresh and retry handlers.
 * onActivityCreated either shows a restored page result or starts a cache read plus network
 * queries. Page results come in through onLoadSuccess and onLoadError, which replace the adapter
 * contents, and onMovieChange reports updated movies in a snackbar.
 */
package com.cyvetor.ui.home.page;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullCallback;
import com.cyvetor.R;
import com.cyvetor.api.bean.MovieItem;
import com.cyvetor.api.bean.TopTag;
import com.cyvetor.api.request.PageRequest;
import com.cyvetor.logic.MovieListLogic;
import com.cyvetor.logic.PageLogic;
import com.cyvetor.logic.callback.MovieChangeCallBack;
import com.cyvetor.logic.callback.PageLoadCallBack;
import com.cyvetor.ui.base.AutoGridLayoutManager;
import com.cyvetor.ui.base.BaseFragmentRecyclerView;
import com.cyvetor.ui.base.UIHelper;
import com.cyvetor.ui.holder.ItemHolderFactory;

import java.util.List;
import java.util.Locale;

public class PageFragment extends BaseFragmentRecyclerView implements PageLoadCallBack,MovieChangeCallBack {
    private static final String TAG = "PageFragment";

    private PageRequest request = new PageRequest();

    private PageAdapter adapter;

    /**
     * Kept as a field so the span lookup can read the current span count.
     */
    private AutoGridLayoutManager mLayoutManager = null;

    View mainView;

    private PageLogic logic = null;
    /**
     * Passed to PageLogic.init to choose which page configuration loads.
     */
    private String configKey;

    private MovieListLogic movieListLogic = null;

    /**
     * configKey starts as homePage.json; onCreate takes the one in the arguments, if any, and hands
     * it to logic.init.
     */
    public PageFragment(){
        configKey = "homePage.json";
    }

    /**
     * Builds a tab for one TopTag with its title and config key as arguments; onCreate reads back
     * only configKey.
     */
    public static PageFragment newInstance(TopTag tag){
        PageFragment f = new PageFragment();
        Bundle args = new Bundle();
        args.putString("title",tag.getTitle());
        args.putString("configKey",tag.getConfigKey());
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or a configKey entry, the default set in the constructor stays.
        if (getArguments() != null) {
            configKey = getArguments().getString("configKey", configKey);
        }
        logic = new PageLogic(getActivity());
        logic.init(configKey);
        movieListLogic = new MovieListLogic(getActivity());
        Logs.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        // Matches the init call in onCreate, which always creates logic, so it is non-null here.
        logic.uninit();
        super.onDestroy();
        Logs.i(TAG, "onDestroy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.inject(this, mainView);
        adapter = new PageAdapter();
        RecyclerView recyclerView = pullToLoadView.getRecyclerView();
        mLayoutManager = new AutoGridLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        pullToLoadView.setAdapter(adapter);
        // Span sizes follow the view type at each position, so rows of different types can take
        // different widths.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                int spanSize = ItemHolderFactory.getSpanSize(getActivity(),viewType);
                // 3 means the item spans the whole row
                if(spanSize == 3){
                    // E.g. with a span count of 4, a factory value of 3 becomes 4, while 1 or 2
                    // pass through unchanged.
                    spanSize = mLayoutManager.getSpanCount();
                }
                return spanSize;
            }
        });
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
            }
            @Override
            public void onRefresh() {
                // A pull refresh re-queries the page and checks for movie updates, the same pair
                // of calls used by the retry button and the first load.
                logic.queryPageData();
                movieListLogic.queryMovieUpdate();
            }
        });
        pullToLoadView.getEmptyLayout().setOnRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logic.queryPageData();
                movieListLogic.queryMovieUpdate();
            }
        });
        pullToLoadView.isLoadMoreEnabled(false);
        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets PageLogic write its state into the bundle, which onActivityCreated later passes to
        // restoreState.
        logic.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState may be null on a fresh start; if a page result exists after
        // restoring, it is shown and no query runs.
        logic.restoreState(savedInstanceState);
        PageRequest.PageResult pageResult = logic.getPageResult();
        if(pageResult == null){
            // The cache read is issued before the network query and the update check.
            logic.queryPageDataCache();
            logic.queryPageData();
            movieListLogic.queryMovieUpdate();
            pullToLoadView.setFirstLoad();
            Logs.i(TAG, "pageResult null");
        }else{
            fillResult(pageResult);
            Logs.i(TAG,"pageResult no null");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void fillResult(PageRequest.PageResult pageResult) {
        // Replaces the whole list instead of merging, so each result fully defines what the grid
        // shows.
        adapter.clear();
        adapter.addAll(pageResult.getResult());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadSuccess(PageRequest.PageResult result) {
        fillResult(result);
        pullToLoadView.setComplete();
    }

    @Override
    public void onLoadError(PageRequest.PageResult cacheResult, String errMsg) {
        // If a cached result exists, the cached page is shown and a toast reports the failed
        // request; otherwise the view enters its refresh error state, and its retry button queries
        // again.
        if(cacheResult != null){
            onLoadSuccess(cacheResult);
            pullToLoadView.setComplete();
            ToastHelper.toastBottom(getActivity(), R.string.home_request_failed_prompt);
        }else {
            pullToLoadView.setRefreshError();
        }
    }

    @Override
    public void onMovieChange(List<MovieItem> movieItems) {
        // An empty list shows no snackbar.
        if(movieItems.size()>0){
            String sInfo = getString(R.string.movie_update_info);

            // The format string receives the number of changed movies, e.g. 3 updates fill its
            // placeholder with 3; LENGTH_INDEFINITE gives the snackbar no timeout of its own.
            final Snackbar snackbar = Snackbar.make(pullToLoadView,String.format(Locale.getDefault(),sInfo,movieItems.size()), Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(getResources().getColor(R.color.lake_blue));
            snackbar.setAction(R.string.see, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.startMyUpdate(getActivity());
                }
            });
            snackbar.show();
            // Closes the indefinite snackbar 5000 ms later, through a delayed post on
            // pullToLoadView.
            pullToLoadView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    snackbar.dismiss();
                }
            },5000);
        }
    }
}
