/*
 * Plain holder for one ident's show counts. showNum, curShowNum and updateTime are all kept as
 * strings, so any count arithmetic or time comparison needs the caller to parse them first, and
 * each field is null until it is set.
 */
package com.jalnoren.plugin.babybusad.bean;

/**
 * 广告展示次数
 */
public class AdShowNumBean {
    private String ident;
    private String showNum;
    private String curShowNum;
    private String updateTime;

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    public String getCurShowNum() {
        return curShowNum;
    }

    public void setCurShowNum(String curShowNum) {
        this.curShowNum = curShowNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
