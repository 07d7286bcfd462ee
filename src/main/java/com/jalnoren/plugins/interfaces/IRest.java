/*
 * Contract with a single no-argument call, showRest.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 休息插件
 */
public interface IRest {
    void showRest();
}
