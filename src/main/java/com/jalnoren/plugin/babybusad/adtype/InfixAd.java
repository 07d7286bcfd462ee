/*
 * Infix ad type: fills BaseAd's adJson, commonJson and specAdJson from an ADJsonBean, returns
 * cached ad JSON only while ADUtil.isInfixOpen is true, and picks one entry from a JSON ad list.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;

import java.util.List;

/**
 * 中插（家长中心内的插屏广告）
 */
public class InfixAd extends BaseAd {

    public InfixAd() {
        adTitle = "\u4e2d\u63d2";
        folder = "infix/";
        super.setAdTypeId("3");
    }

    @Override
    public void initFromJson(ADJsonBean bean) {
        // When this check is true, adJson is left untouched and keeps its earlier value; the
        // common and age lists are refreshed in either case.
        if (!ApkUtil.isDomesticChannelInternationalApp()) {
            adJson = parseAd(bean.getAd());
        }
        commonJson = extractAd(bean.getCommon());
        specAdJson = extractAd(bean.getSpecage());
    }

    @Override
    public void init() {
        loadSelf();
        loadCommon();
    }

    /** 自运营广告优先，没有时为媒体广告 */
    @Override
    public String getLocalData() {
        if (!ADUtil.isInfixOpen()) {
            return "";
        }
        String json = readCache(spKey);
        // The spKey cache wins, and independentKey is read only when that cache is null or empty.
        return TextUtils.isEmpty(json) ? readCache(independentKey) : json;
    }

    @Override
    public String pickAdFromJson(String adJson) {
        List<ADDetailBean> list = new Gson().fromJson(adJson, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        for (ADDetailBean bean : list) {
            // The first entry that passes both checks wins, so list order sets priority; if none
            // passes, the result is an empty string.
            if (isValidAd(bean) && isWithinRange(bean)) {
                markSelected(bean);
                return buildAdJson(bean);
            }
        }
        return "";
    }
}
