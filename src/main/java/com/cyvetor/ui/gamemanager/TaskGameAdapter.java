/*
 * Feeds FileInfo entries into TaskGameHolder rows and binds each row by position. The adapter
 * keeps its own list, so setTaskInfoList copies the entries in and the caller must notify the view
 * afterwards.
 */
package com.cyvetor.ui.gamemanager;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetor.R;
import com.cyvetor.downloader.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskGameAdapter extends RecyclerView.Adapter<TaskGameHolder> {

    private List<FileInfo> taskInfoList = new ArrayList<FileInfo>();

    public TaskGameAdapter() {

    }

    @Override
    public TaskGameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item_game, parent, false);
        return new TaskGameHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskGameHolder holder, int position) {
        holder.setData(taskInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return taskInfoList.size();
    }

    public void setTaskInfoList(List<FileInfo> taskInfos) {
        taskInfoList.clear();
        // Because the entries are copied, later changes to the caller's list do not reach the
        // adapter until the next call.
        taskInfoList.addAll(taskInfos);
    }
}
