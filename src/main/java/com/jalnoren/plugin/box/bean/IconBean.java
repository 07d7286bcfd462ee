/*
 * One icon library entry as listed in IconLibBean.DataBean: an appKey with its updatetime and
 * logo, all kept as strings and null until set.
 */
package com.jalnoren.plugin.box.bean;

/**
 * 图标库中的一个图标
 */
public class IconBean {
    private String appKey;
    private String updatetime;
    private String logo;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
