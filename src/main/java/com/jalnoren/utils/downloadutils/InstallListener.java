/*
 * Receives the start of an install and the later arrival of that package on the device.
 */
package com.jalnoren.utils.downloadutils;

/**
 * 安装的进展
 */
public interface InstallListener {
    void installComplete(InstallInfo info);

    void startInstall(InstallInfo info);
}
