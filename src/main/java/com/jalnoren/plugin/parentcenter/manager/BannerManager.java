/*
 * Holds the latest welfare banner in one shared, mutable instance. PageFragment sets it whenever a
 * welfare answer has a banner, and it is null until setBanner is first called.
 */
package com.jalnoren.plugin.parentcenter.manager;

import com.jalnoren.plugin.parentcenter.bean.ActivityBannerBean;

/**
 * 福利页顶部横幅（随福利列表下发）
 */
public class BannerManager {
    public static final BannerManager instance = new BannerManager();
    private ActivityBannerBean banner;

    public ActivityBannerBean getBanner() {
        return banner;
    }

    public void setBanner(ActivityBannerBean banner) {
        this.banner = banner;
    }
}
