/*
 * Connects a GameBarHolder to its inflated views. It looks up the title, subtitle and game icon by
 * id, stores them in the holder's fields, and routes clicks on the bar container to doGameEnter.
 * reset clears only the three view fields; the click listener stays on the view.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class GameBarHolder$$ViewInjector<T extends com.cyvetor.ui.holder.GameBarHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is missing from the layout, and
        // castView converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
        target.subTitle = finder.castView(view, R.id.sub_title, "field 'subTitle'");
        view = finder.findRequiredView(source, R.id.ic_game, "field 'image'");
        target.image = finder.castView(view, R.id.ic_game, "field 'image'");
        view = finder.findRequiredView(source, R.id.rl_game_bar, "method 'doGameEnter'");
        // The debouncing listener ignores further clicks until a re-enable task posted to the view
        // has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.doGameEnter(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.title = null;
        target.subTitle = null;
        target.image = null;
    }
}
