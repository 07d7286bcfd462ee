/*
 * One MV material entry with position, file name, open type and key, held in the mvMaterialList of
 * ADDetailBean and LocalADBean.
 */
package com.jalnoren.bean;

/**
 * MV 贴片素材
 */
public class MaterialBean {
    /**
     * position is text; nothing here checks its value.
     */
    private String position;
    /**
     * Only the name is stored; nothing here resolves it to a folder or checks the file.
     */
    private String fileName;
    private String openType;
    private String appKey;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
