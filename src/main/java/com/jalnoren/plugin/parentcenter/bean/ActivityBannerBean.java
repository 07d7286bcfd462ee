/*
 * Data for the welfare page's top banner, an image and a code. PageFragment parses it from the
 * "banner" object and hands it to BannerManager.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 福利页顶部横幅
 */
public class ActivityBannerBean {
    private String image;
    private String code;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
