/*
 * Plain data holder for one new-app entry in the list that NewAppListBean carries: two app keys, a
 * display name and a link to open. The setters do no checks, so any field may be null when the
 * source leaves it out.
 */
package com.jalnoren.plugin.box.bean;

/**
 * 新品应用
 */
public class NewAppBean {
    private String appKey;
    private String oppoAppKey;
    private String appName;
    private String openUrl;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
