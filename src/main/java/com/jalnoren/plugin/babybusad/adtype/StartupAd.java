/*
 * Configures the startup-screen ad type (type id "1", folder "startup/") and decides which startup
 * ad, if any, is shown. initFromJson fills the self-operated ad config and the
 * index/common/specified configs behind separate switches, and init loads them in a fixed order.
 * getLocalData walks a fallback chain: cached self-operated json, then a "thirdad" marker when a
 * third-party open screen is ready, then the independent cache or default data. On its preferred
 * path pickAdFromJson records the chosen ad in currentBean, which getOpenUrl, getCurrentAdId and
 * getSystemBrowserFlag read back. Show and click events go to UmengAnalytics.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.managers.DefaultSelfAdManager;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 开屏
 */
public class StartupAd extends BaseAd {
    /**
     * Checked by PatchProxy.proxy at the top of every method; a supported result replaces the
     * whole method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StartupAd() {
        adTitle = "\u5f00\u5c4f";
        folder = "startup/";
        super.setAdTypeId("1");
    }

    @Override
    public void initFromJson(ADJsonBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(ADJsonBean)",
                new Class[]{ADJsonBean.class}, void.class).isSupported) {
            return;
        }
        // The two blocks are independent: with the startup ad switch on but the media switch off,
        // only adJson is refreshed, and indexJson, commonJson and specAdJson keep their previous
        // values. Domestic-channel international builds never get adJson from here.
        if (ADUtil.isAdStartUpOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            adJson = parseAd(bean.getAd());// 自运营广告
        }
        if (ADUtil.isMediaStartUpOpen()) {
            indexJson = parseIndex(bean.getInde());
            commonJson = extractAd(bean.getCommon());// 自家运营广告公共配置
            specAdJson = extractAd(bean.getSpecage());// 自家运营广告指定配置
        }
    }


    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], void.class).isSupported) {
            return;
        }
        // Unlike the shutdown and unlock types, all four loaders run here, with self and ad before
        // index and common.
        loadSelf();
        loadAd();
        loadIndex();
        loadCommon();
    }


    @Override
    public void loadAdDetail(ADDetailBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(ADDetailBean)",
                new Class[]{ADDetailBean.class}, void.class).isSupported) {
            return;
        }
        // Every ad whose resource finishes downloading goes through both report checks:
        // reportSelfAdShow fires only for adType "selfad" and reportAdShow only when ADUtil.isAd
        // accepts the type, so one download can send zero, one or two events.
        downloadResource(bean, new OnAdLoadListener() {
            @Override
            public void onAdLoaded(ADDetailBean resultBean) {
                reportSelfAdShow(resultBean);
                reportAdShow(resultBean);
            }
        });
    }

    /**
     * 获取广告图片
     */
    @Override
    public String getAdImageUrl(ADDetailBean adDetailBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false,
                "class(ADDetailBean)", new Class[]{ADDetailBean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Orientation picks the field: on a vertical screen with verticalImage "v.png" the result
        // is the resource base URL followed by "v.png"; otherwise the image field is used. Unlike
        // getDefaultImageUrl and getRawImageUrl, this method prepends the base URL.
        String resource =  App.get().isScreenVertical ? adDetailBean.getVerticalImage() : adDetailBean.getImage();
        return UrlUtil.getUrl4ResourceUrl() + resource;
    }

    /**
     * 获取本地广告数据
     */
    @Override
    public String getLocalData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        LogUtil.e(adTitle, "=== getLocalApkData ===");
        // The cached json under spKey is used only when the same switch and channel check as in
        // initFromJson pass and the cache is non-empty; in any other case the method drops to
        // getStartupAdData.
        if (ADUtil.isAdStartUpOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            String json = readCache(spKey);
            LogUtil.e(adTitle, "getAdData === " + json);
            if (!TextUtils.isEmpty(json)) {
                return json;
            }
        }
        return getStartupAdData();
    }

