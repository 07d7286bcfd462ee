/*
 * Supplies the welfare banner ad slot on channel 18. Parsed ad details are kept in adList, and
 * loading copies into resultList those whose start-to-end window includes now, tagged "ad".
 * Separately, getLocalApkData reads cached detail beans as JSON from preferences under spKey. It
 * keeps those that pass the enable, show-limit and channel checks, converts them to media beans
 * and bumps their per-ident counters in showNumList. It returns the kept beans as a JSON array, or
 * an empty string when the banner switch is off or none pass.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.plugin.babybusad.bean.AdShowNumBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：福利banner 广告
 */

public class WelfareBannerAd extends BaseAd {


    public WelfareBannerAd() {
        bannerTag = "福利banner";
        pathPrefix = "welfarebanner/";
        super.setChannel("18");
    }

    @Override
    public void parseAd(ADJsonBean adBean) {
        // International builds on domestic channels skip the assignment, so adList keeps whatever
        // it held before and a later load works on that.
        if (!ApkUtil.isDomesticChannelInternationalApp()) {
            adList = extractAds(adBean.getAd());
        }
    }

    @Override
    public void load() {
        loadAds();
    }

    @Override
    public void loadAds() {
        // When the list is empty, clearOldAds is skipped and the earlier results stay in place.
        if (isNotEmpty(adList)) {
            clearOldAds();
            addInTimeAds(adList, "ad");
        }
    }

    @Override
    public void refresh() {
        requestData();
    }

    private void addInTimeAds(List<ADDetailBean> list, String type) {
        for (ADDetailBean detailBean : list) {
            // Ads outside their time window are dropped; each kept bean is changed in place, so
            // its type also changes inside adList.
            if (ADUtil.inTime(detailBean.getStartTime(), detailBean.getEndTime())){
                detailBean.setAdType(type);
                resultList.add(detailBean);
            }
        }
    }

    @Override
    public void onDataReady(ADDetailBean detailBean) {
    }

    /**
     * 获取本地apk的数据
     */
    @Override
    public String getLocalApkData() {
        // With the switch off, no cache is read and no counter is touched.
        if (!ADUtil.isAdPCBannerOpen()) {
            return "";
        }

        List<ADMediaBean> allList = new ArrayList<>();
        String beanResult = SpUtil.getString(spKey, "");
        if (!TextUtils.isEmpty(beanResult)) {
            Gson gson = new Gson();
            // The TypeToken carries the generic list type so Gson builds ADDetailBean items rather
            // than plain maps.
            List<ADDetailBean> detailBeans = gson.fromJson(beanResult
                    , new TypeToken<List<ADDetailBean>>() {
                    }.getType());
            if (null != detailBeans && detailBeans.size() > 0) {
                for (ADDetailBean detailBean : detailBeans) {

                    // 过滤展示广告
                    if (
                            isEnabled(detailBean)
                                    && isWithinShowLimit(detailBean)
                                    && isMatchingChannel(detailBean)) {
                        ADMediaBean mediaBean = toMediaBean(detailBean);
                        allList.add(mediaBean);
                    }
                }
            }
        }

        // Counters are bumped only when at least one ad is returned, so an empty result never
        // counts as a show.
        if (allList.size() > 0) {
            updateShowNum(allList);
            Gson gson = new Gson();
            String result = gson.toJson(allList);
            LogUtil.e(bannerTag, "getLocalApkData = " + result);
            return result;
        } else {
            LogUtil.e(bannerTag, "getLocalApkData = " + null);
            return "";
        }

    }

