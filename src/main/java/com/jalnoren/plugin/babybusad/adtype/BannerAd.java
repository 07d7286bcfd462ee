/*
 * Banner self-promotion ad type, registered with id "17". From server data it keeps only the
 * self-operated list, then downloads any missing images and saves that list. When asked for local
 * data, it returns every cached banner that is downloaded, under its show limit, within its time
 * window and in the device's area, as ADMediaBean JSON.
 */
package com.jalnoren.plugin.babybusad.adtype;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向展示的自推广告（横幅）
 */
public class BannerAd extends BaseAd {

    public BannerAd() {
        adTitle = "\u6a2a\u5e45";
        folder = "banner/";
        // setAdTypeId derives spKey and the other cache keys from the id, so the folder and title
        // are set independently of the keys.
        super.setAdTypeId("17");
    }

    @Override
    public void initFromJson(ADJsonBean bean) {
        // For apps flagged as domestic-channel international, adJson stays null after resetState,
        // so loadSelf downloads and saves nothing.
        if (!ApkUtil.isDomesticChannelInternationalApp()) {
            adJson = parseAd(bean.getAd());
        }
    }

    @Override
    public void init() {
        loadSelf();
    }

    @Override
    public String getLocalData() {
        // Returns "" while banners are switched off, even if a list is cached.
        return ADUtil.isBannerOpen() ? readCache(spKey) : "";
    }

    /** 所有可展示的横幅 */
    @Override
    public String pickAdFromJson(String adJson) {
        List<ADDetailBean> list = new Gson().fromJson(adJson, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        List<ADMediaBean> banners = new ArrayList<>();
        for (ADDetailBean bean : list) {
            if (isValidAd(bean) && isWithinRange(bean)) {
                banners.add(toMediaBean(bean));
            }
        }
        // Returns an empty string rather than "[]" when no banner qualifies.
        return banners.isEmpty() ? "" : new Gson().toJson(banners);
    }

    /** 点击横幅：打开链接 */
    public void onBannerClick(String adId, String url, String browserFlag) {
        // The click is counted under the banner type before the link opens. The caller supplies
        // the browser flag instead of having it looked up.
        UmengAnalytics.get().sendEvent("selfad_click_17", adId);
        BBAdSystemPao.openAdWebView("17", url, adId, browserFlag);
    }
}
