/*
 * Binds a BaseWordHolder to its row view: inject looks up the keyword and tv_num views by id,
 * casts them into the holder's fields and sends taps on rl_row to onClickKeyword, while reset sets
 * the two fields back to null.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class BaseWordHolder$$ViewInjector<T extends com.cyvetor.ui.holder.BaseWordHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.keyword, "field 'keyword'");
    target.keyword = finder.castView(view, R.id.keyword, "field 'keyword'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    // The rl_row view is used only to attach the listener and is not kept in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_row, "method 'onClickKeyword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickKeyword(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.keyword = null;
    target.tvNum = null;
  }
}
