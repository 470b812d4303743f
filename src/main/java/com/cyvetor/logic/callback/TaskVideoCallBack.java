/*
 * Pushes a refreshed list of video task info and a separate speed value.
 */
package com.cyvetor.logic.callback;

import com.xigua.p2p.TaskVideoInfo;

import java.util.List;

public interface TaskVideoCallBack {
    void onTaskVideoRefresh(List<TaskVideoInfo> items);
    void onTaskVideoSpeed(long speed);
}
