/*
 * Binds PlayerButtonHolder's num_title field to the required num_title view in the holder's item
 * view, failing if it is absent; reset sets it back to null.
 */
package com.cyvetor.ui.detial;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.R;

public class PlayUnitFragment$PlayerButtonHolder$$ViewInjector<T extends PlayUnitFragment.PlayerButtonHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.num_title, "field 'num_title'");
        target.num_title = finder.castView(view, R.id.num_title, "field 'num_title'");
    }

    @Override public void reset(T target) {
        target.num_title = null;
    }
}
