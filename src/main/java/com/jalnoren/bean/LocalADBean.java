/*
 * Holds one ad stored on the device: its folder, tracking URLs, open data and MV materials, as
 * string fields with a getter and a setter each.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 本地已下载广告（休息、解锁、MV、定制）
 */
public class LocalADBean {
    private String adId;
    private String adType;
    /**
     * Stored as given; nothing here checks that the folder exists.
     */
    private String folderPath;
    /**
     * exposureUrl and clickUrl are plain text with no format check.
     */
    private String exposureUrl;
    private String clickUrl;
    private String vertiserId;
    private String image;
    private String openUrl;
    /**
     * A string, not a boolean, so its value must be compared as text.
     */
    private String isSystemBrowser;
    private String appName;
    /**
     * Several fields share names with ADDetailBean, but no copying between the two happens here.
     */
    private String appKey;
    /**
     * image and leftImage are independent fields; nothing here chooses between them.
     */
    private String leftImage;
    private String openType;
    private String qbank;
    private String pmaterial;
    private String adKey;
    private String welcomeStatus;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes to that list
     * show through the getter.
     */
    private List<MaterialBean> mvMaterialList;

    /**
     * Getters return stored values as they are, so any field never set reads as null.
     */
    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public void setExposureUrl(String exposureUrl) {
        this.exposureUrl = exposureUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getVertiserId() {
        return vertiserId;
    }

    public void setVertiserId(String vertiserId) {
        this.vertiserId = vertiserId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getIsSystemBrowser() {
        return isSystemBrowser;
    }

    public void setIsSystemBrowser(String isSystemBrowser) {
        this.isSystemBrowser = isSystemBrowser;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getQbank() {
        return qbank;
    }

    public void setQbank(String qbank) {
        this.qbank = qbank;
    }

    public String getPmaterial() {
        return pmaterial;
    }

    public void setPmaterial(String pmaterial) {
        this.pmaterial = pmaterial;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getWelcomeStatus() {
        return welcomeStatus;
    }

    public void setWelcomeStatus(String welcomeStatus) {
        this.welcomeStatus = welcomeStatus;
    }

    public List<MaterialBean> getMvMaterialList() {
        return mvMaterialList;
    }

    public void setMvMaterialList(List<MaterialBean> mvMaterialList) {
        this.mvMaterialList = mvMaterialList;
    }
}
