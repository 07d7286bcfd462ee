/*
 * Holds the link to be shared; only shareTagList has a setter, the other fields are only read
 * here.
 */
package com.jalnoren.bean;

/**
 * 要分享的链接：标题、描述、图片、可选平台（shareTagList：1 微信，2 朋友圈，3 QQ，4 QQ 空间，5 微博，100 浏览器）
 */
public class ShareDataBean {
    private boolean shareFromJs;
    private String url;
    /**
     * Kept as a single string; nothing here splits or checks the platform codes.
     */
    private String shareTagList;
    private String title;
    private String imageUrl;
    private String webViewTitle;
    private String description;

    /**
     * false unless set, and this class gives it no setter.
     */
    public boolean isShareFromJs() {
        return shareFromJs;
    }

    public String getUrl() {
        return url;
    }

    public String getShareTagList() {
        return shareTagList;
    }

    public void setShareTagList(String shareTagList) {
        this.shareTagList = shareTagList;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public String getDescription() {
        return description;
    }
}
