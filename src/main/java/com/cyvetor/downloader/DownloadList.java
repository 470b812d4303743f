package com.cyvetor.downloader;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadList {
    private String TAG = "DownloadList";

    /**
     * Copy-on-write set, so iteration stays consistent while other threads add or remove files.
     */
    private Set <FileInfo> fileList = new CopyOnWriteArraySet<FileInfo> ();;
}
