/*
 * One-method callback with no arguments and no return value.
 */
package com.jalnoren.aiolos;

/**
 * 退出时日志上报完成（或超时）的回调
 */
public interface IOnExitListener {
    void onExit();
}
