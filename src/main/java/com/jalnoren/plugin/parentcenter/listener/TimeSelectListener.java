/*
 * Callback that receives the chosen time as text, such as "21:30" from the sleep-time list.
 */
package com.jalnoren.plugin.parentcenter.listener;

/**
 * 选择了时间
 */
public interface TimeSelectListener {
    void selectTime(String time);
}
