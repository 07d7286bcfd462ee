/*
 * Keeps one shared ad manager that holds a handler object per ad-type code and routes string type
 * codes to those handlers. Offline loading through loadAdsByType and online lists through
 * handleAdList both end in dispatchAd, which calls the matching loadX method. Each loadX method
 * checks an ADUtil switch, and for some types an installed plugin, before calling loadAd on its
 * handler. getAdValue reads a handler's data back, buildAdKey builds storage keys, and
 * saveAdValue/loadAdValue keep strings in AdDataStore or SpUtil depending on App.writeSDCard.
 * Every method except the constructor and getEmptyAdData first asks PatchProxy whether a patch
 * takes over the call.
 */
package com.jalnoren.plugin.babybusad.request;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.babybusad.data.AdDataStore;
import com.jalnoren.plugin.babybusad.adtype.BannerAd;
import com.jalnoren.plugin.babybusad.adtype.BottomLeftAdCache;
import com.jalnoren.plugin.babybusad.adtype.InfixAd;
import com.jalnoren.plugin.babybusad.adtype.MvPasterAd;
import com.jalnoren.plugin.babybusad.adtype.MvRecommendAd;
import com.jalnoren.plugin.babybusad.adtype.RestAd;
import com.jalnoren.plugin.babybusad.adtype.ShutdownAd;
import com.jalnoren.plugin.babybusad.adtype.StartupAd;
import com.jalnoren.plugin.babybusad.adtype.UnlockAd;
import com.jalnoren.plugin.babybusad.adtype.WelfareBannerAd;
import com.jalnoren.plugin.babybusad.adtype.ZipAdCache;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * <pre>
 *     desc   : 广告管理类
 * </pre>
 */
public class AdRequestManager {


    /**
     * Static hook passed to every PatchProxy.proxy call in this class; the returned isSupported
     * flag decides whether a method's own body runs or it returns early with the patch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-instance log tag built from the runtime class name; it is used only by the province and
     * city log lines in handleAdList.
     */
    public String TAG = getClass().getName();

    /**
     * Each ad handler field stays null until an ensureX or recreateX method (or a getter's own
     * null check) creates it, so any code that touches these fields goes through one of those
     * first.
     */
    private ShutdownAd mediaShutDownAd;
    private StartupAd startUpAd;
    private MvPasterAd mvPasterAd;
    private InfixAd infixAd;

    /**
     * Fixed to "2" in initData and written as the first segment of every key that buildAdKey
     * returns.
     */
    private String platformCode;//平台ID
    /**
     * Read once in initData during construction and never refreshed, so keys keep the language
     * that was active when the singleton was created.
     */
    private int language;//语言
    /**
     * Set once in initData; buildAdKey appends it as the last key segment for every type outside
     * its no-age list.
     */
    public String age;//年龄
    /**
     * Overwritten by handleAdList from the first bean of each non-empty online list; it stays null
     * until such a list arrives.
     */
    public String province;//省级行政区域


    /**
     * Updated together with province from the same first bean in handleAdList.
     */
    public String city;//市级行政区域


    /**
     * These handlers are created once and then reused, except parentBannerAd, which
     * loadParentBannerAd replaces with a new object on every load, just as loadInfixAd and
     * loadMvPasterAd replace infixAd and mvPasterAd.
     */
    private BannerAd bannerAd;
    private BottomLeftAdCache welcomeAd;
    private ZipAdCache customAd;
    private WelfareBannerAd parentBannerAd;
    private MvRecommendAd mvAd;
    private RestAd restAd;
    private UnlockAd unlockAd;

