/*
 * Binds SearchHotItemHolder: inject first lets the BaseWordHolder injector bind the shared row
 * fields, then routes taps on rl_row through a debounced listener to onEnterDetailPage. reset only
 * delegates, because this class binds no fields of its own.
 */
package com.cyvetor.ui.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchHotItemHolder$$ViewInjector<T extends com.cyvetor.ui.holder.SearchHotItemHolder> extends BaseWordHolder$$ViewInjector<T>  {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, com.cyvetor.R.id.rl_row, "method 'onEnterDetailPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEnterDetailPage(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);
  }
}
