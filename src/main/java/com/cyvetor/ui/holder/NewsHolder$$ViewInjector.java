/*
 * Binds a NewsHolder: inject looks up title, image, img_grid, image1 to image3, tag and cmtcount
 * by id, casting each into the matching field, and sends rl_row taps to onClick; reset sets all
 * eight fields back to null.
 */
package com.cyvetor.ui.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class NewsHolder$$ViewInjector<T extends com.cyvetor.ui.holder.NewsHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the description string to name the binding, when a view is
    // absent, so each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.img_grid, "field 'img_grid'");
    // img_grid is stored as a plain View with no cast, since NewsHolder.setData only switches it
    // between visible and gone.
    target.img_grid = view;
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.cmtcount, "field 'cmtcount'");
    target.cmtcount = finder.castView(view, R.id.cmtcount, "field 'cmtcount'");
    // rl_row is looked up only to attach the click listener, which is why reset has no field to
    // clear for it.
    view = finder.findRequiredView(source, R.id.rl_row, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.title = null;
    target.image = null;
    target.img_grid = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.tag = null;
    target.cmtcount = null;
  }
}
