/*
 * Contract that each ad platform plugin implements for banners: preload with a callback, or create
 * the banner view for a config item.
 */
package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;

/**
 * 第三方广告平台插件：横幅
 */
public interface IBanner {
    /** 该平台能否提供这条配置的广告 */
    boolean checkBanner(AdConfigItemBean item);

    void preloadBanner(AdConfigItemBean item, IBannerCallback callback);

    View createBannerView(AdConfigItemBean item, IBannerCallback callback);
}
