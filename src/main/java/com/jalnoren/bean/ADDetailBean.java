/*
 * Holds one server ad record as plain string fields plus a list of MV materials, with a getter and
 * a setter for each field and no logic of its own.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 服务器下发的一条广告
 */
public class ADDetailBean {
    private String id;
    private String ident;
    /**
     * adType and the fields after it are all strings; nothing here parses or checks them, so
     * callers convert values themselves.
     */
    private String adType;
    /**
     * startTime and endTime are stored exactly as given; nothing here compares them or checks
     * their order.
     */
    private String startTime;
    private String endTime;
    private String province;
    private String city;
    /**
     * openUrl and the later URL fields are held as text with no format check.
     */
    private String openUrl;
    /**
     * A string, not a boolean, so its value must be compared as text.
     */
    private String isSystemBrowser;
    private String openType;
    /**
     * image, verticalImage and leftImage are independent fields; nothing here picks between them.
     */
    private String image;
    private String verticalImage;
    private String leftImage;
    private String audio;
    private String adZip;
    private String qzip;
    private String qbank;
    private String pzip;
    private String pmaterial;
    private String adKey;
    private String welcomeStatus;
    private String exposureUrl;
    private String clickUrl;
    private String unlockUrl;
    private String vertiserId;
    private String appName;
    private String appSize;
    private String bannerTitle;
    private String mediaType;
    private String mediaAge;
    private String videoType;
    private String videoTime;
    private String iqyId;
    private String position;
    /**
     * Like the other count-like fields, showNum is text and must be parsed before any arithmetic.
     */
    private String showNum;
    private String updateTime;
    private String modifiedTime;
    /**
     * Null until set; the setter stores the caller's list reference and the getter returns it, so
     * changes through either side are shared.
     */
    private List<MaterialBean> mvMaterialList;

    /**
     * Getters return stored values as they are, so any field never set reads as null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAdZip() {
        return adZip;
    }

    public void setAdZip(String adZip) {
        this.adZip = adZip;
    }

    public String getQzip() {
        return qzip;
    }

    public void setQzip(String qzip) {
        this.qzip = qzip;
    }

    public String getQbank() {
        return qbank;
    }

    public void setQbank(String qbank) {
        this.qbank = qbank;
    }

    public String getPzip() {
        return pzip;
    }

    public void setPzip(String pzip) {
        this.pzip = pzip;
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

    public String getUnlockUrl() {
        return unlockUrl;
    }

    public void setUnlockUrl(String unlockUrl) {
        this.unlockUrl = unlockUrl;
    }

    public String getVertiserId() {
        return vertiserId;
    }

    public void setVertiserId(String vertiserId) {
        this.vertiserId = vertiserId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaAge() {
        return mediaAge;
    }

    public void setMediaAge(String mediaAge) {
        this.mediaAge = mediaAge;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getIqyId() {
        return iqyId;
    }

    public void setIqyId(String iqyId) {
        this.iqyId = iqyId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public List<MaterialBean> getMvMaterialList() {
        return mvMaterialList;
    }

    public void setMvMaterialList(List<MaterialBean> mvMaterialList) {
        this.mvMaterialList = mvMaterialList;
    }
}
