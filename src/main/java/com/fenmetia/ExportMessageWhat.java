/*
 * Holds the Message what codes ExportManager sends to ExportService, plus the broadcast action and
 * what codes HttpLiveDownloader puts on its broadcasts.
 */
package com.fenmetia;

public class ExportMessageWhat {

    public static final int EXPORT_FILE = 0x01;
    public static final int CANCEL_EXPORT = 0x02;

    public static final int merge_message_start = 0x1001;
    public static final int merge_message_end = 0x1002;
    public static final int merge_message_error = 0x1003;
    public static final int merge_message_progress = 0x1004;

    public static final String export_file_callback = "com.broadcast.message.export";
}
