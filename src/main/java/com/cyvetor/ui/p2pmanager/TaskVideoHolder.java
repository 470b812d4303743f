/*
 * Displays one download task in the list and turns its buttons into actions on that task. The
 * constructor binds the views and attaches the click handlers once. Each handler reads the
 * taskVideoInfo field at click time, so when setData rebinds a recycled holder to another task,
 * the same handlers act on the new task's URL. setData must therefore run before any click,
 * because every handler dereferences taskVideoInfo. setData fills in the name, the progress text
 * and bar, the button label and which controls are visible.
 */
package com.cyvetor.ui.p2pmanager;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnoro.common.commonUtils.fileUtils.FileUtils;
import com.cyvetor.R;
import com.cyvetor.logic.ExportFileLogic;
import com.cyvetor.ui.dialog.ConfirmDialog;
import com.bellalio.P2PPlayUtils;
import com.xigua.p2p.TaskVideoInfo;

import java.util.Locale;

public class TaskVideoHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.task_name)
    TextView mTaskName;
    @InjectView(R.id.task_desc)
    TextView mTaskDesc;
    @InjectView(R.id.download_progress)
    ProgressBar mDownloadProgress;

    @InjectView(R.id.export_file)
    Button btExportFile;
    @InjectView(R.id.task_control)
    Button btTaskControl;
    @InjectView(R.id.bt_remove)
    Button btRemove;
    @InjectView(R.id.bt_play)
    Button btPlay;
    @InjectView(R.id.warning_info)
    TextView mWarningInfo;

    private TaskVideoInfo taskVideoInfo;

    public TaskVideoHolder(final View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        btTaskControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // state 2: task is downloading
                if (taskVideoInfo.getState() == 2) {
                    // A running task is paused; any other state starts or resumes it. Every action
                    // here identifies the task only by its URL.
                    P2PPlayUtils.pause(taskVideoInfo.getUrl());
                } else {
                    P2PPlayUtils.download(taskVideoInfo.getUrl());
                }
            }
        });
        btRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                final Resources resources = v.getResources();
                final String s = resources.getString(R.string.confirm_remove_task);
                // The message shows the row's current name text, which setData takes from the
                // URL's last path segment.
                confirmDialog.setMessage(s + "\n" + mTaskName.getText());
                confirmDialog.setOnConfirmClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        P2PPlayUtils.remove(taskVideoInfo.getUrl());
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });

        btExportFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext());
                final Resources resources = v.getResources();
                final String info = resources.getString(R.string.confirm_export_file);
                confirmDialog.setMessage(info + "\n" + mTaskName.getText());
                confirmDialog.setOnConfirmClick(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The export starts only after the user confirms, and it is keyed by the
                        // task URL.
                        ExportFileLogic.getInstance().exportFile(taskVideoInfo.getUrl());
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                P2PPlayUtils.play(v.getContext(), taskVideoInfo.getUrl());
            }
        });
        // Sets the row's state before its first bind: an empty bar and a hidden warning.
        mDownloadProgress.setProgress(0);
        mWarningInfo.setVisibility(View.GONE);
    }

    public void setData(final TaskVideoInfo taskVideoInfo) {
        this.taskVideoInfo = taskVideoInfo;

        // The name is the URL's last path segment, so a path of /videos/movie.mp4 is shown as
        // movie.mp4.
        final Uri uri = Uri.parse(taskVideoInfo.getUrl());
        final String szName = uri.getLastPathSegment();
        mTaskName.setText(szName);
        final long downSize = taskVideoInfo.getDownSize();
        final long totalSize = taskVideoInfo.getTotalSize();
        final String szDownSize = FileUtils.formatSize(downSize);
        final String szTotalSize = FileUtils.formatSize(totalSize);
        String szDesc = String.format(Locale.getDefault(), "进度:%s/%s", szDownSize, szTotalSize);
        mTaskDesc.setText(szDesc);
        if (downSize > 0 && totalSize > 0) {
            // Progress is counted in thousandths. For example, downSize 300 and totalSize 1200
            // give 300*1000/1200 = 250. Both sizes must be positive, which rules out dividing by
            // zero.
            final int progress = (int) (downSize * 1000 / totalSize);
            mDownloadProgress.setProgress(progress);
        } else {
            mDownloadProgress.setProgress(0);
            mDownloadProgress.setVisibility(View.GONE);
        }

        // Shows the same state 2 test as the control button: a running task shows the pause label
        // and the warning.
        if (taskVideoInfo.getState() == 2) {
            btTaskControl.setText(R.string.pause);
            mWarningInfo.setVisibility(View.VISIBLE);
        } else {
            btTaskControl.setText(R.string.download);
            mWarningInfo.setVisibility(View.GONE);
        }
        // A positive local size marks a finished task. This block runs last, so its choices
        // override the ones above: it hides the control button, bar and warning, shows export, and
        // replaces the description with the completed size.
        if (taskVideoInfo.getLocalSize() > 0) {
            final String szLocalSize = FileUtils.formatSize(taskVideoInfo.getLocalSize());
            btTaskControl.setVisibility(View.GONE);
            btExportFile.setVisibility(View.VISIBLE);
            szDesc = String.format(Locale.getDefault(), "完成:%s", szLocalSize);
            mTaskDesc.setText(szDesc);
            mDownloadProgress.setVisibility(View.GONE);
            mWarningInfo.setVisibility(View.GONE);
        } else {
            // Holders are recycled, so controls a previous finished task hid must be shown again
            // for an unfinished one.
            btExportFile.setVisibility(View.GONE);
            btTaskControl.setVisibility(View.VISIBLE);
            mDownloadProgress.setVisibility(View.VISIBLE);
        }

    }
}
