/*
 * Binds the eight view fields of a task row to views looked up by id in the row layout, and clears
 * them on reset. Every view is required: findRequiredView fails when an id is missing, and
 * castView casts the view to the field's type. The quoted text names the field in any error. No
 * listeners are attached here; the holder adds its own click handlers after injection.
 */
package com.cyvetor.ui.p2pmanager;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvetor.R;

public class TaskVideoHolder$$ViewInjector<T extends TaskVideoHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_name, "field 'mTaskName'");
    target.mTaskName = finder.castView(view, R.id.task_name, "field 'mTaskName'");
    view = finder.findRequiredView(source, R.id.task_desc, "field 'mTaskDesc'");
    target.mTaskDesc = finder.castView(view, R.id.task_desc, "field 'mTaskDesc'");
    view = finder.findRequiredView(source, R.id.download_progress, "field 'mDownloadProgress'");
    target.mDownloadProgress = finder.castView(view, R.id.download_progress, "field 'mDownloadProgress'");
    view = finder.findRequiredView(source, R.id.export_file, "field 'btExportFile'");
    target.btExportFile = finder.castView(view, R.id.export_file, "field 'btExportFile'");
    view = finder.findRequiredView(source, R.id.task_control, "field 'btTaskControl'");
    target.btTaskControl = finder.castView(view, R.id.task_control, "field 'btTaskControl'");
    view = finder.findRequiredView(source, R.id.bt_remove, "field 'btRemove'");
    target.btRemove = finder.castView(view, R.id.bt_remove, "field 'btRemove'");
    view = finder.findRequiredView(source, R.id.bt_play, "field 'btPlay'");
    target.btPlay = finder.castView(view, R.id.bt_play, "field 'btPlay'");
    view = finder.findRequiredView(source, R.id.warning_info, "field 'mWarningInfo'");
    target.mWarningInfo = finder.castView(view, R.id.warning_info, "field 'mWarningInfo'");
  }

  /**
   * Sets all eight fields back to null, the reverse of inject.
   */
  @Override public void reset(T target) {
    target.mTaskName = null;
    target.mTaskDesc = null;
    target.mDownloadProgress = null;
    target.btExportFile = null;
    target.btTaskControl = null;
    target.btRemove = null;
    target.btPlay = null;
    target.mWarningInfo = null;
  }
}
