/*
 * Binds a ResultItemGameHolder: inject finds image, title, tags, desc, source and updateTime by id
 * and casts each into the holder's field, then routes rl_row taps to onClick; reset sets those six
 * fields to null.
 */
package com.cyvetor.ui.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class ResultItemGameHolder$$ViewInjector<T extends com.cyvetor.ui.holder.ResultItemGameHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when a view is absent, so every one of
    // these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tags, "field 'tags'");
    // tags is cast to the field's LinearLayout type, because ResultItemGameHolder adds child
    // labels to it.
    target.tags = finder.castView(view, R.id.tags, "field 'tags'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.source, "field 'source'");
    target.source = finder.castView(view, R.id.source, "field 'source'");
    // The updateTime view is stored in the field tvUpdateTime, so here the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.updateTime, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.castView(view, R.id.updateTime, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, R.id.rl_row, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
