/*
 * Holds the current download tasks in a copy-on-write set. Adding an equal task again is ignored,
 * and readers iterate over a snapshot while other threads add or remove.
 */
package com.cyvetor.downloader;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadList {
    private String TAG = "DownloadList";

    private Set <FileInfo> fileList = new CopyOnWriteArraySet<FileInfo> ();;

    public void add(FileInfo fileInfo) {
        fileList.add(fileInfo);
    }

    public void remove(FileInfo fileInfo) {
        fileList.remove(fileInfo);
    }

    public FileInfo get(String url) {
        // Linear search that returns the first task whose URL equals url, or null if there is
        // none.
        for (FileInfo fileInfo : fileList) {
            if (fileInfo.getUrl().equals(url)) {
                return fileInfo;
            }
        }
        return null;
    }

    /**
     * The tasks in the order they were added.
     */
    public ArrayList<FileInfo> getFileList() {
        return new ArrayList<FileInfo>(fileList);
    }
}
