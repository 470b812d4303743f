/*
 * Binds a HomeTopBarHolder to its layout. It stores the search hint view in search_hint_text and
 * gives the four category tiles and the search box each a click listener that calls doQuickEnter
 * with the clicked view. All five listeners share one handler, so doQuickEnter tells them apart by
 * view id. reset only clears the text field; the listeners stay attached.
 */
package com.cyvetor.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class HomeTopBarHolder$$ViewInjector<T extends com.cyvetor.ui.holder.HomeTopBarHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with this description in its message.
        view = finder.findRequiredView(source, R.id.search_hint_text, "field 'search_hint_text'");
        target.search_hint_text = finder.castView(view, R.id.search_hint_text, "field 'search_hint_text'");
        view = finder.findRequiredView(source, R.id.rl_film, "method 'doQuickEnter'");
        // Each listener is debounced: after one click, further clicks are ignored until a
        // re-enable task posted to the view runs, so a fast double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.doQuickEnter(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_tv_series, "method 'doQuickEnter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.doQuickEnter(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_variety, "method 'doQuickEnter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.doQuickEnter(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_anime, "method 'doQuickEnter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.doQuickEnter(p0);
            }
        });
        // The search box is wired to the same method; doQuickEnter sends ll_search to movie search
        // instead of the filter screen.
        view = finder.findRequiredView(source, R.id.ll_search, "method 'doQuickEnter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.doQuickEnter(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.search_hint_text = null;
    }
}
