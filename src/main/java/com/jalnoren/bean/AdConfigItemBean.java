/*
 * Pairs an advertiser platform code with an ad format; both are set only through the constructor.
 */
package com.jalnoren.bean;

/**
 * 一条广告配置：广告平台代码和广告形式
 */
public class AdConfigItemBean {
    private String advertiserType;
    private String adFormat;

    public AdConfigItemBean(String advertiserType, String adFormat) {
        this.advertiserType = advertiserType;
        this.adFormat = adFormat;
    }

    public String getAdvertiserType() {
        return advertiserType;
    }

    public String getAdFormat() {
        return adFormat;
    }
}
