/*
 * Binds the settings screen's tappable views to SettingsActivity.OnClickCell when
 * ButterKnife.inject runs in that activity's onCreate. Four views are looked up by id, and each
 * gets its own debouncing listener that forwards the tapped view. OnClickCell then tells the views
 * apart by id. Only listeners are set and no fields are assigned, so reset has nothing to undo.
 */
package com.cyvetor.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvetor.R;

public class SettingsActivity$$ViewInjector<T extends com.cyvetor.ui.settings.SettingsActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout; the text names the bound
        // method for that error.
        view = finder.findRequiredView(source, R.id.notify_switch_title, "method 'OnClickCell'");
        // doClick passes the tapped view itself, so OnClickCell can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.OnClickCell(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.notify_switch, "method 'OnClickCell'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.OnClickCell(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about, "method 'OnClickCell'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.OnClickCell(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_check_update, "method 'OnClickCell'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.OnClickCell(p0);
            }
        });
    }

    /**
     * Empty because inject stores no view references on the target.
     */
    @Override public void reset(T target) {
    }
}
