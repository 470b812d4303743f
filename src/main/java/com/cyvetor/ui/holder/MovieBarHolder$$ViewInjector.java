/*
 * Binds a MovieBarHolder's five views by id: title text, poster image, tag label, video frame and
 * the overlay that takes presses. The last two are plain View fields, so they are stored without a
 * cast. reset clears all five. No click bindings are made here; MovieBarHolder sets its own
 * listener in its constructor.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.R;

public class MovieBarHolder$$ViewInjector<T extends com.cyvetor.ui.holder.MovieBarHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'");
        target.tv_tag = finder.castView(view, R.id.tv_tag, "field 'tv_tag'");
        view = finder.findRequiredView(source, R.id.frame_video, "field 'frame_video'");
        target.frame_video = view;
        view = finder.findRequiredView(source, R.id.press_view, "field 'press_view'");
        target.press_view = view;
    }

    @Override public void reset(T target) {
        target.title = null;
        target.image = null;
        target.tv_tag = null;
        target.frame_video = null;
        target.press_view = null;
    }
}
