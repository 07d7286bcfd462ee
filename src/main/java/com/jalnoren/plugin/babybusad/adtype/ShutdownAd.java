/*
 * Configures the shutdown-screen ad type (type id "2", folder "shutdown/") on top of BaseAd.
 * initFromJson takes only the common and specified self-operated configs, and only while
 * ADUtil.isMediaShutDownOpen() is true; init then runs loadIndex and loadCommon. getLocalData
 * falls back to the default data behind the same switch. pickAdFromJson returns the first listed
 * ad that passes both the validity and time checks. Every method first lets PatchProxy supply a
 * replacement result through changeQuickRedirect.
 */
package com.jalnoren.plugin.babybusad.adtype;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.managers.DefaultSelfAdManager;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 退屏
 */
public class ShutdownAd extends BaseAd {
    /**
     * Passed to every PatchProxy.proxy call below; when a call reports isSupported, the method
     * returns the proxy's result at once and skips the body after it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShutdownAd() {
        adTitle = "\u9000\u5c4f";
        folder = "shutdown/";
        super.setAdTypeId("2");
    }

    @Override
    public void initFromJson(ADJsonBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(ADJsonBean)",
                new Class[]{ADJsonBean.class}, void.class).isSupported) {
            return;
        }
        // With the switch off, commonJson and specAdJson are not assigned and keep their previous
        // values; adJson and indexJson are never set by this class.
        if (ADUtil.isMediaShutDownOpen()) {
            commonJson = extractAd(bean.getCommon());// 自家运营广告公共配置
            specAdJson = extractAd(bean.getSpecage());// 自家运营广告指定配置
        }
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }
        loadIndex();
        loadCommon();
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
        // The listener is empty, so unlike the startup ad no show event is reported once the
        // resource arrives.
        downloadResource(bean, new OnAdLoadListener() {
            @Override
            public void onAdLoaded(ADDetailBean resultBean) {
            }
        });
    }

    @Override
    public String getLocalData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ADUtil.isMediaShutDownOpen()? getDefaultData(): "";
    }

    @Override
    public String pickAdFromJson(String adJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adJson}, this, changeQuickRedirect, false, "if(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Gson gson = new Gson();
        List<ADDetailBean> adArrayList = gson.fromJson(adJson, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        // List order is priority: for "[A, B]" where A fails isInTime and B passes both checks,
        // B's json is returned; an empty list "[]" gives "".
        for (ADDetailBean bean : adArrayList) {
            // 查询是否有可用广告
            if (isValidAd(bean) && isInTime(bean)) {
                return buildAdJson(bean);
            }
        }
        return "";
    }

    @Override
    public String loadAdList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // adList is assigned before getAdListJson runs, so anything that call reads from adList
        // sees the shutdown list.
        adList = DefaultSelfAdManager.get().getShutdownList();
        return getAdListJson();
    }

    @Override
    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "super()", new Class[0], void.class).isSupported) {
            return;
        }
        super.resetState();
        // Set after super.resetState() so this value wins over whatever the parent leaves in
        // ready.
        ready = false;
    }
}
