/*
 * Holds one push entry as plain strings: two app keys, how and where it opens, the app name, and
 * the title and intro text. No field is checked or converted, so callers must expect null and must
 * read openType as text, not as a number.
 */
package com.jalnoren.plugin.notification.bean;

/**
 * 一条推送
 */
public class NotifyInfoBean {
    private String appKey;
    private String oppoAppKey;
    private String openType;
    private String openUrl;
    private String appName;
    private String title;
    private String intro;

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

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
