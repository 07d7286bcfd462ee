/*
 * Two-method callback reporting whether an unzip finished or failed; neither method carries
 * details.
 */
package com.jalnoren.listeners;

/**
 * 解压结果
 */
public interface UnzipListener {
    void success();

    void fail();
}
