/*
 * Binds and clears the single title TextView of a TitleLineHolder; the title id must exist in the
 * source view, and reset drops the reference.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.R;

public class TitleLineHolder$$ViewInjector<T extends TitleLineHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.title = null;
  }
}
