/*
 * Displays one download task row and turns its single button into pause, install or download
 * depending on the task. setData stores the FileInfo and refreshes the name, size text, per-mille
 * progress, button label and visibilities. The click listener set in the constructor reads that
 * stored FileInfo, so setData must run before a click is handled.
 */
package com.cyvetor.ui.gamemanager;

import android.content.Intent;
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
import com.cyvetor.downloader.FileInfo;
import com.cyvetor.logic.GameManagerLogic;

import java.util.Locale;

public class TaskGameHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.task_name) TextView mTaskName;
    @InjectView(R.id.task_desc) TextView mTaskDesc;
    @InjectView(R.id.download_progress) ProgressBar mDownloadProgress;
    @InjectView(R.id.task_control) Button btTaskControl;
    @InjectView(R.id.game_info) TextView mGameInfo;

    private FileInfo fileInfo;

    public TaskGameHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        btTaskControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cases are checked in this order. A started task is paused even if its sizes
                // already match. A finished one (total above zero and downloaded equal to total)
                // opens the package installer. Anything else, including a total of 0, starts or
                // resumes the download by URL.
                if (fileInfo.getState() == FileInfo.START) {
                    GameManagerLogic.getInstance().pause(fileInfo.getUrl());
                } else if (fileInfo.getTotalSize() > 0 && fileInfo.getDownSize() == fileInfo.getTotalSize()) {
                    // 安装apk
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.parse("file://" + fileInfo.getSavePath()), "application/vnd.android.package-archive");
                    // Needed because the view's context is not guaranteed to be an Activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(install);
                } else {
                    GameManagerLogic.getInstance().download(fileInfo.getUrl());
                }
            }
        });

        mDownloadProgress.setProgress(0);
        mGameInfo.setVisibility(View.GONE);
    }

    public void setData(FileInfo fileInfo) {
        this.fileInfo = fileInfo;

        String szName = fileInfo.getName();
        mTaskName.setText(szName);
        long downSize = fileInfo.getDownSize();
        long totalSize = fileInfo.getTotalSize();
        String szDownSize = FileUtils.formatSize(downSize);
        String szTotalSize = FileUtils.formatSize(totalSize);
        String szDesc = String.format(Locale.getDefault(), "进度:%s/%s", szDownSize, szTotalSize);
        mTaskDesc.setText(szDesc);

        // Progress is computed only when both sizes are positive, so a total of 0 never divides.
        if (downSize > 0 && totalSize > 0) {
            // 进度按千分比计算
            int progress = (int) (1000 * downSize / totalSize);
            mDownloadProgress.setProgress(progress);
        } else {
            mDownloadProgress.setProgress(0);
            mDownloadProgress.setVisibility(View.GONE);
        }

        // The finished-task check below runs after this one and overrides the label.
        if (fileInfo.getState() == FileInfo.START) {
            btTaskControl.setText(R.string.pause);
            mGameInfo.setVisibility(View.VISIBLE);
        } else {
            btTaskControl.setText(R.string.download);
            mGameInfo.setVisibility(View.GONE);
        }

        // This block runs last and sets the final visibility. When the task is not finished it
        // shows the progress bar again, so the earlier GONE for zero progress lasts only until
        // here; for example, downSize 0 with totalSize 500 ends visible at 0.
        if (fileInfo.getTotalSize() > 0 && fileInfo.getDownSize() == fileInfo.getTotalSize()) {
            String szLocalSize = FileUtils.formatSize(fileInfo.getTotalSize());
            btTaskControl.setText(R.string.install);
            szDesc = String.format(Locale.getDefault(), "完成:%s", szLocalSize);
            mTaskDesc.setText(szDesc);
            mDownloadProgress.setVisibility(View.GONE);
            mGameInfo.setVisibility(View.GONE);
        } else {
            btTaskControl.setVisibility(View.VISIBLE);
            mDownloadProgress.setVisibility(View.VISIBLE);
        }
    }
}
