package com.jalnoren.listeners;

/**
 * 解压结果
 */
public interface UpzipListener {
    void success();

    void fail();
}
