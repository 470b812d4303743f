/*
 * Binds the download_list view from the fragment's layout into its RecyclerView field, and clears
 * that field again on reset.
 */
package com.cyvetor.ui.gamemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.R;

/**
 * Compile-time ButterKnife view injector generated class.
 */
public class GameManagerFragment$$ViewInjector<T extends GameManagerFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, so a missing list fails at inject
        // time.
        view = finder.findRequiredView(source, R.id.download_list, "field 'mDownlaodList'");
        target.mDownlaodList = finder.castView(view, R.id.download_list, "field 'mDownlaodList'");
    }

    @Override
    public void reset(T target) {
        target.mDownlaodList = null;
    }
}
