/*
 * Binds HomeFragment's views: inject finds the swipe-refresh layout, scrollable layout, info and
 * search text views and the home list by id in source, casts each one to its field type, and
 * connects taps on rl_search_edt to onSearchBar through a debounced listener. reset nulls those
 * five fields. HomeFragment.onDestroyView reaches it through ButterKnife.reset, so the fragment
 * keeps no views after its view is gone. A missing id makes findRequiredView fail, and the error
 * names the quoted field.
 */
package com.cyvetor.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HomeFragment$$ViewInjector<T extends com.cyvetor.ui.home.HomeFragment> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.cyvetor.R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, com.cyvetor.R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.scrollable_layout, "field 'mScrollableLayout'");
    target.mScrollableLayout = finder.castView(view, com.cyvetor.R.id.scrollable_layout, "field 'mScrollableLayout'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, com.cyvetor.R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, com.cyvetor.R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.homeView, "field 'homeView'");
    target.homeView = finder.castView(view, com.cyvetor.R.id.homeView, "field 'homeView'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.rl_search_edt, "method 'onSearchBar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSearchBar(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mSwipeRefreshLayout = null;
    target.mScrollableLayout = null;
    target.tvInfo = null;
    target.tvSearch = null;
    target.homeView = null;
  }
}
