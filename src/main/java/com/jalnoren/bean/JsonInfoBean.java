/*
 * Extends ADJsonBean with the ad type and the province and city the entry applies to.
 */
package com.jalnoren.bean;

import com.jalnoren.plugin.babybusad.bean.ADJsonBean;

/**
 * 广告列表接口返回的一项：广告类型、地区和该类型的广告数据
 */
public class JsonInfoBean extends ADJsonBean {
    /**
     * All three added fields are strings with no checks; unset ones read as null.
     */
    private String adType;
    private String province;
    private String city;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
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
}
