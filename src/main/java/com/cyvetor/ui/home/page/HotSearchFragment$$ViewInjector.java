/*
 * Binds HotSearchFragment's tab strip, pager, retry and progress fields to views found by id in a
 * source view. It also routes clicks on the retry view to the fragment's onRetryRefresh, and reset
 * nulls the same four fields.
 */
package com.cyvetor.ui.home.page;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnoro.uibase.widget.viewpager.PagerSlidingTabStrip;
import com.cyvetor.R;

public class HotSearchFragment$$ViewInjector<T extends com.cyvetor.ui.home.page.HotSearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, reporting the quoted field description, when an id is absent, so the
    // inflated layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.hot_search_tag, "field 'tag_strip'");
    target.tag_strip = finder.castView(view, R.id.hot_search_tag, "field 'tag_strip'");
    view = finder.findRequiredView(source, R.id.hot_search_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.hot_search_pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.ll_retry_refresh, "field 'retryRefresh' and method 'onRetryRefresh'");
    target.retryRefresh = view;
    // The debouncing listener ignores rapid repeat taps, so a single burst of clicks issues one
    // retry.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRetryRefresh(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = view;
  }

  @Override public void reset(T target) {
    // ButterKnife.reset calls this from onDestroyView, so the fragment keeps no references to
    // destroyed views.
    target.tag_strip = null;
    target.pager = null;
    target.retryRefresh = null;
    target.progress = null;
  }
}
