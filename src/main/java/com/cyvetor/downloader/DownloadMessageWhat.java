/*
 * Message codes shared with the download service. The message_ and ACTION_ values overlap (1 to
 * 3), so a code's meaning depends on which side sends it.
 */
package com.cyvetor.downloader;

public class DownloadMessageWhat {
    public final static int message_task_list = 0x01;
    public final static int message_task_err = 0x02;
    public final static int message_task_finished = 0x03;

    public final static int ACTION_START = 0x01;
    public final static int ACTION_PAUSE= 0x02;
    public final static int ACTION_REMOVE = 0x03;

    //广播相关
    public final static String downloader_callback = "com.broadcast.message.downloader";
}
