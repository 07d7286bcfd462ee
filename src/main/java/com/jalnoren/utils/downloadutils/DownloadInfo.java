/*
 * Holds one download's link, destination file and state, which DownloadManager moves to 1 when the
 * download starts, then to 5 on success or 4 on failure.
 */
package com.jalnoren.utils.downloadutils;

/**
 * 一个下载任务
 */
public class DownloadInfo {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FAILED = 4;
    public static final int STATE_FINISHED = 5;

    public String url;
    /** 下载完成后的文件 */
    public String path;
    public int state = STATE_WAITING;
}
