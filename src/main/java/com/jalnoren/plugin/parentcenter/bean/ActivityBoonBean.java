/*
 * Row data for the welfare list, all text except openType, playtype and the avatar list. The same
 * type carries welfare entries parsed from the "welfare" JSON array and the ad rows that
 * PageFragment.adRows builds from ads. Extending BaseWelfare lets both kinds share one list with
 * CardWelfareBean items.
 */
package com.jalnoren.plugin.parentcenter.bean;

import java.util.List;

/**
 * 福利列表中的一项：福利或广告（ad_type 不为空）
 */
public class ActivityBoonBean extends BaseWelfare {
    /**
     * adRows always sets this, using "ad" when the ad gives no type, so ad rows never have an
     * empty value here. Rows parsed from the welfare array keep whatever the JSON holds, including
     * null.
     */
    private String ad_type;
    private String readcount;
    private String title_show;
    private String title;
    private String user_count;
    private String img;
    private String type;
    private String id;
    /**
     * For ad rows this is the video address when the ad's open type is "3" and the app link
     * otherwise, so its meaning depends on openType.
     */
    private String url;
    private String isSystemBrowser;
    private String video_time;
    /**
     * adRows copies the ad's update time here. VideoCacheUtil names each cached video file after
     * an update time string plus ".mp4".
     */
    private String updateTime;
    private String video_type;
    private String postid;
    private String appKey;
    private String appName;
    private String appSize;
    /**
     * An int, unlike most fields. For ad rows it comes from the ad's open type text, with 1 passed
     * as the default to str2Int; for example "3" gives 3.
     */
    private int openType;
    private int playtype;
    /**
     * adRows never sets this list, so ad rows always have null here. Parsed rows have null too
     * when the JSON has no such field, so readers must check before iterating.
     */
    private List<String> user_headimgurl;

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getReadcount() {
        return readcount;
    }

    public void setReadcount(String readcount) {
        this.readcount = readcount;
    }

    public String getTitle_show() {
        return title_show;
    }

    public void setTitle_show(String title_show) {
        this.title_show = title_show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsSystemBrowser() {
        return isSystemBrowser;
    }

    public void setIsSystemBrowser(String isSystemBrowser) {
        this.isSystemBrowser = isSystemBrowser;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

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

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getPlaytype() {
        return playtype;
    }

    public void setPlaytype(int playtype) {
        this.playtype = playtype;
    }

    public List<String> getUser_headimgurl() {
        return user_headimgurl;
    }

    public void setUser_headimgurl(List<String> user_headimgurl) {
        this.user_headimgurl = user_headimgurl;
    }
}
