/*
 * Callback contract used to deliver ad config results: an error message, the general (open-screen)
 * items and the banner items.
 */
package com.jalnoren.plugin.admanager.listener;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 广告配置加载结果
 */
public interface AdConfigListener {
    void onError(String msg);

    /** 通用（开屏）配置，可能为 null */
    void onItems(List<AdConfigItemBean> items);

    /** 横幅配置 */
    void onBannerItems(List<AdConfigItemBean> items);
}