    /**
     * Counts one show per returned ad in showNumList, keyed by ident, then persists the whole
     * list. Ads for which isShowLimitReached is true on their showNum get no change. With no
     * stored list a fresh one is built with each count at 1; otherwise a matching ident is
     * incremented and an unknown one is appended at 1. Example: stored [A cur 2], returned [A, B]
     * gives [A cur 3, B cur 1].
     */
    private void updateShowNum(List<ADMediaBean> list) {
        if (showNumList == null || showNumList.isEmpty()) {// 本地为空
            showNumList = new ArrayList<>();
            for (ADMediaBean mediaBean : list) {
                if (!isShowLimitReached(mediaBean.getShowNum())) {

                    AdShowNumBean showNumBean = new AdShowNumBean();
                    showNumBean.setIdent(mediaBean.getIdent());
                    showNumBean.setShowNum(mediaBean.getShowNum());
                    showNumBean.setCurShowNum("1");
                    showNumBean.setUpdateTime(mediaBean.getUpdateTime());
                    showNumList.add(showNumBean);
                }
            }
            saveShowNumList(showNumList);
        } else {// 本地不为空
            for (ADMediaBean mediaBean : list) {
                if (!isShowLimitReached(mediaBean.getShowNum())) {

                    // i equals the list size only if the loop ran out without a match, because
                    // break leaves it smaller; that marks a new ident.
                    int i = 0;
                    for (AdShowNumBean showNumBean : showNumList) {
                        if (TextUtils.equals(showNumBean.getIdent(), mediaBean.getIdent())) {
                            int tempNum = IntegerUtil.str2Int(showNumBean.getCurShowNum());
                            tempNum++;
                            showNumBean.setCurShowNum(tempNum + "");
                            break;
                        }
                        i++;
                    }
                    if (i == showNumList.size()) {
                        AdShowNumBean showNumBean = new AdShowNumBean();
                        showNumBean.setIdent(mediaBean.getIdent());
                        showNumBean.setUpdateTime(mediaBean.getUpdateTime());
                        showNumBean.setShowNum(mediaBean.getShowNum());
                        showNumBean.setCurShowNum("1");
                        showNumList.add(showNumBean);
                    }
                }
            }
            saveShowNumList(showNumList);
        }
    }


    /**
     * Returns null for a null bean. Otherwise it copies the fields, taking the app key, image path
     * and video from the resolve helpers and mapping openUrl to appLink, bannerTitle to title and
     * id to adID. showNum and updateTime are carried over for updateShowNum.
     */
    protected ADMediaBean toMediaBean(ADDetailBean bean) {
        ADMediaBean mediaBean = null;
        if (bean != null) {
            mediaBean = new ADMediaBean();
            mediaBean.setIdent(bean.getIdent());
            mediaBean.setAdType(bean.getAdType());
            mediaBean.setVertiserId(bean.getVertiserId());
            mediaBean.setAppKey(resolveAppKey(bean));
            mediaBean.setAppName(bean.getAppName());
            mediaBean.setAppLink(bean.getOpenUrl());
            mediaBean.setAppImagePath(resolveImagePath(bean));
            mediaBean.setOpenType(bean.getOpenType());
            mediaBean.setAdID(bean.getId());
            mediaBean.setMediaType(bean.getMediaType());
            mediaBean.setVideoType(bean.getVideoType());
            mediaBean.setVideoTime(bean.getVideoTime());
            mediaBean.setIqyId(bean.getIqyId());
            mediaBean.setVideo(resolveVideo(bean));
            mediaBean.setTitle(bean.getBannerTitle());
            mediaBean.setAppSize(bean.getAppSize());
            mediaBean.setClickUrl(bean.getClickUrl());
            mediaBean.setExposureUrl(bean.getExposureUrl());
            mediaBean.setPosition(bean.getPosition());
            mediaBean.setIsSystemBrowser(bean.getIsSystemBrowser());
            mediaBean.setUpdateTime(bean.getUpdateTime());
            mediaBean.setShowNum(bean.getShowNum());

        }
        return mediaBean;
    }

    @Override
    public void reset() {
        super.reset();
        // loaded is cleared after the base reset so this slot counts as not yet loaded.
        loaded = false;
    }
}
