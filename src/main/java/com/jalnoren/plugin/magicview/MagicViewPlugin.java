/*
 * Entry point that, once started, asks the shared CampaignManager to load campaigns and does
 * nothing else.
 */
package com.jalnoren.plugin.magicview;

import com.jalnoren.plugin.magicview.campaign.manager.CampaignManager;

/**
 * 运营活动插件（"MagicView"）：启动时取一次活动并下载图片
 */
public class MagicViewPlugin {

    public void start() {
        CampaignManager.getInstance().loadCampaigns();
    }
}
