/*
 * Opens URLs in the parent center's WebViewActivity, passing the URL in the web_activity extra;
 * campaigns go through the same path using their URL.
 */
package com.jalnoren.plugin.webview;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity;
import com.jalnoren.plugins.interfaces.IWebView;

/**
 * 网页插件（"WebView"）：用家长中心的网页界面打开链接或运营活动的链接
 */
public class WebViewPlugin implements IWebView {

    @Override
    public void openWebNavigator(String url, int type) {
        Intent intent = new Intent(App.get(), WebViewActivity.class);
        intent.putExtra("web_activity", url);
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }

    @Override
    public void showCampaignWebviewActivity(CampaignBean campaign) {
        openWebNavigator(campaign.getUrl(), 0);
    }
}
