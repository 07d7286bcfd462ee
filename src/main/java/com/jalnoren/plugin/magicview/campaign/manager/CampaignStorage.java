/*
 * Persists the latest campaign list as one Gson JSON string under the preference key "campaigns",
 * through one shared instance. Each save replaces the previous value as a whole.
 */
package com.jalnoren.plugin.magicview.campaign.manager;

import com.google.gson.Gson;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.utils.SpUtil;

import java.util.List;

/**
 * 保存最近一次取到的活动
 */
public class CampaignStorage {
    private static final CampaignStorage INSTANCE = new CampaignStorage();
    private static final String KEY = "campaigns";

    public static CampaignStorage getInstance() {
        return INSTANCE;
    }

    public void saveCampaigns(List<CampaignBean> campaigns) {
        SpUtil.putString(KEY, new Gson().toJson(campaigns));
    }
}
