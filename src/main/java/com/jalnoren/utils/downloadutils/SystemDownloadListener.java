/*
 * Hears when a system download starts, finishes successfully, or is already running for the same
 * key.
 */
package com.jalnoren.utils.downloadutils;

/**
 * 系统下载的进展
 */
public interface SystemDownloadListener {
    void downloadComplete(SystemDownloadInfo info);

    void startDownload(SystemDownloadInfo info);

    /** 同一个应用已经在下载 */
    void continueDownload(SystemDownloadInfo info);
}