    private String getStartupAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "import()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // All three conditions must hold for the third-party marker; if any fails, including the
        // open screen not being ready yet, the media path is tried instead.
        if (ADUtil.isThirdAdStartupOpen() && AdManagerPao.isOpenScreenReady() && !ApkUtil.isDomesticChannelInternationalApp()) {
            return getThirdAdJson();
        } else {
            return getMediaAdData();
        }
    }

    private String getThirdAdJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "native()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only adType is set, to "thirdad", before the bean is serialised with Gson.
        ADMediaBean adMediaBean = new ADMediaBean();
        adMediaBean.setAdType("thirdad");
        String str = new Gson().toJson(adMediaBean);
        LogUtil.e(adTitle, "str = " + str);
        return str;
    }

    private String getMediaAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "public()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With the media switch off the chain ends here with "", so getLocalData returns no
        // startup ad.
        if (ADUtil.isMediaStartUpOpen()) {
            return getIndependentAdData();
        } else {
            return "";
        }
    }

    private String getIndependentAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "return()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A non-empty independent cache wins; an empty or absent cache falls back to
        // getDefaultData.
        String json = readCache(independentKey);
        LogUtil.e(adTitle, "getIndependentAdData === " + json);
        if (!TextUtils.isEmpty(json)) {
            return json;
        }
        return getDefaultData();
    }

    /**
     * 获取当前广告的设置链接
     */
    public String getOpenUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "throw()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // In this class currentBean is set only on the preferred branch of pickAdFromJson, so
        // before any pick this returns "", and after a fallback pick it still returns the earlier
        // selection's URL.
        if (currentBean != null) {
            return currentBean.getOpenUrl();
        } else {
            return "";
        }
    }

    /**
     * 上报自家自运营广告展示事件
     */
    final void reportSelfAdShow(ADDetailBean adBean) {
        if (PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "double(ADDetailBean)",
                new Class[]{ADDetailBean.class}, void.class).isSupported) {
            return;
        }
        // The literal is on the left, so a null adType compares false instead of throwing.
        if ("selfad".equals(adBean.getAdType())) {
            reportEvent("a5daca3494a4459dbe297232d2f0a15e", adBean);
        }
    }

    /**
     * 上报固定广告展示事件
     */
    final void reportAdShow(ADDetailBean adBean) {
        if (PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "import(ADDetailBean)",
                new Class[]{ADDetailBean.class}, void.class).isSupported) {
            return;
        }
        // ADUtil.isAd decides which types count as fixed ads; other types send nothing.
        if (ADUtil.isAd(adBean.getAdType())) {
            sendShowEvent(adBean);
        }
    }

    /**
     * 上报广告显示事件
     */
    private void sendShowEvent(ADDetailBean adBean) {
        if (PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "native(ADDetailBean)",
                new Class[]{ADDetailBean.class}, void.class).isSupported) {
            return;
        }
        // The event carries the open type as text from ADUtil.getOpenTypeString and the ad id.
        UmengAnalytics.get().sendEventWithMap("81213C15B554E6CA6AA62181F02590DA", ADUtil.getOpenTypeString(adBean.getOpenType()), adBean.getId());
    }

    /**
     * 上报固定广告点击事件
     */
    final void reportAdClick(ADDetailBean adBean) {
        // Click counterpart of reportAdShow, gated by the same ADUtil.isAd check; being final and
        // package-visible, it can be called from this package but not overridden.
        if (PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "public(ADDetailBean)",
                new Class[]{ADDetailBean.class}, void.class).isSupported) {
            return;
        }
        if (ADUtil.isAd(adBean.getAdType())) {
            sendClickEvent(adBean);
        }
    }

    /**
     * 上报广告点击事件
     */
    private void sendClickEvent(ADDetailBean adBean) {
        if (PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "return(ADDetailBean)",
                new Class[]{ADDetailBean.class}, void.class).isSupported) {
            return;
        }
        // Uses a different event key from sendShowEvent, with the same open-type and id arguments.
        UmengAnalytics.get().sendEventWithMap("5CF41279B210AA7EEF97EBEED44C028A", ADUtil.getOpenTypeString(adBean.getOpenType()), adBean.getId());
    }

    public String getCurrentAdId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "while()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same currentBean rule as getOpenUrl: "" until a preferred pick has happened.
        if (currentBean != null) {
            return currentBean.getId();
        } else {
            return "";
        }
    }

    /**
     * 判断该广告是不是要用系统浏览器打开
     */
    public String getSystemBrowserFlag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "double()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (currentBean != null) {
            // Returns the bean's flag string as stored; "" when nothing has been picked.
            return currentBean.getIsSystemBrowser();
        } else {
            return "";
        }
    }


    /**
     * 转广告对象
     *
     * @param adJson 广告列表json
     */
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
        // The list is walked in order and the first bean that qualifies is returned. A valid bean
        // that is in range and preferred is also stored in currentBean and marked selected.
        // Failing that, a self-operated ad still qualifies if isInTime holds, and any other type
        // qualifies only while WiFi is active. For [A invalid, B self-operated out of range and
        // out of time, C another type] on WiFi, A and B are skipped and C is returned without
        // touching currentBean. An empty list gives "".
        for (ADDetailBean bean : adArrayList) {
            // 查询是否有可用广告
            if (isValidAd(bean)) {
                if (isWithinRange(bean) && isPreferred(bean)) {
                    currentBean = bean;
                    markSelected(bean);
                    return buildAdJson(bean);
                } else {
                    if (ADUtil.isSelfAd(bean.getAdType())) {// 自运营广告
                        if (isInTime(bean)) {
                            return buildAdJson(bean);
                        }
                    } else {
                        if (NetUtil.isWiFiActive()) {// 非自运营广告，仅在WIFI情况下返回
                            return buildAdJson(bean);
                        }
                    }
                }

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
        // adList is assigned first, so getAdListJson, which takes no argument, runs after the
        // startup list is in place.
        adList = DefaultSelfAdManager.get().getStartUpList();
        return getAdListJson();
    }

    @Override
    public String getDefaultImageUrl(DefaultDataBean bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false,
                "if(DefaultDataBean)", new Class[]{DefaultDataBean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the raw image path for the current orientation, with no base URL added, unlike
        // getAdImageUrl.
        return App.get().isScreenVertical ? bean.getVerticalImage() : bean.getImage();
    }


    @Override
    public String getRawImageUrl(ADDetailBean data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                "new(ADDetailBean)", new Class[]{ADDetailBean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same orientation choice as getAdImageUrl, but without the resource base URL.
        if(App.get().isScreenVertical){
            return data.getVerticalImage();
        }else {
            return data.getImage();
        }
    }

    @Override
    public boolean hasResource(ADDetailBean adDetailBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adDetailBean}, this, changeQuickRedirect, false,
                "void(ADDetailBean)", new Class[]{ADDetailBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only the image field for the current orientation counts: on a vertical screen, a bean
        // with image set but verticalImage empty has no resource.
        if(App.get().isScreenVertical){
            return !TextUtils.isEmpty(adDetailBean.getVerticalImage());
        }else {
            return !TextUtils.isEmpty(adDetailBean.getImage());
        }
    }
}
