/*
 * Contract for opening a URL with a type, or opening a campaign's page.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 网页插件
 */
public interface IWebView {
    void openWebNavigator(String url, int type);

    void showCampaignWebviewActivity(com.jalnoren.bean.CampaignBean campaign);
}
