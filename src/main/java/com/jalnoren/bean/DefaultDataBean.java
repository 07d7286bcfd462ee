/*
 * Holds one built-in ad entry read from the default ad JSON; DefaultSelfAdManager fills
 * localImagePath after choosing an image.
 */
package com.jalnoren.bean;

/**
 * 内置的默认广告（图片在 assets 中）
 */
public class DefaultDataBean {
    private String appKey;
    private String appName;
    private String appLink;
    private String openType;
    /**
     * Used on a horizontal screen, or on a vertical one when verticalImage is empty.
     */
    private String image;
    /**
     * Chosen over image only when the screen is vertical and this field is non-empty.
     */
    private String verticalImage;
    /**
     * Set by DefaultSelfAdManager.withImages to the download path when that file exists and to ""
     * when it does not; left unchanged for images found in assets.
     */
    private String localImagePath;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public void setVerticalImage(String verticalImage) {
        this.verticalImage = verticalImage;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }
}
