/*
 * Shows one movie's details. The movie id comes from the hosting activity's intent, and
 * MovieDetailLogic is asked to load the detail, which returns through the MovieDetailCallBack
 * methods. On success the header views are filled and a tabbed pager is rebuilt: one description
 * page plus one page of play links for each download resource type. emptyLayout switches between
 * loading, error and hidden states. movieDetail stays null until the first successful load, and
 * the share and favorite menu actions do nothing while it is null.
 */
package com.cyvetor.ui.detial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.basicUtils.DateTimeUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.widget.pulltoloadview.EmptyLayout;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;
import com.cyvetor.R;
import com.cyvetor.api.request.DetailRequest;
import com.cyvetor.logic.MovieDetailLogic;
import com.cyvetor.logic.callback.MovieDetailCallBack;
import com.cyvetor.ui.base.BaseFragment;
import com.cyvetor.ui.base.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovieDetailFragment extends BaseFragment implements MovieDetailCallBack {

    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.performers)
    TextView performers;

    @InjectView(R.id.area)
    TextView area;

    @InjectView(R.id.genre)
    TextView genre;

    @InjectView(R.id.score)
    TextView score;

    @InjectView(R.id.updateTime)
    TextView tv_updateTime;

    View mainView;

    private ViewPagerAdapter pageAdapter = null;
    private MovieDetailLogic logic;
    /**
     * Last successfully loaded detail. It is null before the first success, and
     * onOptionsItemSelected checks this before sharing or toggling the favorite.
     */
    private DetailRequest.Result movieDetail = null;

    private long movieId;

    /**
     * Maps a page type to its tab title string resource; -100 is the description page. For
     * example, type 2 gives xunlei_down, while an unlisted type such as 7 falls back to app_name
     * in getPageTitle.
     */
    static SparseIntArray pageTitles = new SparseIntArray() {{
        put(1, R.string.baidu_yun);
        put(2, R.string.xunlei_down);
        put(3, R.string.net_res);
        put(4, R.string.hg_player);
        put(-100, R.string.movie_explain);
    }};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The id falls back to 0 when the intent has no "id" extra. The logic object is built here
        // so it exists before onCreateView calls doGet and before the options menu asks
        // isFavorite.
        movieId = getActivity().getIntent().getLongExtra("id", 0);
        logic = new MovieDetailLogic(getActivity(), movieId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_movie_detail, container, false);
        // Injection must happen before initPager and the title call, because both use the injected
        // views.
        ButterKnife.inject(this, mainView);
        initPager();
        // Shows the raw id as a placeholder title until fillDetail replaces it with the real
        // title.
        title.setText(Long.toString(movieId));
        doGet();//第一次加载数据
        return mainView;
    }

    private void initPager() {
        tabs.setTextColorResource(R.color.black25PercentColor);
        tabs.setLightTextColorResource(R.color.lake_blue);

        tabs.setShouldExpand(true);
        tabs.setTextSize(BasicUiUtils.dip2px(getActivity(), 15f));

        tabs.setIndicatorTextColor(true);
        tabs.setIndicatorColorResource(R.color.lake_blue);
        tabs.setUnderlineHeight(1);
        tabs.setUnderlineColorResource(R.color.lake_blue);
        pageAdapter = new ViewPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onLoadSuccess(DetailRequest.Result data) {
        movieDetail = data;
        fillDetail(data);
        emptyLayout.setState(EmptyLayout.HIDE);
    }

    @Override
    public void onLoadFailed() {
        emptyLayout.setState(EmptyLayout.ERROR);
    }

    /**
     * Starts the query and shows the loading state. The refresh button inside emptyLayout calls
     * doGet again, so a failed load can be retried from the error state.
     */
    private void doGet() {
        logic.queryMovie();
        emptyLayout.setState(EmptyLayout.LOADING);
        Button bt_refresh = (Button) emptyLayout.findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGet();
            }
        });
    }

    private void fillDetail(DetailRequest.Result data) {
        ImageCache.getInstance().displayImage(data.getImg(), image);
        title.setText(data.getTitle());
        //演员
        String txt = "";
        // Each performer is appended with a leading space, so ["A","B"] becomes " A B" and the
        // text reads "演员： A B". An empty list leaves only the label.
        for (String i : data.getPerformers()) txt += " " + i;
        performers.setText("演员：" + txt);
        //地区
        txt = "";
        for (String i : data.getArea()) txt += " " + i;
        // The show date is appended after a slash, following the joined area names.
        area.setText("地区：" + txt + "/" + data.getShowDate());
        //类型
        txt = "";
        for (String i : data.getGenre()) txt += " " + i;
        genre.setText("类型：" + txt);
        //评分
        score.setText("评分：" + data.getScore());
        long updateTime = data.getUpdateTime();
        // A time of 0 or less hides the update line entirely instead of showing a meaningless
        // relative time.
        if (updateTime > 0) {
            tv_updateTime.setText("更新：" + DateTimeUtils.friendlyTime(updateTime));
            tv_updateTime.setVisibility(View.VISIBLE);
        } else {
            tv_updateTime.setVisibility(View.GONE);
        }
        fillViewPage(data);
    }

    //对上下集播放地址分页
    private void fillViewPage(DetailRequest.Result data) {
        // Clearing first keeps a reload from stacking duplicate pages onto the previous ones.
        pageAdapter.mList.clear();
        PageItem item = new PageItem();
        item.type = -100;
        item.data.putString("desc", data.getDesc());
        pageAdapter.mList.add(item);
        for (DetailRequest.Resources res : data.getDownloads()) {
            item = new PageItem();
            item.type = res.getType();
            ArrayList<DetailRequest.ResourceItem> links = new ArrayList<>();
            // The links are copied into an ArrayList because putParcelableArrayList only accepts
            // an ArrayList.
            links.addAll(res.getResources());
            item.data.putParcelableArrayList("links", links);
            pageAdapter.mList.add(item);
        }
        // Sorting runs after all pages are added. Types [-100, 2, 4] become [4, 2, -100], so the
        // description page ends up last and the highest resource type is shown at item 0.
        pageAdapter.sort();
        // The adapter is set again and the tabs re-linked so that both reflect the rebuilt page
        // list.
        viewPager.setAdapter(pageAdapter);
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.movie_detail, menu);
        MenuItem item = menu.findItem(R.id.action_favorite);
        boolean isExist = logic.isFavorite();
        // The menu starts with the favorite title, and it is switched to unfavorite only when this
        // movie is already stored as a favorite.
        if (isExist) {
            item.setTitle(R.string.action_unfavorite);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean selectedHandle = false;
        // Only the share action marks the event as handled here. Favorite and cache-manager
        // selections still fall through to the superclass call below.
        if (item.getItemId() == R.id.action_share && movieDetail != null) {
            UIHelper.showSystemShareOption(getActivity(), movieDetail.getShare().getTitle(), movieDetail.getShare().getUrl());
            selectedHandle = true;
        }
        if (item.getItemId() == R.id.action_favorite) {
            if (movieDetail != null) {//收藏or取消收藏
                actionFavorite(item);
            }
        }
        if (item.getItemId() == R.id.action_cache_manager) {
            UIHelper.startCacheManager(getActivity());
        }
        return selectedHandle || super.onOptionsItemSelected(item);
    }

    private void actionFavorite(MenuItem item) {
        // Toggles by checking current state: an existing favorite is removed, otherwise it is
        // added, and the menu title is flipped to offer the opposite action next time.
        boolean isExist = logic.isFavorite();
        if (isExist) {
            logic.removeFavorite();
            ToastHelper.toastBottom(getActivity(), R.string.unfavorite_finished);
            item.setTitle(R.string.action_favorite);
        } else {
            logic.addFavorite();
            ToastHelper.toastBottom(getActivity(), R.string.favorite_finished);
            item.setTitle(R.string.action_unfavorite);
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public List<PageItem> mList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PageItem item = mList.get(position);
            Fragment fragment;
            // Any positive type gets a PlayUnitFragment, which reads "links"; zero or negative
            // types, including -100, get a DescFragment, which reads "desc". The page bundle
            // itself becomes the fragment's arguments.
            if (item.type > 0) {
                fragment = new PlayUnitFragment();
            } else {
                fragment = new DescFragment();
            }
            fragment.setArguments(item.data);
            return fragment;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int type = mList.get(position).type;
            // Looks up the tab title through pageTitles, using app_name for any type it does not
            // list.
            return getActivity().getString(pageTitles.get(type, R.string.app_name));
        }

        public void sort() {
            //按照type降序排列
            Collections.sort(mList, new Comparator<PageItem>() {
                @Override
                public int compare(PageItem lhs, PageItem rhs) {
                    // Returns -1 when lhs has the larger type, so larger types sort first
                    // (descending). Equal types compare as 0.
                    return lhs.type > rhs.type ? -1 : (lhs.type == rhs.type ? 0 : 1);
                }
            });
        }
    }

    private class PageItem {
        public Bundle data = new Bundle();
        public String title;
        public int type;
    }
}
