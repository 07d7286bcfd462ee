/*
 * Contract with one call that shows a hint for a tip-type string.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 提醒插件（刷牙、吃饭、午休、坐姿）
 */
public interface IAlarm {
    void showHint(String tipType);
}
