/*
 * One play-log entry that PlayLogStore stores as JSON. PlayLogStore sets time from
 * System.currentTimeMillis and puts each new entry at the front of the list.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 使用记录：type 0 打开游戏，1 关闭游戏，2 事件；time 毫秒
 */
public class LogBean {
    private int type;
    private long time;
    private String logMessage;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLogMessage() {
        return logMessage;
    }

    public void setLogMessage(String logMessage) {
        this.logMessage = logMessage;
    }
}
