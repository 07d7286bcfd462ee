/*
 * Plain holder for one campaign's id, type, image, local image path, link and code.
 */
package com.jalnoren.bean;

/**
 * 运营活动
 */
public class CampaignBean {
    private String id;
    private String type;
    /**
     * img and imgPath are separate fields; nothing here derives one from the other.
     */
    private String img;
    private String imgPath;
    private String url;
    /**
     * code is text; nothing here checks its format.
     */
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
