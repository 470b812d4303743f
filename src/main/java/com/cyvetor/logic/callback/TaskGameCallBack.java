/*
 * Pushes a refreshed list of FileInfo entries to the listener.
 */
package com.cyvetor.logic.callback;

import com.cyvetor.downloader.FileInfo;

import java.util.List;

public interface TaskGameCallBack {
    void onTaskGameRefresh(List<FileInfo> items);
}
