/*
 * Shows hot search keywords as tabbed pages: a tab strip above a ViewPager, with one page per
 * keyword group. When the view is created, it styles the strip, shows the progress view and asks
 * HotSearchLogic for data. The logic answers through onSuccess or onFailed, which hide the
 * progress view and either fill the pages or show a retry view. Tapping retry runs the same query
 * again.
 */
package com.cyvetor.ui.home.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;
import com.cyvetor.R;
import com.cyvetor.api.bean.HotWordResult;
import com.cyvetor.api.bean.KeywordsList;
import com.cyvetor.logic.HotSearchLogic;
import com.cyvetor.logic.callback.HotSearchCallBack;
import com.cyvetor.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HotSearchFragment extends BaseFragment implements HotSearchCallBack {

    @InjectView(R.id.hot_search_tag)
    PagerSlidingTabStrip tag_strip;
    @InjectView(R.id.hot_search_pager)
    ViewPager pager;

    @InjectView(R.id.ll_retry_refresh)
    View retryRefresh;
    @InjectView(R.id.progress)
    View progress;

    private HotSearchTagAdapter keyTagAdapter;

    View mainView;

    private HotSearchLogic logic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logic needs the activity, so it is built once the fragment is attached; loadView
        // uses it later during onCreateView.
        logic = new HotSearchLogic(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_hot_search, container, false);
        // Injection must happen before init, which uses the injected pager and tag_strip.
        ButterKnife.inject(this, mainView);
        init();
        return mainView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void init(){
        // The pager starts with an empty adapter until data arrives.
        keyTagAdapter = new HotSearchTagAdapter(getChildFragmentManager());
        pager.setAdapter(keyTagAdapter);
        tag_strip.setTextColorResource(R.color.black25PercentColor);
        tag_strip.setLightTextColorResource(R.color.lake_blue);
        tag_strip.setShouldExpand(true);
        // 15dp is converted to pixels for the device's screen density.
        tag_strip.setTextSize(BasicUiUtils.dip2px(getActivity(),15.0F));
        tag_strip.setIndicatorTextColor(true);
        tag_strip.setIndicatorColorResource(R.color.lake_blue);
        tag_strip.setUnderlineHeight(1);
        tag_strip.setUnderlineColorResource(R.color.lake_blue);

        loadView(true);
    }

    /**
     * The progress view is shown and the retry view hidden while the query is pending.
     */
    private void loadView(boolean isCache) {
        logic.queryData();
        progress.setVisibility(View.VISIBLE);
        retryRefresh.setVisibility(View.GONE);

    }

    @OnClick(R.id.ll_retry_refresh)
    public void onRetryRefresh(View v) {
        loadView(false);
    }



    @Override
    public void onSuccess(final HotWordResult.HotSearchData hotSearchData , boolean isUpdateUI){
        // When isUpdateUI is false, the data is not applied, but the loading state is still
        // cleared.
        if(isUpdateUI){
            fillData(hotSearchData);
        }
        progress.setVisibility(View.GONE);
        retryRefresh.setVisibility(View.GONE);
    }

    private void fillData(HotWordResult.HotSearchData hotSearchData){
        // The selected tab index is kept across the reload. Because a fresh adapter replaces the
        // old one, the pager rebuilds every page. If tab 3 was selected and only two groups come
        // back, ViewPager clamps the selection to the last tab.
        int oldCurItem = pager.getCurrentItem();
        keyTagAdapter = new HotSearchTagAdapter(getChildFragmentManager());
        pager.setAdapter(keyTagAdapter);
        keyTagAdapter.setHotKeywords(hotSearchData.getHotKeyword());
        keyTagAdapter.notifyDataSetChanged();
        pager.setCurrentItem(oldCurItem);
        // The strip is attached after the adapter is filled, so it reads the new page count and
        // titles.
        tag_strip.setViewPager(pager);
    }

    @Override
    public void onFailed(){
        progress.setVisibility(View.GONE);
        retryRefresh.setVisibility(View.VISIBLE);
    }


    /**
     * FragmentStatePagerAdapter lets the pager destroy off-screen keyword pages and save their
     * state, instead of keeping every fragment alive.
     */
    private static class HotSearchTagAdapter extends FragmentStatePagerAdapter {

        private List<KeywordsList> hotKeywords = new ArrayList<>();

        public HotSearchTagAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setHotKeywords(List<KeywordsList> hotKeywords) {
            // The caller's list is stored as given, and the caller must call notifyDataSetChanged
            // afterwards.
            this.hotKeywords = hotKeywords;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its group through newInstance arguments, so the framework can
            // recreate it from saved state.
            KeywordsList keywordsList  = hotKeywords.get(position);
            HotWordPageFragment fragment = HotWordPageFragment.newInstance(keywordsList);
            Logs.d(keywordsList.getTitle());
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return hotKeywords.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return hotKeywords.size();
        }
    }



}
