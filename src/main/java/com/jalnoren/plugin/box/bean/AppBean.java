/*
 * Holder for one recently played app: its appKey and a time kept as a string, both null until set.
 */
package com.jalnoren.plugin.box.bean;

/**
 * 最近玩过的应用
 */
public class AppBean {
    private String appKey;
    private String time;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
