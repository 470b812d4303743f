/*
 * Binds ResultItemMovieHolder to its item layout. inject looks up six required views by id in
 * source, casts each one to its field's type and stores it on the target, then routes taps on
 * rl_row to the holder's onClick. reset nulls those six fields so the holder no longer refers to
 * its views, and leaves the click listener on the view.
 */
package com.cyvetor.ui.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ResultItemMovieHolder$$ViewInjector<T extends com.cyvetor.ui.holder.ResultItemMovieHolder> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error that findRequiredView raises when the
    // layout has no view with this id; it never returns null here.
    view = finder.findRequiredView(source, com.cyvetor.R.id.image, "field 'image'");
    target.image = finder.castView(view, com.cyvetor.R.id.image, "field 'image'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.cyvetor.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.tags, "field 'tags'");
    target.tags = finder.castView(view, com.cyvetor.R.id.tags, "field 'tags'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, com.cyvetor.R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.source, "field 'source'");
    target.source = finder.castView(view, com.cyvetor.R.id.source, "field 'source'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.updateTime, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.castView(view, com.cyvetor.R.id.updateTime, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, com.cyvetor.R.id.rl_row, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable step, so a fast double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.image = null;
    target.title = null;
    target.tags = null;
    target.desc = null;
    target.source = null;
    target.tvUpdateTime = null;
  }
}
