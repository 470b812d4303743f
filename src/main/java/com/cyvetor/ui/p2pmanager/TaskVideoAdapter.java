/*
 * Feeds a RecyclerView with one row per download task; each row is inflated from task_item_video
 * and filled by TaskVideoHolder. The adapter keeps its own list: setTaskVideoInfoList clears it
 * and copies the given entries in, but sends no change notice. Callers must therefore call
 * notifyDataSetChanged afterwards, as the fragment does.
 */
package com.cyvetor.ui.p2pmanager;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetor.R;
import com.xigua.p2p.TaskVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskVideoAdapter extends RecyclerView.Adapter<TaskVideoHolder> {
    private List<TaskVideoInfo> taskVideoInfoList = new ArrayList<>();

    @Override
    public TaskVideoHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item_video, parent, false);
        return new TaskVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskVideoHolder holder, final int position) {
        holder.setData(taskVideoInfoList.get(position));
    }

    @Override
    public int getItemCount() {
        return taskVideoInfoList.size();
    }

    public void setTaskVideoInfoList(final List<TaskVideoInfo> taskVideoInfos) {
        taskVideoInfoList.clear();
        taskVideoInfoList.addAll(taskVideoInfos);
    }
}
