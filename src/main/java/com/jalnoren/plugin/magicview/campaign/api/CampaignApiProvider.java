/*
 * Supplies the campaign endpoint URL, built from the manager base URL, and a CampaignService that
 * is created once under the class lock and then reused.
 */
package com.jalnoren.plugin.magicview.campaign.api;

import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * 活动接口
 */
public class CampaignApiProvider {
    private static CampaignService api;

    public static String getCampaignUrl() {
        return UrlUtil.getURL4JalnorenManager() + "api.php/v4/campaign";
    }

    public static synchronized CampaignService getApi() {
        if (api == null) {
            api = ApiManager.get().create(CampaignService.class);
        }
        return api;
    }
}
