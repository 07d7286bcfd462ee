/*
 * Response wrapper for the new-app list: a status string and the list of NewAppBean items, both
 * null until they are set.
 */
package com.jalnoren.plugin.box.bean;

import java.util.List;

/**
 * 新品接口的应答
 */
public class NewAppListBean {
    private String status;
    private List<NewAppBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<NewAppBean> getData() {
        return data;
    }

    public void setData(List<NewAppBean> data) {
        this.data = data;
    }
}
