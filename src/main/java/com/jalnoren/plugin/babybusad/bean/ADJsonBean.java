/*
 * Holds the four ADDetailBean lists of one ad type: ad, common, specage and inde. A list stays
 * null until its setter is called, and nothing here checks for null, so readers such as
 * InfixAd.initFromJson get the value exactly as it was set.
 */
package com.jalnoren.plugin.babybusad.bean;

import com.jalnoren.bean.ADDetailBean;
import java.util.List;

/**
 * 一个广告类型的数据：自运营广告、公共配置、年龄配置、独立广告
 */
public class ADJsonBean {
    private List<ADDetailBean> ad;
    private List<ADDetailBean> common;
    private List<ADDetailBean> specage;
    private List<ADDetailBean> inde;

    public List<ADDetailBean> getAd() {
        return ad;
    }

    public void setAd(List<ADDetailBean> ad) {
        this.ad = ad;
    }

    public List<ADDetailBean> getCommon() {
        return common;
    }

    public void setCommon(List<ADDetailBean> common) {
        this.common = common;
    }

    public List<ADDetailBean> getSpecage() {
        return specage;
    }

    public void setSpecage(List<ADDetailBean> specage) {
        this.specage = specage;
    }

    public List<ADDetailBean> getInde() {
        return inde;
    }

    public void setInde(List<ADDetailBean> inde) {
        this.inde = inde;
    }
}
