/*
 * Configures the unlock ad type (type id "9", folder "unlock/"), whose ads are zip archives
 * downloaded into a per-ad folder. initFromJson keeps only the self-operated ad config, and init
 * loads only that. loadAdDetail downloads the qzip and re-stores adJson under spKey. getLocalData
 * reads that stored list, and pickAdFromJson returns the first enabled, in-range ad whose files
 * already exist, packed as LocalADBean json. isZipReady is the shared check behind both picking
 * and needsDownload.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 解锁
 */
public class UnlockAd extends BaseAd {
    /**
     * Consulted by PatchProxy.proxy at the start of each method; a supported result skips the
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnlockAd() {
        // Used as the log tag in this class, so the "ad = " prefix is part of every tag logged
        // here.
        adTitle = "ad = \u89e3\u9501";
        folder = "unlock/";
        super.setAdTypeId("9");
    }

    @Override
    public void initFromJson(ADJsonBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(ADJsonBean)",
                new Class[]{ADJsonBean.class}, void.class).isSupported) {
            return;
        }
        // Only adJson is set, and only under the unlock switch outside domestic-channel
        // international builds; otherwise it keeps its prior value.
        if (ADUtil.isAdUnlockOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            adJson = parseAd(bean.getAd());// 自运营广告
        }
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }
        // Only loadSelf runs, matching initFromJson, which fills only adJson.
        loadSelf();
    }

    /**
     * 开始下载广告详情中的资源
     *
     * @param bean 广告详情
     */
    @Override
    public void loadAdDetail(ADDetailBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(ADDetailBean)",
                new Class[]{ADDetailBean.class}, void.class).isSupported) {
            return;
        }
        LogUtil.e(adTitle, "\u6587\u4ef6\u4e0d\u5b58\u5728");
        // The qzip archive is downloaded. Once it arrives, the ad list from the adJson field is
        // stored again, the same list shape that getLocalData picks from, so a zip that became
        // ready now can be picked.
        downloadZip(bean, bean.getQzip(), new OnAdLoadListener() {
            @Override
            public void onAdLoaded(ADDetailBean resultBean) {
                SpUtil.putString(spKey, adJson);
            }
        });
    }


    /**
     * 检测资源是否已下载
     */
    private boolean isZipReady(ADDetailBean adBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false,
                "double(ADDetailBean)", new Class[]{ADDetailBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Readiness means the files checked by checkFileExists are present under
        // getFolderPath(adBean); the same folder path goes into the LocalADBean, so a picked ad
        // points at a folder that passed this check.
        return checkFileExists(adBean, getFolderPath(adBean));
    }


    /**
     * 获取本地的广告数据
     */
    @Override
    public String getLocalData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the unlock switch is checked here, not the channel test from initFromJson. An empty
        // stored value returns "" without parsing.
        if (ADUtil.isAdUnlockOpen()) {
            String json = SpUtil.getString(spKey, "");
            if (!TextUtils.isEmpty(json)) {
                return pickAdFromJson(json);// 获取可用的配置详情
            }
        }
        return "";
    }

    /**
     * 从广告列表中获取可用的配置详情
     */
    @Override
    public String pickAdFromJson(String adJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adJson}, this, changeQuickRedirect, false, "if(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Gson gson = new Gson();
        // The local adList shadows the inherited field, so picking leaves the field unchanged.
        List<ADDetailBean> adList = gson.fromJson(adJson, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        for (ADDetailBean bean : adList) {
            // An ad is skipped unless all three checks hold, and the zip check runs last, so files
            // are checked only for enabled, in-range ads. For [A disabled, B enabled and in range
            // but not downloaded, C ready], C is returned; an empty list gives "".
            if (!isEnabled(bean) || !isWithinRange(bean) || !isZipReady(bean)) {
                continue;
            }
            markSelected(bean);
            LocalADBean localADBean = new LocalADBean();
            localADBean.setFolderPath(getFolderPath(bean));
            localADBean.setQbank(bean.getQbank());
            localADBean.setExposureUrl(bean.getExposureUrl());// 上报的曝光url
            // The click URL reported is the bean's unlock URL.
            localADBean.setClickUrl(bean.getUnlockUrl());// 上报的点击url
            localADBean.setVertiserId(bean.getVertiserId());
            localADBean.setAdId(bean.getId());
            return new Gson().toJson(localADBean);
        }
        return "";
    }


    @Override
    public boolean needsDownload(ADDetailBean adDetailBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false,
                "for(ADDetailBean)", new Class[]{ADDetailBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The inverse of isZipReady: an ad whose folder already passes the file check is not
        // downloaded again.
        return !isZipReady(adDetailBean);
    }

    @Override
    public boolean hasResource(ADDetailBean adDetailBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false,
                "void(ADDetailBean)", new Class[]{ADDetailBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A non-empty qzip is the only requirement, since that value is what loadAdDetail hands to
        // downloadZip.
        return !TextUtils.isEmpty(adDetailBean.getQzip());
    }

}
