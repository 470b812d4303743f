/*
 * Binds and unbinds the holder's num_title field for ButterKnife: inject looks up the required
 * view by id, failing if it is absent, and casts it into the field, while reset nulls the field
 * again.
 */
package com.cyvetor.ui.detial;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.R;

public class XunleiPage$PlayerButtonHolder$$ViewInjector<T extends XunleiPage.PlayerButtonHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.num_title, "field 'num_title'");
        target.num_title = finder.castView(view, R.id.num_title, "field 'num_title'");
    }

    @Override public void reset(T target) {
        target.num_title = null;
    }
}
