/*
 * Response wrapper for the campaign endpoint: a status string and a list of CampaignBean entries,
 * both null until set.
 */
package com.jalnoren.plugin.magicview.campaign.bean;

import com.jalnoren.bean.CampaignBean;
import java.util.List;

/**
 * 活动接口的应答
 */
public class CampaignResponseBean {
    private String status;
    private List<CampaignBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CampaignBean> getData() {
        return data;
    }

    public void setData(List<CampaignBean> data) {
        this.data = data;
    }
}
