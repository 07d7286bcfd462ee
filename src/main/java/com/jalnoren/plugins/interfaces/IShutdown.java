/*
 * Contract with one call, showExitDialog, which ShutdownPao uses.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 退出插件
 */
public interface IShutdown {
    void showExitDialog();
}