    /**
     * Synchronized so concurrent callers wait for each other; unless a patch supplies the object,
     * it returns the one instance held by Holder.
     */
    public static synchronized AdRequestManager getInstance() {
        // If a patch handles this call, its result is cast and returned in place of the holder
        // instance.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0],
                AdRequestManager.class);
        if (result.isSupported) {
            return (AdRequestManager) result.result;
        }
        return Holder.INSTANCE;
    }

    /**
     * Private so the only instance is the one Holder creates; initData runs once here, which fixes
     * platformCode, language and age for the life of the process.
     */
    private AdRequestManager() {
        initData();
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], void.class).isSupported) {
            return;
        }
        this.platformCode = "2";
        this.language = UIUtil.getLanguageInt();
        // UserUtil's age is preferred; the app meta-data value APP_AGE is used only when that is
        // null or empty, with the int turned into a string, so 3 becomes "3".
        age = UserUtil.getAge4SelfAd();
        if (TextUtils.isEmpty(age)) {
            age = App.get().METADATA.getInt("APP_AGE") + "";
        }
    }

    /**
     * 生成广告ID
     *
     * @param adType
     * @return
     */
    public String buildAdKey(String adType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adType}, this, changeQuickRedirect, false, "do(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder buffer = new StringBuilder();
        // Types "9", "10", "11", "16", "17" and "18" get a key with no age segment. If
        // getLanguageInt returned 1, type "11" gives "2_1_11", while type "4" with age "3" gives
        // "2_1_4_3".
        if (TextUtils.equals("11", adType) || TextUtils.equals("9", adType) || TextUtils.equals("10",
                adType)
                || TextUtils.equals("16", adType) || TextUtils.equals("18",
                adType) || TextUtils.equals("17", adType)) {
            buffer.append(platformCode).append("_").append(language).append("_").append(adType);
        } else {
            buffer.append(platformCode).append("_").append(language).append("_").append(adType).append("_").append(age);
        }
        return buffer.toString();
    }

    /**
     * 获取广告对应的值
     *
     * @return
     */
    public String getAdValue(String adType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adType}, this, changeQuickRedirect, false, "if(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Starts as an empty string so that a type code without a case below returns "" rather
        // than null.
        String json = "";
        // None of these reads check the ADUtil switches or plugin presence that the load paths
        // check, so data can be read for a type whose loading is switched off.
        switch (adType) {
            case AdType.STARTUP:
                //开机启动
                json = getStartUpAdData();
                break;
            case AdType.MEDIA_CLOSE:
                //媒体关闭
                json = getMediaShutDownAdData();
                break;
            case AdType.INTERSTITIAL:
                //中插广告
                json = getInfixAdData();
                break;
            case "4":
                json = getWelcomeAdData();
                break;
            case "9":
                //媒体启动时广告
                json = getUnlockAdData();
                break;
            case "10":
                json = getRestAdData();
                break;
            case "11":
                json = getCustomAdData();
                break;
            // Type "14" is handled here but has no loader in dispatchAd or loadAllAds, so it
            // always reads as empty.
            case "14":
                json = getEmptyAdData();
                break;
            case "16":
                json = getMvPasterAdData();
                break;
            case "17":
                json = getBannerAdData();
                break;
            case "18":
                json = getParentBannerAdData();
                break;
            case "22":
                json = getMvAdData();
                break;
        }
        return json;
    }

    /**
     * 设置广告缓存
     */
    public void initCache() {
        // Unless a patch handles it, it does nothing when App.writeSDCard is false, so no ad store
        // is prepared in that mode.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], void.class).isSupported) {
            return;
        }
        if (App.writeSDCard) {
            //初始化不同渠道广告缓存
            initAdStore();
        }
    }

    /**
     * 初始化渠道广告缓存
     */
    private void initAdStore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], void.class).isSupported) {
            return;
        }
        // The three store steps run in this order: first install, then channel files, then images.
        // An exception in any step skips the steps after it and is only printed, so the caller is
        // not told that setup failed.
        try {
            //首次安装
            AdDataStore.getInstance().initFirstInstall();
            //各渠道下载git上指定文件
            AdDataStore.getInstance().downloadChannelFiles();
            //下载广告图片资源
            AdDataStore.getInstance().downloadAdImages();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载离线广告
     *
     * @param adType
     */
    public void loadAdsByType(String adType) {
        if (PatchProxy.proxy(new Object[]{adType}, this, changeQuickRedirect, false, "for(String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Code "0" means every type. Any other code goes to dispatchAd with a null bean, so that
        // handler's loadAd gets no online data, and a code with no case in dispatchAd does
        // nothing.
        if (!TextUtils.equals("0", adType)) {
            dispatchAd(null, adType);
        } else {
            loadAllAds();
        }
    }

    /**
     * 加载所有离线广告
     */
    private void loadAllAds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], void.class).isSupported) {
            return;
        }
        // Each loader below still checks its own switch, so types that are turned off are skipped
        // while the rest load. Types "14" and "101" have no loader here.
        loadStartUpAd(null);
        loadMediaShutDownAd(null);
        loadInfixAd(null);
        loadWelcomeAd(null);
        loadUnlockAd(null);
        loadRestAd(null);
        loadCustomAd(null);
        loadMvAd(null);
        loadMvPasterAd(null);
        loadBannerAd(null);
        loadParentBannerAd(null);
    }

    /**
     * 在线获广告列表
     *
     * @param adList
     * @param adType 标识在线获取哪个广告接口
     */
    public void handleAdList(List<JsonInfoBean> adList, String adType) {
        if (PatchProxy.proxy(new Object[]{adList, adType}, this, changeQuickRedirect, false, "do(List,String)",
                new Class[]{List.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null or empty list, or a null first element, leaves everything unchanged, including
        // the province and city from an earlier list. Province and city come only from the first
        // bean, even when later beans hold other values.
        if (adList != null && adList.size() > 0 && adList.get(0) != null) {
            province = adList.get(0).getProvince();
            city = adList.get(0).getCity();
            LogUtil.e(TAG, "mProvince = " + province);
            LogUtil.e(TAG, "mCity = " + city);
            // For code "0" each bean is dispatched under its own type; for any other code only the
            // beans whose type matches are loaded.
            if (!TextUtils.equals("0", adType)) {
                loadMatchingAds(adList, adType);
            } else {
                loadAllAdsInList(adList, adType);
            }
        }
    }

    /**
     * 加载与指定类型匹配的广告
     *
     * @param adList
     * @param adType
     */
    private void loadMatchingAds(List<JsonInfoBean> adList, String adType) {
        if (PatchProxy.proxy(new Object[]{adList, adType}, this, changeQuickRedirect, false, "if(List,String)",
                new Class[]{List.class, String.class}, void.class).isSupported) {
            return;
        }
        // Code "101" loads two types from one list. For example, with beans of types "3", "18" and
        // "17", the "3" and "18" beans are dispatched in that order and the "17" bean is ignored.
        if (TextUtils.equals("101", adType)) {
            loadAdsOfType(adList, AdType.INTERSTITIAL);
            loadAdsOfType(adList, "18");
        } else {
            loadAdsOfType(adList, adType);
        }
    }

    /**
     * 加载指定类型的广告
     *
     * @param adList
     * @param adType
     */
    private void loadAdsOfType(List<JsonInfoBean> adList, String adType) {
        if (PatchProxy.proxy(new Object[]{adList, adType}, this, changeQuickRedirect, false, "for(List,String)",
                new Class[]{List.class, String.class}, void.class).isSupported) {
            return;
        }
        // Every matching bean is dispatched, so two beans of one type call loadAd twice. For the
        // types that recreate their handler, only the handler made for the last bean is kept.
        for (JsonInfoBean bean : adList) {
            if (TextUtils.equals(bean.getAdType(), adType)) {
                dispatchAd(bean, adType);
            }
        }
    }

    /**
     * 加载列表中所有广告
     *
     * @param adList
     * @param adType
     */
    private void loadAllAdsInList(List<JsonInfoBean> adList, String adType) {
        if (PatchProxy.proxy(new Object[]{adList, adType}, this, changeQuickRedirect, false, "int(List,String)",
                new Class[]{List.class, String.class}, void.class).isSupported) {
            return;
        }
        // The adType passed in here is "0", but it never reaches the switch: dispatchAd replaces
        // it with each bean's own type.
        for (JsonInfoBean bean : adList) {
            dispatchAd(bean, adType);
        }
    }

    /**
     * 加载广告
     *
     * @param bean
     * @param adType
     */
    private void dispatchAd(JsonInfoBean bean, String adType) {
        if (PatchProxy.proxy(new Object[]{bean, adType}, this, changeQuickRedirect, false, "do(JsonInfoBean,String)",
                new Class[]{JsonInfoBean.class, String.class}, void.class).isSupported) {
            return;
        }
        // A bean's own type overrides the argument, so the adType argument decides the branch only
        // when bean is null; a type with no case below, such as "14", is ignored.
        if (null != bean) {
            adType = bean.getAdType();
        }
        switch (adType) {
            case AdType.STARTUP:
                loadStartUpAd(bean);
                break;
            case AdType.MEDIA_CLOSE:
                loadMediaShutDownAd(bean);
                break;
            case AdType.INTERSTITIAL:
                loadInfixAd(bean);
                break;
            case "4":
                loadWelcomeAd(bean);
                break;
            case "9":
                loadUnlockAd(bean);
                break;
            case "10":
                loadRestAd(bean);
                break;
            case "11":
                loadCustomAd(bean);
                break;
            case "22":
                loadMvAd(bean);
                break;
            case "16":
                loadMvPasterAd(bean);
                break;
            case "17":
                loadBannerAd(bean);
                break;
            case "18":
                loadParentBannerAd(bean);
                break;
        }
    }

    private void loadStartUpAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "do(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        //开机启动广告
        if (ADUtil.isStartUpOpen()) {
            ensureStartUpAd();
            startUpAd.loadAd(bean);
        }
    }

    /**
     * 媒体关闭时广告
     *
     * @param bean
     */

    private void loadMediaShutDownAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "if(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Gated by the media-shutdown switch; the handler is kept across loads, so each later load
        // reuses the same ShutdownAd.
        if (ADUtil.isMediaShutDownOpen()) {
            ensureMediaShutDownAd();
            mediaShutDownAd.loadAd(bean);
        }
    }

    /**
     * 加载中插广告
     *
     * @param bean
     */
    private void loadInfixAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "for(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Needs both the ParentCenter plugin and the infix switch. Each load replaces infixAd with
        // a new object, so nothing from an earlier load survives in the handler.
        if (PluginManager.get().checkPluginIsExist("ParentCenter") && ADUtil.isInfixOpen()) {
            recreateInfixAd();
            infixAd.loadAd(bean);
        }
    }

    /**
     * 加载欢迎界面广告
     *
     * @param bean
     */
    private void loadWelcomeAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "int(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Gated by ADUtil.isMediaWelcomReOpen; the BottomLeftAdCache handler is shared with
        // getWelcomeAdData and getWelcomeConstValue.
        if (ADUtil.isMediaWelcomReOpen()) {
            ensureWelcomeAd();
            welcomeAd.loadAd(bean);
        }
    }

    /**
     * 加载解锁界面广告
     *
     * @param bean
     */
    private void loadUnlockAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "new(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Loads only when the unlock switch is on; the same UnlockAd is reused on later loads.
        if (ADUtil.isAdUnlockOpen()) {
            ensureUnlockAd();
            unlockAd.loadAd(bean);
        }
    }

    /**
     * 加载休息时间广告
     *
     * @param bean
     */
    private void loadRestAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "try(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Gated by the rest switch; the RestAd handler is created once and reused.
        if (ADUtil.isAdRestOpen()) {
            ensureRestAd();
            restAd.loadAd(bean);
        }
    }

    /**
     * 加载自定义广告
     *
     * @param bean
     */
    private void loadCustomAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "byte(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Gated by the custom switch; the ZipAdCache handler is created once and reused by
        // getCustomAdData.
        if (ADUtil.isAdCustomOpen()) {
            ensureCustomAd();
            customAd.loadAd(bean);
        }
    }

    /**
     * 自动MV广告
     */
    private void loadMvAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "case(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Needs the VideoOl plugin and the MV switch; unlike the paster ad below, the
        // MvRecommendAd handler is reused rather than replaced.
        if (PluginManager.get().checkPluginIsExist("VideoOl") && ADUtil.isMediaMvReOpen()) {
            ensureMvAd();
            mvAd.loadAd(bean);
        }
    }

    /**
     * 加载自动MV广告
     */
    private void loadMvPasterAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "char(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Needs the VideoOl plugin and the paster switch; every load replaces mvPasterAd with a
        // new object.
        if (PluginManager.get().checkPluginIsExist("VideoOl") && ADUtil.isAdMvPasterOpen()) {
            recreateMvPasterAd();
            mvPasterAd.loadAd(bean);
        }
    }

    /**
     * 加载横向展示广告
     *
     * @param bean
     */
    private void loadBannerAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "else(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Gated by the banner switch; handleBannerClick later relies on this same BannerAd
        // instance.
        if (ADUtil.isBannerOpen()) {
            ensureBannerAd();
            bannerAd.loadAd(bean);
        }
    }

    /**
     * 家长中心广告
     *
     * @param bean
     */
    private void loadParentBannerAd(JsonInfoBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, "goto(JsonInfoBean)",
                new Class[]{JsonInfoBean.class}, void.class).isSupported) {
            return;
        }
        // Needs the ParentCenter plugin and the parent-banner switch; each load replaces
        // parentBannerAd with a new WelfareBannerAd.
        if (PluginManager.get().checkPluginIsExist("ParentCenter") && ADUtil.isAdPCBannerOpen()) {
            recreateParentBannerAd();
            parentBannerAd.loadAd(bean);
        }
    }

    /**
     * 加载欢迎界面广告
     */
    private String getWelcomeAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Ensures the handler exists before reading, so a read before any load still returns
        // whatever a fresh BottomLeftAdCache reports.
        ensureWelcomeAd();
        return welcomeAd.getAdData();
    }

    /**
     * 加载休息时间广告
     *
     * @return
     */
    private String getRestAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ensureRestAd();
        // RestAd exposes its data through getADData, spelled differently from the getAdData used
        // by the welcome and custom handlers.
        return restAd.getADData();
    }

    /**
     * 加载自定义广告
     *
     * @return
     */
    private String getCustomAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ensureCustomAd();
        // Reads through getAdData on the same ZipAdCache that loadCustomAd fills.
        return customAd.getAdData();
    }

    /**
     * 自动MV广告
     *
     * @return
     */
    private String getMvAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ensureMvAd();
        // Reads through getADData on the shared MvRecommendAd.
        return mvAd.getADData();
    }

    /**
     * 自动MV广告
     *
     * @return
     */
    private String getMvPasterAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goto()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Creates a handler only when none exists and never replaces it, so after a load this
        // reads from the object made by the latest loadMvPasterAd call.
        if (mvPasterAd == null) {
            mvPasterAd = new MvPasterAd();
        }
        return mvPasterAd.getADData();
    }

    /**
     * 横向展示广告
     *
     * @return
     */
    private String getBannerAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "long()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ensureBannerAd();
        // The banner handler's data is read through getLocalData.
        return bannerAd.getLocalData();
    }

    /**
     * 家长中心广告
     *
     * @return
     */
    private String getParentBannerAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "this()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Like the paster getter, it only fills a null field, so it reads the object from the most
        // recent loadParentBannerAd call; the data comes from getLocalApkData.
        if (parentBannerAd == null) {
            parentBannerAd = new WelfareBannerAd();
        }
        return parentBannerAd.getLocalApkData();
    }

    /**
     * 加载解锁广告
     *
     * @return
     */
    private String getUnlockAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "void()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ensureUnlockAd();
        // Reads through getLocalData on the same UnlockAd that loadUnlockAd fills.
        return unlockAd.getLocalData();
    }

    /**
     * 加载媒体关闭时广告
     */
    private String getMediaShutDownAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "break()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        //媒体关闭
        ensureMediaShutDownAd();
        // Ensures the ShutdownAd exists and returns its getLocalData result.
        return mediaShutDownAd.getLocalData();
    }

    private String getStartUpAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "catch()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        //开机启动广告
        ensureStartUpAd();
        // Ensures the StartupAd exists and returns its getLocalData result.
        return startUpAd.getLocalData();
    }

    /**
     * 加载中插广告
     *
     * @return
     */
    private String getInfixAdData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "class()",
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only fills a null field, so after a load it returns data from the InfixAd most recently
        // made by recreateInfixAd.
        if (infixAd == null) {
            infixAd = new InfixAd();
        }
        return infixAd.getLocalData();
    }

    /**
     * 打开网页
     */
    public void openStartUpWebAd(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "int(String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Acts only when data is exactly "1" and a startup handler already exists; any other
        // value, or no handler, is ignored without notice.
        if (TextUtils.equals(AdType.STARTUP, data) && startUpAd != null) {
            // The URL, ad id and browser flag all come from the startup handler's current state
            // and are passed on unchanged.
            openAdWebView(AdType.STARTUP, startUpAd.getOpenUrl(),
                    startUpAd.getCurrentAdId(), startUpAd.getSystemBrowserFlag());
        }
    }

    /**
     * 打开网页
     *
     * @param openUrl
     * @param adId
     * @param systemBrowserFlag
     */
    private void openAdWebView(String adType, String openUrl, String adId, String systemBrowserFlag) {
        if (PatchProxy.proxy(new Object[]{adType, openUrl, adId, systemBrowserFlag}, this, changeQuickRedirect, false,
                "if(String,String,String,String)", new Class[]{String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // Passes all four values straight to BBAdSystemPao, which does the actual opening.
        BBAdSystemPao.openAdWebView(adType, openUrl, adId, systemBrowserFlag);
    }

    public void handleAdClick(String adType, String adId, String openUrl) {
        if (PatchProxy.proxy(new Object[]{adType, adId, openUrl}, this, changeQuickRedirect, false, "do(String,String,String)",
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The second "_"-separated segment chooses the handler. "x_3" goes to infixAd and "x_4" to
        // welcomeAd, while a string with no underscore, such as "3", is dropped by the length
        // check. The whole adType string is forwarded unchanged.
        String[] adInfo = adType.split("_");
        if (adInfo.length < 2) {
            return;
        }

        // Only types "1", "2", "3", "4" and "22" are handled. This method does not create
        // handlers, so the matching ad must already have been loaded or read.
        if (TextUtils.equals(AdType.STARTUP, adInfo[1])) {
            startUpAd.onAdClick(adType, adId, openUrl);
        } else if (TextUtils.equals(AdType.MEDIA_CLOSE, adInfo[1])) {
            mediaShutDownAd.onAdClick(adType, adId, openUrl);
        } else if (TextUtils.equals(AdType.INTERSTITIAL, adInfo[1])) {
            infixAd.onAdClick(adType, adId, openUrl);
        } else if (TextUtils.equals("4", adInfo[1])) {
            welcomeAd.onAdClick(adType, adId, openUrl);
        } else if (TextUtils.equals("22", adInfo[1])) {
            mvAd.onAdClick(adType, adId, openUrl);
        }
    }

    /**
     * 处理横向展示广告点击
     */
    public void handleBannerClick(String adType, String adId, String openUrl, String systemBrowserFlag) {
        if (PatchProxy.proxy(new Object[]{adType, adId, openUrl, systemBrowserFlag}, this, changeQuickRedirect, false,
                "do(String,String,String,String)", new Class[]{String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // Only type "17" is handled, and it goes to the existing bannerAd; other codes do nothing.
        if (TextUtils.equals("17", adType)) {
            bannerAd.onBannerClick(adId, openUrl, systemBrowserFlag);
        }
    }

    /**
     * 保存广告最后缓存值
     */
    public void saveAdValue(String adType, String addContent) {
        if (PatchProxy.proxy(new Object[]{adType, addContent}, this, changeQuickRedirect, false, "do(String,String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The store is chosen by App.writeSDCard, so a value saved in one mode is not found by
        // loadAdValue if the mode differs when it is read.
        if (App.writeSDCard) {
            AdDataStore.getInstance().putString(adType, addContent);
        } else {
            SpUtil.putString(adType, addContent);
        }
    }

    /**
     * 获取保存广告最后缓存值
     *
     * @return
     */
    public String loadAdValue(String adType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adType}, this, changeQuickRedirect, false, "new(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads from the same store that saveAdValue picks for the current App.writeSDCard value.
        String adContent = "";
        if (App.writeSDCard) {
            adContent = AdDataStore.getInstance().getString(adType);
        } else {
            adContent = SpUtil.getString(adType, "");
        }
        // A missing or empty value becomes "0", so callers cannot tell a stored "0" apart from
        // nothing stored.
        if (TextUtils.isEmpty(adContent)) {
            adContent = "0";
        }
        return adContent;
    }

    private void ensureStartUpAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], void.class).isSupported) {
            return;
        }
        // Creates the handler only on first need; every later call keeps the existing object and
        // its state.
        if (startUpAd == null) {
            startUpAd = new StartupAd();
        }
    }

    private void ensureMediaShutDownAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "final()", new Class[0], void.class).isSupported) {
            return;
        }
        if (mediaShutDownAd == null) {
            mediaShutDownAd = new ShutdownAd();
        }
    }

    private void recreateInfixAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "float()", new Class[0], void.class).isSupported) {
            return;
        }
        if (infixAd != null) {
            infixAd = null;
        }
        // Always ends with a new InfixAd, whatever was there before, so state from any earlier
        // load is dropped.
        infixAd = new InfixAd();
    }

    private void ensureWelcomeAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "short()", new Class[0], void.class).isSupported) {
            return;
        }
        if (welcomeAd == null) {
            welcomeAd = new BottomLeftAdCache();
        }
    }

    private void ensureUnlockAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "super()", new Class[0], void.class).isSupported) {
            return;
        }
        if (unlockAd == null) {
            unlockAd = new UnlockAd();
        }
    }

    private void ensureRestAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "throw()", new Class[0], void.class).isSupported) {
            return;
        }
        if (restAd == null) {
            restAd = new RestAd();
        }
    }

    private void ensureCustomAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "while()", new Class[0], void.class).isSupported) {
            return;
        }
        if (customAd == null) {
            customAd = new ZipAdCache();
        }
    }

    private void ensureMvAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "double()", new Class[0], void.class).isSupported) {
            return;
        }
        if (mvAd == null) {
            mvAd = new MvRecommendAd();
        }
    }

    private void recreateMvPasterAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "import()", new Class[0], void.class).isSupported) {
            return;
        }
        if (mvPasterAd != null) {
            mvPasterAd = null;
        }
        // Always installs a new MvPasterAd, so a paster load never sees the previous handler's
        // state.
        mvPasterAd = new MvPasterAd();
    }

    private void ensureBannerAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "native()", new Class[0], void.class).isSupported) {
            return;
        }
        if (bannerAd == null) {
            bannerAd = new BannerAd();
        }
    }

    private void recreateParentBannerAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "public()", new Class[0], void.class).isSupported) {
            return;
        }
        if (parentBannerAd != null) {
            parentBannerAd = null;
        }
        // Always installs a new WelfareBannerAd on each parent-banner load.
        parentBannerAd = new WelfareBannerAd();
    }

    public String getWelcomeConstValue(String adType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adType}, this, changeQuickRedirect, false, "try(String)",
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String json = "";
        // Only type "4" has a case, returning the welcome handler's getRecommendJson; every other
        // code returns "".
        switch (adType) {
            case "4"://欢迎界面广告
                ensureWelcomeAd();
                json = welcomeAd.getRecommendJson();
                break;
        }
        return json;
    }

    /**
     * 类型14没有本地数据
     */
    private String getEmptyAdData() {
        // Has no PatchProxy check and always returns an empty string for type "14".
        return "";
    }

    /**
     * 广告类型
     */
    public class AdType {
        public static final String STARTUP = "1";//启动广告
        public static final String MEDIA_CLOSE = "2";//媒体关闭时广告
        public static final String INTERSTITIAL = "3";//中插广告
    }

    /**
     * INSTANCE is built when Holder is first used, which happens in the first getInstance call
     * that reaches the return; the JVM's class initialization creates it exactly once.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final AdRequestManager INSTANCE = new AdRequestManager();
    }

}
