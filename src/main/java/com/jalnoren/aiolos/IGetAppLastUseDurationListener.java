/*
 * One-method callback that receives a duration as a count of seconds.
 */
package com.jalnoren.aiolos;

/**
 * 新会话开始时收到上次使用时长（秒）
 */
public interface IGetAppLastUseDurationListener {
    void receive(long seconds);
}
