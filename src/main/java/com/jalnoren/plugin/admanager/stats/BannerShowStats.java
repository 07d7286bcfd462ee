/*
 * Sends a single "banner_show" analytics event whose "result" parameter carries the given text.
 */
package com.jalnoren.plugin.admanager.stats;

import com.jalnoren.umeng.UmengAnalytics;

/**
 * 横幅展示结果统计
 */
public class BannerShowStats {

    public static void report(String result) {
        UmengAnalytics.get().sendEventWithMap("banner_show", "result", result);
    }
}
