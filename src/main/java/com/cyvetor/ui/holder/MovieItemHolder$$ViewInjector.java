/*
 * Binds the item views of a MovieItemHolder from a source view by resource id, and clears them
 * again; inject fills six fields and reset nulls the same six.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.R;

public class MovieItemHolder$$ViewInjector<T extends MovieItemHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here; castView
   * checks the view type for the typed fields.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = (View) finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
    target.tv_tag = (TextView) finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
    // frame_video and press_view are plain View fields, so the found view is stored without a
    // cast.
    view = (View) finder.findRequiredView(source, R.id.frame_video, "field 'frame_video'");
    target.frame_video = view;
    view = (View) finder.findRequiredView(source, R.id.press_view, "field 'press_view'");
    target.press_view = view;
    view = (View) finder.findRequiredView(source, R.id.updateTime, "field 'tv_updateTime'");
    target.tv_updateTime = (TextView) finder.castView(view, R.id.updateTime, "field 'tv_updateTime'");
  }

  /**
   * Nulls every field that inject set, so the holder no longer references those views.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.image = null;
    target.tv_tag = null;
    target.frame_video = null;
    target.press_view = null;
    target.tv_updateTime = null;
  }
}
