/*
 * Binds a HomeGameHolder: inject finds the image and title views by id, stores them in the
 * holder's fields and routes rl_row taps to onClickKeyword; reset clears both fields.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class HomeGameHolder$$ViewInjector<T extends com.cyvetor.ui.holder.HomeGameHolder> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listener below captures it and calls onClickKeyword on
   * it for each tap.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_row, "method 'onClickKeyword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickKeyword(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.image = null;
    target.title = null;
  }
}
