/*
 * Rewarded-ad contract keyed by ad space id: an availability query, allow and rejection reports,
 * and a show call.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 激励广告插件
 */
public interface IAdmobRewarded {
    boolean yomobCouldShowAd(String adSpaceId);

    void yomobReportAdAllow(String adSpaceId);

    void yomobReportAdRejected(String adSpaceId);

    void yomobShowAd(String adSpaceId);
}
