/*
 * Binds HomeTitleLineHolder's title field to the view with id title on inject, and sets it back to
 * null on reset; it attaches no listeners.
 */
package com.cyvetor.ui.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.R;

public class HomeTitleLineHolder$$ViewInjector<T extends com.cyvetor.ui.holder.HomeTitleLineHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.title = null;
  }
}
