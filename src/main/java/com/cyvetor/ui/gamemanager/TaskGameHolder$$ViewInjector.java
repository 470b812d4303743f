/*
 * Looks up the five views of a task row by id and assigns them to the matching TaskGameHolder
 * fields; reset sets each of them back to null.
 */
package com.cyvetor.ui.gamemanager;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvetor.R;

/**
 * Compile-time ButterKnife view injector generated class.
 */
public class TaskGameHolder$$ViewInjector<T extends TaskGameHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup uses findRequiredView, which throws if the id is absent, and castView
        // converts the view to the field's declared type; the quoted text names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.task_name, "field 'mTaskName'");
        target.mTaskName = finder.castView(view, R.id.task_name, "field 'mTaskName'");
        view = finder.findRequiredView(source, R.id.task_desc, "field 'mTaskDesc'");
        target.mTaskDesc = finder.castView(view, R.id.task_desc, "field 'mTaskDesc'");
        view = finder.findRequiredView(source, R.id.download_progress, "field 'mDownloadProgress'");
        target.mDownloadProgress = finder.castView(view, R.id.download_progress, "field 'mDownloadProgress'");
        view = finder.findRequiredView(source, R.id.task_control, "field 'btTaskControl'");
        target.btTaskControl = finder.castView(view, R.id.task_control, "field 'btTaskControl'");
        view = finder.findRequiredView(source, R.id.game_info, "field 'mGameInfo'");
        target.mGameInfo = finder.castView(view, R.id.game_info, "field 'mGameInfo'");
    }

    @Override
    public void reset(T target) {
        // Nulling drops the holder's references to the row's views.
        target.mTaskName = null;
        target.mTaskDesc = null;
        target.mDownloadProgress = null;
        target.btTaskControl = null;
        target.mGameInfo = null;
    }
}
