/*
 * Response holder with getters only: a status string and a data block that holds two push lists,
 * common and specage. Either list is null when it is absent.
 */
package com.jalnoren.plugin.notification.bean;

import java.util.List;

/**
 * 推送接口的应答：{"status":"1","data":{"common":[推送],"specage":[推送]}}
 */
public class NotifyBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NotifyInfoBean> common;
        private List<NotifyInfoBean> specage;

        public List<NotifyInfoBean> getCommon() {
            return common;
        }

        public List<NotifyInfoBean> getSpecage() {
            return specage;
        }
    }
}
