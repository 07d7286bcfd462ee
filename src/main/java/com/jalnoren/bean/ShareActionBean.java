/*
 * Holds one share outcome: whether it came from JS, the platform and the action, all with getters
 * and setters.
 */
package com.jalnoren.bean;

/**
 * 分享的结果：平台（1..5、100 浏览器、1000 分享面板）和动作（0 取消或关闭，1 成功，2 失败，3 点击或展示）
 */
public class ShareActionBean {
    private boolean shareFromJs;
    /**
     * platform and action are strings, so codes such as "1000" must be compared as text.
     */
    private String platform;
    private String action;

    public boolean isShareFromJs() {
        return shareFromJs;
    }

    public void setShareFromJs(boolean shareFromJs) {
        this.shareFromJs = shareFromJs;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
