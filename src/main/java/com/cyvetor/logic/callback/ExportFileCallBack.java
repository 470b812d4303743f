package com.cyvetor.logic.callback;

/**
 * A copy is reported in three stages: start with the target path, progress in bytes, then end.
 */
public interface ExportFileCallBack {
    /**
     * 拷贝的开始
     * @param path 拷贝的目标
     */
    void onExportStart(String path);

    /**
     * 拷贝的过程
     * @param current 已完成的进度
     * @param total 文件的总长度
     */
    void onExportProgress(long current, long total);

    /**
     * 拷贝结束
     */
    void onExportEnd();

}
