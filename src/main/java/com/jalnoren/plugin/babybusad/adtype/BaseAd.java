/*
 * Base for every self-promotion ad type. It holds the fields and helpers for four families of
 * subclasses, and each family uses only its own subset. loadAd is the single entry point: it saves
 * or restores the server data, clears both groups of state, and then calls every parse hook and
 * every start hook in a fixed order, so a subclass overrides only the hooks it needs. All cache
 * keys are derived from the type id by useType, which each family's id setter calls. Images and
 * zips are downloaded through DownloadManager into a per-ad folder. Filters on resources, show
 * counts, time and area then decide which ads reach the game.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.managers.DefaultSelfAdManager;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.plugin.babybusad.bean.AdShowNumBean;
import com.jalnoren.plugin.babybusad.request.AdRequestManager;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有自推广告类型的基类。
 * <p>
 * 加载（loadAd）：服务器下发的该类型数据（JsonInfoBean）先缓存起来；没有下发时（null）读缓存。然后交给子类解析、
 * 下载素材，并把可用的广告列表存到本地；取数据时再按时间、地区、展示次数和本地文件筛选，转成给游戏的 JSON。
 * <p>
 * 子类按各自的写法使用四组名称（类型 id、日志标签、目录、解析、开始、下载、输出、重置）：
 * A 开屏、退屏、解锁、中插、横幅；B 休息、MV 贴片、MV 推荐；C 左下角、产品定制；D 福利 banner。
 * 基类声明每组调用和覆盖的方法，加载时依次调用各组的解析和开始方法，未覆盖的什么也不做。
 */
public abstract class BaseAd {
    /**
     * Shared Gson. The anonymous TypeToken subclasses below capture the generic list types for it.
     */
    protected final Gson gson = new Gson();
    /** 广告类型 id，如 "1" */
    protected String typeId;

    // ---------- A ----------
    protected String adTitle;
    /**
     * The folder of the first family. getFolderPath uses the first non-null of folder,
     * folderPrefix, dirName and pathPrefix.
     */
    protected String folder;
    /** 自运营广告列表（JSON） */
    protected String adJson;
    /** 独立广告、公共配置、年龄配置列表（JSON） */
    protected String indexJson;
    protected String commonJson;
    protected String specAdJson;
    /** 自运营广告列表的缓存键 */
    protected String spKey;
    /** 媒体广告（独立、年龄、公共）列表的缓存键 */
    protected String independentKey;
    protected ADDetailBean currentBean;
    /** 内置默认广告（A）或服务器广告（D） */
    protected List adList;
    /**
     * Set true by any successful image or zip download in the first family. It is cleared only by
     * resetState.
     */
    protected boolean ready;
    /**
     * Collects index, age-specific and common media ads across the addMediaAds calls of one load.
     * resetState empties it.
     */
    private final List<ADDetailBean> mediaAds = new ArrayList<>();

    // ---------- B ----------
    protected String adName;
    protected String folderPrefix;
    /**
     * Set by useType to "ad_list_" plus the type key. showAd, loadCommonAd and loadCachedAds store
     * their lists here.
     */
    protected String cacheKey;
    protected List<ADDetailBean> localAd;
    protected List<ADDetailBean> commonAd;
    protected List<ADDetailBean> specAd;
    protected boolean loaded;

    // ---------- C ----------
    protected String tag;
    protected String dirName;
    protected String specAgeJson;
    protected String customAdJson;
    protected String secondCacheKey;
    protected String adDataKey;
    /**
     * Filled by selectAds. loadCachedAds installs a fresh list before each of its two passes.
     */
    protected List<ADDetailBean> allBeans = new ArrayList<>();
    protected List<DefaultDataBean> weReList;
    protected int inTimeCount;
    protected int inTimeLimit = 4;
    protected int notStartedCount;
    protected int notStartedLimit = 4;
    protected boolean initialized;
    /**
     * Pending downloads for the third family, in order. loadCachedAds and advanceAds both
     * synchronize on this list before touching it.
     */
    private final List<ADDetailBean> downloadQueue = new ArrayList<>();
    /**
     * Set by reset() so that advanceAds stops at its next step. It is cleared again only by
     * loadCachedAds.
     */
    private boolean stopped;

    // ---------- D ----------
    protected String bannerTag;
    protected String pathPrefix;
    protected List<ADDetailBean> resultList = new ArrayList<>();
    /**
     * Current show count per ad ident for the fourth family. setChannel restores it from
     * "shownum_" plus spKey.
     */
    protected List<AdShowNumBean> showNumList;

    public interface OnAdLoadListener {
        void onAdLoaded(ADDetailBean bean);
    }

    public interface AdFinishCallback {
        void onFinish(ADDetailBean bean);
    }

    public interface UnzipListener {
        void onFinished(ADDetailBean bean);
    }

    /**
     * Outcome callbacks used by downloadImage. Ads without an image are reported as ignored.
     * Otherwise each download callback reports downloaded when the state is finished and failed
     * for any other state.
     */
    public interface AdDownloadListener {
        void onDownloadIgnored(ADDetailBean bean);

        void onImageDownloaded(ADDetailBean bean, DownloadInfo info);

        void onImageDownloadFailed(ADDetailBean bean, DownloadInfo info);
    }

    // =====================================================================================
    // 加载、点击、推荐（AdRequestManager 调用）
    // =====================================================================================

    /**
     * @param bean 服务器下发的该类型数据；null 表示只用本地数据
     */
    public void loadAd(JsonInfoBean bean) {
        // The key includes the type key from buildAdKey, so each platform, language, type and age
        // combination keeps its own saved copy.
        String dataKey = "ad_json_" + key();
        ADJsonBean data = null;
        if (bean != null) {
            data = bean;
            // Fresh server data is saved before parsing, so a later call with null can replay it.
            AdRequestManager.getInstance().saveAdValue(dataKey, gson.toJson(bean));
        } else {
            String cached = AdRequestManager.getInstance().loadAdValue(dataKey);
            // "0" from loadAdValue means nothing was saved. Any other value is parsed back as
            // ADJsonBean.
            if (!"0".equals(cached)) {
                data = gson.fromJson(cached, ADJsonBean.class);
            }
        }
        // Both resets run before any parsing, so results of the previous load never mix with the
        // new ones. reset() also sets stopped, which ends any download queue still running from an
        // earlier load.
        resetState();
        reset();
        // With no data at all, the parse hooks are skipped and only the start hooks run, on the
        // cleared state.
        if (data != null) {
            initFromJson(data);
            loadConfig(data);
            parseAdJson(data);
            parseAd(data);
        }
        // Start hooks, run in family order A, B, C, D even when no data was parsed. The base
        // versions of all of them except init() are empty.
        init();
        startDownload();
        initAds();
        load();
        refresh();
    }

    /** 游戏里点击了广告：统计并打开链接 */
    public void onAdClick(String adKey, String adId, String openUrl) {
        // The ad is looked up in all saved lists only to read its browser flag. An unknown id
        // falls back to "0", which the plugin treats as the in-app web view.
        ADDetailBean clicked = findById(adId);
        UmengAnalytics.get().sendEvent("selfad_click_" + typeId, adId);
        String browserFlag = clicked == null ? "0" : clicked.getIsSystemBrowser();
        // The click event is sent even when there is no URL to open.
        if (!TextUtils.isEmpty(openUrl)) {
            BBAdSystemPao.openAdWebView(typeId, openUrl, adId, browserFlag);
        }
    }

    /** 推荐数据：内置默认推荐 */
    public String getRecommendJson() {
        return getDefaultAdData();
    }

    private ADDetailBean findById(String adId) {
        // Keys that were never set are read as empty lists. The first match wins, searched in this
        // key order.
        for (String key : new String[]{spKey, independentKey, cacheKey, secondCacheKey, adDataKey}) {
            for (ADDetailBean bean : toList(key == null ? "" : SpUtil.getString(key, ""))) {
                if (TextUtils.equals(adId, bean.getId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    // =====================================================================================
    // 公共工具
    // =====================================================================================

    /** 缓存键：平台_语言_类型[_年龄] */
    protected String key() {
        return AdRequestManager.getInstance().buildAdKey(typeId);
    }

    /**
     * typeId must be assigned first, because key() builds the key from it. Example: if key()
     * returns K, then spKey becomes "selfad_list_K" and adDataKey becomes "ad_data_K".
     */
    private void useType(String id) {
        typeId = id;
        String key = key();
        spKey = "selfad_list_" + key;
        independentKey = "media_list_" + key;
        cacheKey = "ad_list_" + key;
        secondCacheKey = "ad_list2_" + key;
        adDataKey = "ad_data_" + key;
    }

    /**
     * Null or empty text gives a new empty list. Gson returns null for the literal "null", which
     * is mapped to an empty list too, while malformed JSON throws.
     */
    protected List<ADDetailBean> toList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<ADDetailBean> list = gson.fromJson(json, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        return list == null ? new ArrayList<ADDetailBean>() : list;
    }

    /**
     * Writes adType into each bean in place, so the caller's beans change. An empty list gives ""
     * rather than "[]".
     */
    private String toJson(List<ADDetailBean> list, String adType) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        for (ADDetailBean bean : list) {
            bean.setAdType(adType);
        }
        return gson.toJson(list);
    }

    /** 存储根目录下的广告目录 */
    protected String getAdRootDir() {
        return "ad/";
    }

    /** 每条广告一个目录：根目录/ad/类型目录/ident（不以 / 结尾） */
    public String getFolderPath(ADDetailBean bean) {
        // Example: folder "banner/" with ident "abc" gives the self path followed by
        // "ad/banner/abc". The type folder must end with "/" for the ident to start a new path
        // segment.
        String typeDir = folder != null ? folder : folderPrefix != null ? folderPrefix : dirName != null ? dirName : pathPrefix;
        return PathUtil.getSelfPath() + getAdRootDir() + typeDir + bean.getIdent();
    }

    /** 链接的文件在广告目录中的路径 */
    private String localFile(ADDetailBean bean, String url) {
        return getFolderPath(bean) + "/" + StringUtil.getFileName(url);
    }

    /**
     * Paths starting with "http", which includes https, are used as given. Any other path is
     * appended to the resource base URL.
     */
    private static String resourceUrl(String path) {
        return path.startsWith("http") ? path : UrlUtil.getUrl4ResourceUrl() + path;
    }

    /** 下载到广告目录，完成（5）或失败（4）时回调 */
    private void fetch(ADDetailBean bean, String url, DownloadManager.DownloadListener listener) {
        // Unlike downloadAndUnzip, no suffix or name is passed. The target directory is always
        // this ad's folder.
        DownloadInfo info = DownloadManager.get().getDownloadInfo(url, null, null, getFolderPath(bean));
        DownloadManager.get().singleDownload(info, listener);
    }

    /** 目录存在且其中有文件 */
    private static boolean hasFiles(String path) {
        // File.list returns null for a missing path or a non-directory, and both count as having
        // no files.
        String[] names = new File(path).list();
        return names != null && names.length > 0;
    }

    /** 展示次数记录：值为 "更新时间|次数"，更新时间变了重新计数 */
    public static void writeShowTime(String key, String updateTime, String showNum) {
        // Example: the stored value "t1|2" with updateTime "t1" becomes "t1|3". With updateTime
        // "t2", the old count is ignored and "t2|1" is written.
        SpUtil.putString(key, updateTime + "|" + (getShowCount(key, updateTime) + 1));
    }

    public static int getShowCount(String key, String updateTime) {
        // The count is 0 unless the record has exactly two parts and its first part equals
        // updateTime. No record at all also gives 0.
        String[] record = SpUtil.getString(key, "").split("\\|");
        return record.length == 2 && TextUtils.equals(record[0], updateTime) ? IntegerUtil.str2Int(record[1]) : 0;
    }

    /**
     * An empty limit means unlimited. Example: showNum "3" with a stored "t1|3" for the same
     * update time fails, because 3 < 3 is false. The key matches the one recordShown writes.
     */
    private boolean underShowLimit(ADDetailBean bean) {
        int limit = IntegerUtil.str2Int(bean.getShowNum());
        return TextUtils.isEmpty(bean.getShowNum())
                || getShowCount("selfad_" + typeId + "_" + bean.getIdent(), bean.getUpdateTime()) < limit;
    }

    /** 投放地区为空或与本机地区一致 */
    public boolean isValidArea(ADDetailBean bean) {
        // Province and city are checked separately. An empty value on the ad matches any device; a
        // set value must equal the manager's field exactly.
        AdRequestManager manager = AdRequestManager.getInstance();
        return (TextUtils.isEmpty(bean.getProvince()) || TextUtils.equals(bean.getProvince(), manager.province))
                && (TextUtils.isEmpty(bean.getCity()) || TextUtils.equals(bean.getCity(), manager.city));
    }

    public boolean isValidTime(ADDetailBean bean) {
        return ADUtil.inTime(bean.getStartTime(), bean.getEndTime());
    }

    /** 应用包名：打开链接的 id 参数，没有时为链接本身 */
    public String getAppKey(ADDetailBean bean) {
        String url = bean.getOpenUrl();
        if (url == null) {
            return "";
        }
        int id = url.indexOf("id=");
        if (id < 0) {
            return url;
        }
        int end = url.indexOf('&', id);
        return url.substring(id + 3, end < 0 ? url.length() : end);
    }

    /** 转成交给游戏的广告，图片为已下载的本地文件 */
    protected ADMediaBean toMediaBean(ADDetailBean bean) {
        ADMediaBean media = new ADMediaBean();
        media.setIdent(bean.getIdent());
        media.setAdType(bean.getAdType());
        media.setAdID(bean.getId());
        media.setVertiserId(bean.getVertiserId());
        media.setAppKey(getAppKey(bean));
        media.setAppName(bean.getAppName());
        media.setAppLink(bean.getOpenUrl());
        media.setOpenType(bean.getOpenType());
        media.setIsSystemBrowser(bean.getIsSystemBrowser());
        media.setMediaType(bean.getMediaType());
        media.setMediaAge(bean.getMediaAge());
        media.setClickUrl(bean.getClickUrl());
        media.setExposureUrl(bean.getExposureUrl());
        media.setShowNum(bean.getShowNum());
        media.setUpdateTime(bean.getUpdateTime());
        // The path is derived from the image URL whether or not the file has been downloaded yet.
        media.setLocalImagePath(localImage(bean));
        // 统计用的广告信息："类型|adType|广告 id"
        media.setAdInfo(typeId + "|" + bean.getAdType() + "|" + bean.getId());
        return media;
    }

    /** 下载到本地的图片，没有图片时为空 */
    private String localImage(ADDetailBean bean) {
        String image = getRawImageUrl(bean);
        // Names where the image is, or will be, downloaded. The file's existence is not checked
        // here.
        return TextUtils.isEmpty(image) ? "" : localFile(bean, image);
    }

    /** 内置默认广告，图片在 assets 中（或已下载） */
    public ADMediaBean buildAdMedia(DefaultDataBean bean) {
        ADMediaBean media = new ADMediaBean();
        media.setAdType("default");
        media.setAppKey(bean.getAppKey());
        media.setAppName(bean.getAppName());
        media.setAppLink(bean.getAppLink());
        media.setOpenType(bean.getOpenType());
        media.setLocalImagePath(bean.getLocalImagePath());
        // 默认广告没有广告 id，用应用的 appKey
        media.setAdInfo(typeId + "|default|" + bean.getAppKey());
        return media;
    }

    // =====================================================================================
    // A：开屏、退屏、解锁、中插、横幅
    // =====================================================================================

    public void setAdTypeId(String id) {
        // Id setter for the first family; it only runs useType.
        useType(id);
    }

    /**
     * Parse hook for the first family. loadAd calls it only when data exists.
     */
    public void initFromJson(ADJsonBean bean) {
    }

    /**
     * Start hook for the first family. loadAd calls it on every load, with or without data.
     */
    public void init() {
    }

    /** 自运营广告 */
    public String parseAd(List<ADDetailBean> list) {
        // Tags the ads as "selfad", which then appears in each ad's adType and in its statistics
        // info.
        return toJson(list, "selfad");
    }

    /** 独立广告 */
    public String parseIndex(List<ADDetailBean> list) {
        return toJson(list, "ad");
    }

    /** 媒体运营广告（公共或年龄配置） */
    public String extractAd(List<ADDetailBean> list) {
        return toJson(list, "ad");
    }

    /** 下载自运营广告的素材，保存列表 */
    public void loadSelf() {
        // Downloads are asynchronous, so a saved ad may still lack its image. isValidAd filters
        // such ads out when the list is read back.
        downloadMissing(toList(adJson));
        // An empty or null list leaves the earlier saved list in place.
        if (!TextUtils.isEmpty(adJson)) {
            SpUtil.putString(spKey, adJson);
        }
    }

    /** 内置默认广告的列表 */
    public void loadAd() {
        loadAdList();
    }

    public void loadIndex() {
        addMediaAds(indexJson);
    }

    /** 年龄配置优先于公共配置 */
    public void loadCommon() {
        // Age-specific ads are appended first, so they come before the common ones in the saved
        // media list.
        addMediaAds(specAdJson);
        addMediaAds(commonJson);
    }

    private void addMediaAds(String json) {
        // On every call, the whole accumulated list is rewritten under independentKey. While the
        // accumulation is empty, the earlier save stays untouched.
        List<ADDetailBean> list = toList(json);
        downloadMissing(list);
        mediaAds.addAll(list);
        if (!mediaAds.isEmpty()) {
            SpUtil.putString(independentKey, gson.toJson(mediaAds));
        }
    }

    private void downloadMissing(List<ADDetailBean> list) {
        for (ADDetailBean bean : list) {
            // Ads with no image URL, or whose image file already exists, are skipped.
            if (hasResource(bean) && needsDownload(bean)) {
                loadAdDetail(bean);
            }
        }
    }

    public void loadAdDetail(ADDetailBean bean) {
        downloadResource(bean, null);
    }

    /** 下载广告图片 */
    public void downloadResource(final ADDetailBean bean, final OnAdLoadListener listener) {
        fetch(bean, getAdImageUrl(bean), new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                // Only the finished state has an effect, so failures stay silent. listener may be
                // null, which is what loadAdDetail passes.
                if (info.state == DownloadInfo.STATE_FINISHED) {
                    ready = true;
                    if (listener != null) {
                        listener.onAdLoaded(bean);
                    }
                }
            }
        });
    }

    /** 下载压缩包并解压到广告目录 */
    public void downloadZip(final ADDetailBean bean, String url, final OnAdLoadListener listener) {
        fetch(bean, resourceUrl(url), new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                // ready and the listener fire only when both the download and the unzip succeed.
                // This listener must not be null.
                if (info.state == DownloadInfo.STATE_FINISHED && unzipInPlace(info.path, getFolderPath(bean))) {
                    ready = true;
                    listener.onAdLoaded(bean);
                }
            }
        });
    }

    /**
     * The zip is deleted after it has been unpacked. An IOException returns false, so callers skip
     * their callbacks.
     */
    private boolean unzipInPlace(String zipPath, String dir) {
        try {
            ZipUtil.unzip(zipPath, dir);
            BBFileUtil.deleteFile(zipPath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getAdImageUrl(ADDetailBean bean) {
        return resourceUrl(getRawImageUrl(bean));
    }

    /**
     * Subclasses override this to use a different image field. hasResource, needsDownload,
     * localImage and getAdImageUrl all follow the override.
     */
    public String getRawImageUrl(ADDetailBean bean) {
        return bean.getImage();
    }

    public boolean hasResource(ADDetailBean bean) {
        return !TextUtils.isEmpty(getRawImageUrl(bean));
    }

    /** 图片还没下载到本地 */
    public boolean needsDownload(ADDetailBean bean) {
        // Checks for the file named by StringUtil.getFileName of the raw URL inside the ad folder.
        return !BBFileUtil.checkFile(localFile(bean, getRawImageUrl(bean)));
    }

    /** 缓存的列表中选出当前可用的广告 */
    public String readCache(String key) {
        // Filtering is left to pickAdFromJson. By default that goes to parseAdJson(String), which
        // returns "" unless overridden.
        String list = SpUtil.getString(key, "");
        return TextUtils.isEmpty(list) ? "" : pickAdFromJson(list);
    }

    public String pickAdFromJson(String adJson) {
        return parseAdJson(adJson);
    }

    public String getLocalData() {
        return readCache(spKey);
    }

    /** 已下载的媒体广告，没有时为内置默认广告 */
    public String getDefaultData() {
        // Falls back to the built-in defaults when no saved media ad passes filtering.
        String media = readCache(independentKey);
        return TextUtils.isEmpty(media) ? loadAdList() : media;
    }

    public String loadAdList() {
        return getAdListJson();
    }

    /** 内置默认广告转成给游戏的列表 */
    public String getAdListJson() {
        List<ADMediaBean> list = new ArrayList<>();
        if (adList != null) {
            for (Object item : adList) {
                // The first family keeps DefaultDataBean items in adList. Any other element type
                // throws ClassCastException here.
                DefaultDataBean bean = (DefaultDataBean) item;
                // A missing local path is written into the bean itself, so later calls reuse it.
                if (TextUtils.isEmpty(bean.getLocalImagePath())) {
                    bean.setLocalImagePath(getDefaultImageUrl(bean));
                }
                list.add(buildAdMedia(bean));
            }
        }
        return list.isEmpty() ? "" : gson.toJson(list);
    }

    public String getDefaultImageUrl(DefaultDataBean bean) {
        return bean.getImage();
    }

    public String buildAdJson(ADDetailBean bean) {
        return gson.toJson(toMediaBean(bean));
    }

    /** 素材已在本地且未超过展示次数 */
    public boolean isValidAd(ADDetailBean bean) {
        // hasResource is checked first, so an ad without an image is invalid before any file
        // lookup happens.
        return hasResource(bean) && !needsDownload(bean) && underShowLimit(bean);
    }

    /** 在投放时间和地区内 */
    public boolean isWithinRange(ADDetailBean bean) {
        return isInTime(bean) && isValidArea(bean);
    }

    /** 未超过展示次数 */
    public boolean isPreferred(ADDetailBean bean) {
        return underShowLimit(bean);
    }

    public boolean isInTime(ADDetailBean bean) {
        return isValidTime(bean);
    }

    public boolean isEnabled(ADDetailBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getIdent());
    }

    public void markSelected(ADDetailBean bean) {
        LogUtil.e(adTitle, "selected " + bean.getId());
    }

    public boolean checkFileExists(ADDetailBean bean, String path) {
        return hasFiles(path);
    }

    public void reportEvent(String eventId, ADDetailBean bean) {
        UmengAnalytics.get().sendEvent(eventId, bean.getId());
    }

    /**
     * Clears only the parse results of the first family. reset() clears the state of the other
     * families.
     */
    public void resetState() {
        adJson = null;
        indexJson = null;
        commonJson = null;
        specAdJson = null;
        mediaAds.clear();
        ready = false;
    }

    // =====================================================================================
    // B：休息、MV 贴片、MV 推荐
    // =====================================================================================

    public void init(String id) {
        // Id setter for the second family. The parameterless init() is the first family's start
        // hook.
        useType(id);
    }

    public void loadConfig(ADJsonBean config) {
    }

    public void startDownload() {
    }

    public List<ADDetailBean> buildLocalAd(List<ADDetailBean> list) {
        return list == null ? new ArrayList<ADDetailBean>() : new ArrayList<>(list);
    }

    public List<ADDetailBean> toLocalAd(List<ADDetailBean> list) {
        return buildLocalAd(list);
    }

    public boolean hasAd(List<ADDetailBean> list) {
        return list != null && !list.isEmpty();
    }

    /** 保存广告列表，下载缺少的素材 */
    public void showAd(List<ADDetailBean> list, String adType) {
        // The list is saved before any download starts. If no ad needs a download, it is marked
        // ready at once. Otherwise readiness must come later, from download callbacks such as
        // doUnzip.
        SpUtil.putString(cacheKey, toJson(list, adType));
        boolean allReady = true;
        for (ADDetailBean bean : list) {
            if (hasResources(bean) && needsDownload(bean)) {
                allReady = false;
                downloadFiles(bean);
            }
        }
        if (allReady) {
            markReady();
        }
    }

    public void markLoading() {
        loaded = false;
    }

    public void markReady() {
        loaded = true;
    }

    public void display() {
    }

    public void downloadFiles(ADDetailBean bean) {
    }

    public boolean hasResources(ADDetailBean bean) {
        return hasResource(bean);
    }

    public String getImageUrl(ADDetailBean bean) {
        return getAdImageUrl(bean);
    }

    public String getBackgroundUrl(ADDetailBean bean) {
        return getImageUrl(bean);
    }

    /** 下载相对资源地址的文件到广告目录 */
    public void download(ADDetailBean bean, String url, AdFinishCallback callback) {
        downloadUrl(bean, resourceUrl(url), callback);
    }

    /** 下载背景图 */
    public void downloadItem(ADDetailBean bean, AdFinishCallback callback) {
        downloadUrl(bean, getImageUrl(bean), callback);
    }

    private void downloadUrl(final ADDetailBean bean, String url, final AdFinishCallback callback) {
        fetch(bean, url, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                // The callback fires only on finish. Other states are logged, and the caller never
                // hears about them.
                if (info.state == DownloadInfo.STATE_FINISHED) {
                    callback.onFinish(bean);
                } else {
                    LogUtil.e(adName, "download failed " + info.url);
                }
            }
        });
    }

    /** 解压广告目录中下载好的压缩包 */
    public void doUnzip(ADDetailBean bean) {
        // listFiles returns null when the folder is missing, and then nothing is unzipped.
        File[] zips = new File(getFolderPath(bean)).listFiles();
        if (zips == null) {
            return;
        }
        for (File zip : zips) {
            if (zip.getName().endsWith(".zip")) {
                unzip(zip.getPath(), bean, new AdFinishCallback() {
                    @Override
                    public void onFinish(ADDetailBean adBean) {
                        // Marked ready only if the main image exists after unzipping, so a zip
                        // without it leaves loaded false.
                        if (!needsDownload(adBean)) {
                            markReady();
                        }
                    }
                });
            }
        }
    }

    /** 解压到广告目录，删除压缩包后回调 */
    public void unzip(String zipPath, ADDetailBean bean, AdFinishCallback callback) {
        if (unzipInPlace(zipPath, getFolderPath(bean))) {
            callback.onFinish(bean);
        }
    }

    public boolean isZipReady(ADDetailBean bean, String path) {
        return hasFiles(path);
    }

    /** 广告目录中还有没解压的压缩包 */
    public boolean isZipExist(ADDetailBean bean) {
        File[] files = new File(getFolderPath(bean)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".zip")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 有点击动作的广告需要点击区域的图片 */
    public boolean shouldDownloadLeft(ADDetailBean bean) {
        // Requires both a left image URL and an open type that ADUtil does not treat as having no
        // action.
        return !TextUtils.isEmpty(bean.getLeftImage()) && !ADUtil.isNoAction(bean.getOpenType());
    }

    public void clearFolder(ADDetailBean bean, String path) {
        BBFileUtil.removeDirectory(path);
    }

    public void clearZip(ADDetailBean bean) {
    }

    public boolean isValidPeriod(ADDetailBean bean) {
        return isValidTime(bean);
    }

    public boolean isValidLocation(ADDetailBean bean) {
        return isValidArea(bean);
    }

    /** 记一次展示 */
    public void recordShown(ADDetailBean bean) {
        // Uses the same key format as underShowLimit, so each call raises the count checked there.
        writeShowTime("selfad_" + typeId + "_" + bean.getIdent(), bean.getUpdateTime(), bean.getShowNum());
    }

    /** MV 推荐：下载年龄配置的素材 */
    public void loadMaterials() {
        downloadAll(specAd);
    }

    /** MV 推荐：下载公共配置的素材，保存选出的广告 */
    public void loadCommonAd() {
        downloadAll(commonAd);
        // Age-specific ads come first, then common ones. The combined list is tagged "ad" and
        // filtered through parseAdJson(String), whose base version returns "", which is then
        // saved.
        List<ADDetailBean> all = new ArrayList<>();
        all.addAll(buildLocalAd(specAd));
        all.addAll(buildLocalAd(commonAd));
        SpUtil.putString(cacheKey, all.isEmpty() ? "" : parseAdJson(toJson(all, "ad")));
    }

    private void downloadAll(List<ADDetailBean> list) {
        // A list that was never parsed stays null after reset() and is skipped.
        if (list == null) {
            return;
        }
        for (ADDetailBean bean : list) {
            if (hasResources(bean) && needsDownload(bean)) {
                downloadFiles(bean);
            }
        }
    }

    public String getCachedJson() {
        return SpUtil.getString(cacheKey, "");
    }

    public String getADData() {
        return "";
    }

    /**
     * The default filter returns "", which callers treat as no available ad.
     */
    public String parseAdJson(String json) {
        return "";
    }

    public String toLocalAdJson(ADDetailBean bean) {
        String folderPath = getFolderPath(bean);
        LocalADBean local = new LocalADBean();
        local.setAdId(bean.getId());
        local.setAdType(bean.getAdType());
        local.setFolderPath(folderPath);
        local.setImage(localImage(bean));
        local.setOpenUrl(bean.getOpenUrl());
        local.setIsSystemBrowser(bean.getIsSystemBrowser());
        local.setOpenType(bean.getOpenType());
        local.setAppName(bean.getAppName());
        local.setAppKey(getAppKey(bean));
        local.setExposureUrl(bean.getExposureUrl());
        local.setClickUrl(bean.getClickUrl());
        local.setVertiserId(bean.getVertiserId());
        return gson.toJson(local);
    }

    public void reset() {
        // allBeans and resultList get new instances rather than being cleared, so code still
        // holding the old lists keeps their contents.
        stopped = true;
        downloadQueue.clear();
        localAd = null;
        commonAd = null;
        specAd = null;
        specAgeJson = null;
        customAdJson = null;
        allBeans = new ArrayList<>();
        resultList = new ArrayList<>();
        loaded = false;
    }

    // =====================================================================================
    // C：左下角、产品定制
    // =====================================================================================

    public void setTypeId(String id) {
        useType(id);
    }

    /**
     * Parse hook for the third family. It is an overload of the String filter above, chosen by
     * argument type.
     */
    public void parseAdJson(ADJsonBean bean) {
    }

    public void initAds() {
    }

    public String parseJsonField(List<ADDetailBean> list) {
        return toJson(list, "ad");
    }

    public String parseCustomAd(List<ADDetailBean> list) {
        return toJson(list, "selfad");
    }

    public void initCounters() {
        inTimeCount = 0;
        notStartedCount = 0;
    }

    /** 选出年龄配置和公共配置中的广告分别保存，再逐个下载图片 */
    public void loadCachedAds() {
        // stopped is cleared first, because the reset() that loadAd ran earlier has set it.
        stopped = false;
        allBeans = new ArrayList<>();
        selectAds(toList(specAgeJson), typeId);
        // The first result is kept aside, because allBeans is replaced before the second pass. The
        // base selectAds adds nothing, so both lists stay empty unless it is overridden.
        List<ADDetailBean> first = allBeans;
        SpUtil.putString(cacheKey, first.isEmpty() ? "" : gson.toJson(first));
        allBeans = new ArrayList<>();
        selectAds(toList(commonJson), typeId);
        SpUtil.putString(secondCacheKey, allBeans.isEmpty() ? "" : gson.toJson(allBeans));
        // Queue order is age-specific ads first, then common ads. Any earlier entries are dropped.
        synchronized (downloadQueue) {
            downloadQueue.clear();
            downloadQueue.addAll(first);
            downloadQueue.addAll(allBeans);
        }
        advanceAds();
    }

    public void selectAds(List<ADDetailBean> list, String typeId) {
    }

    /** 下载队列中的下一个 */
    public void advanceAds() {
        ADDetailBean next;
        // One ad is taken under the lock and handled outside it. An empty queue, or a stop, sets
        // initialized true, even after a stop part way through.
        synchronized (downloadQueue) {
            if (stopped || downloadQueue.isEmpty()) {
                initialized = true;
                return;
            }
            next = downloadQueue.remove(0);
        }
        // Ads already on disk move on through recursion. For downloaded ads, downloadImage
        // continues the queue only for ads without an image; any other continuation is left to the
        // listener.
        if (needDownload(next)) {
            downloadAd(next);
        } else {
            advanceAds();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void downloadAd(ADDetailBean bean) {
    }

    public boolean needDownload(ADDetailBean bean) {
        return needsDownload(bean);
    }

    public void downloadImage(final ADDetailBean bean, final AdDownloadListener listener) {
        // An ad without an image counts as handled: the listener hears it was ignored, and the
        // queue moves on at once.
        if (!hasResource(bean)) {
            listener.onDownloadIgnored(bean);
            advanceAds();
            return;
        }
        fetch(bean, getAdImageUrl(bean), new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                if (info.state == DownloadInfo.STATE_FINISHED) {
                    listener.onImageDownloaded(bean, info);
                } else {
                    listener.onImageDownloadFailed(bean, info);
                }
            }
        });
    }

    public String keyOf(ADDetailBean bean) {
        // Falls back to the ident when the open URL is missing or its id is empty.
        String appKey = getAppKey(bean);
        return TextUtils.isEmpty(appKey) ? bean.getIdent() : appKey;
    }

    public String getCachedJson(String key) {
        return SpUtil.getString(key, "");
    }

    /** 内置默认推荐的个数 */
    public int getDefaultCount() {
        // A null list from the manager counts as zero.
        List<DefaultDataBean> list = DefaultSelfAdManager.get().getWeReList();
        return list == null ? 0 : list.size();
    }

    /** 去掉已安装应用的默认推荐 */
    public void prepareRecommend() {
        List<DefaultDataBean> list = new ArrayList<>();
        // weReList must be set before this call. It is replaced by a new filtered list rather than
        // edited in place.
        for (DefaultDataBean bean : weReList) {
            if (!ApkUtil.isInstalled(bean.getAppKey())) {
                list.add(bean);
            }
        }
        weReList = list;
    }

    public String getImageName(DefaultDataBean bean) {
        // The vertical image is used only in portrait and only when one is given.
        return App.get().isScreenVertical && !TextUtils.isEmpty(bean.getVerticalImage()) ? bean.getVerticalImage() : bean.getImage();
    }

    /** 图片在 assets 中或已下载 */
    public boolean ensureImage(DefaultDataBean bean, String path) {
        // An existing local file wins. Otherwise the asset path is probed by opening and closing
        // it, since AssetManager.open throws for a missing asset.
        if (!TextUtils.isEmpty(bean.getLocalImagePath()) && new File(bean.getLocalImagePath()).isFile()) {
            return true;
        }
        try {
            App.get().getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isAdValid(ADDetailBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getIdent()) && hasResource(bean) && !needsDownload(bean);
    }

    public boolean isInDate(ADDetailBean bean) {
        return isValidTime(bean);
    }

    public boolean isValid(ADDetailBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.getIdent()) && isValidTime(bean);
    }

    public String getAdData() {
        return "";
    }

    public String getDefaultAdData() {
        return "";
    }

    /** 产品定制：检查本地素材，缺少或已更新的重新下载 */
    public void checkLocalData() {
        // Example: saved info "x|t1" with updateTime "t2" marks the ad as updated, so its folder
        // is deleted and, if it has a zip, downloaded again. Empty info counts as not updated.
        // With the base getModifiedInfo and hasZip, which return "" and false, nothing is
        // downloaded.
        for (ADDetailBean bean : toList(customAdJson)) {
            String modified = getModifiedInfo(bean);
            boolean updated = !TextUtils.isEmpty(modified) && !modified.endsWith("|" + bean.getUpdateTime());
            if (updated) {
                removeLocalResources(getFolderPath(bean));
            }
            if (hasZip(bean) && (updated || needDownload(bean))) {
                downloadAd(bean);
            }
        }
        // The full custom list is saved whatever the downloads do. It is saved as "" when nothing
        // was parsed.
        SpUtil.putString(adDataKey, customAdJson == null ? "" : customAdJson);
    }

    public boolean hasZip(ADDetailBean bean) {
        return false;
    }

    /** 下载压缩包到“广告目录.zip”，解压后记下修改时间 */
    public void downloadAndUnzip(final ADDetailBean bean, String url, final UnzipListener listener) {
        final String path = getFolderPath(bean);
        // The archive is named after the folder's last segment with the suffix ".zip" and placed
        // in the folder's parent. This is the path + ".zip" that unzipAd opens.
        DownloadInfo info = DownloadManager.get().getDownloadInfo(resourceUrl(url), ".zip", new File(path).getName(), new File(path).getParent());
        DownloadManager.get().singleDownload(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                if (info.state == DownloadInfo.STATE_FINISHED) {
                    unzipAd(path, bean, new UnzipListener() {
                        @Override
                        public void onFinished(ADDetailBean unzipped) {
                            // The modified time is saved before the listener runs. The base
                            // saveModifiedTime does nothing.
                            saveModifiedTime(unzipped, path);
                            listener.onFinished(unzipped);
                        }
                    });
                }
            }
        });
    }

    public void unzipAd(String path, ADDetailBean bean, UnzipListener listener) {
        if (unzipInPlace(path + ".zip", getFolderPath(bean))) {
            listener.onFinished(bean);
        }
    }

    public String getModifiedKey(ADDetailBean bean) {
        // Example: type "20" with ident "abc" gives "modified_20_abc".
        return "modified_" + typeId + "_" + bean.getIdent();
    }

    public String getModifiedInfo(ADDetailBean bean) {
        return "";
    }

    public void saveModifiedTime(ADDetailBean bean, String path) {
    }

    public String toLocalAdJson(String json) {
        return "";
    }

    public void removeLocalResources(String path) {
        BBFileUtil.removeDirectory(path);
    }

    public boolean checkFiles(ADDetailBean bean, String path) {
        return hasFiles(path);
    }

    // =====================================================================================
    // D：福利 banner
    // =====================================================================================

    public void setChannel(String id) {
        useType(id);
        // Starts as an empty list so that isWithinShowLimit can always loop over it. A saved list
        // under "shownum_" plus spKey replaces it when present.
        showNumList = new ArrayList<>();
        String saved = SpUtil.getString("shownum_" + spKey, "");
        if (!TextUtils.isEmpty(saved)) {
            showNumList = gson.fromJson(saved, new TypeToken<List<AdShowNumBean>>() {
            }.getType());
        }
    }

    public void parseAd(ADJsonBean bean) {
    }

    public void load() {
    }

    public void loadAds() {
    }

    public void refresh() {
    }

    public List<ADDetailBean> extractAds(List<ADDetailBean> list) {
        return buildLocalAd(list);
    }

    public boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    public void clearOldAds() {
        resultList.clear();
    }

    /** 保存在投放时间内的广告，下载图片 */
    public void requestData() {
        // Nothing is saved when the list is empty, so the earlier saved list stays.
        if (resultList.isEmpty()) {
            return;
        }
        SpUtil.putString(spKey, gson.toJson(resultList));
        // Each ad reaches onDataReady directly when it needs no download. After a download it
        // reaches onDataReady only if the download finishes, so failed ads never report.
        for (final ADDetailBean bean : resultList) {
            if (hasResource(bean) && needsDownload(bean)) {
                downloadResource(bean, new OnAdLoadListener() {
                    @Override
                    public void onAdLoaded(ADDetailBean loadedBean) {
                        onDataReady(loadedBean);
                    }
                });
            } else {
                onDataReady(bean);
            }
        }
    }

    public void onDataReady(ADDetailBean bean) {
    }

    public String getLocalApkData() {
        return "";
    }

    /** 展示次数未达到上限 */
    public boolean isWithinShowLimit(ADDetailBean bean) {
        if (TextUtils.isEmpty(bean.getShowNum())) {
            return true;
        }
        // A recorded count for the same ident decides. Example: curShowNum "2" with showNum "3"
        // allows one more showing. Without a record, only a limit of zero or below blocks the ad.
        for (AdShowNumBean shown : showNumList) {
            if (TextUtils.equals(shown.getIdent(), bean.getIdent())) {
                return IntegerUtil.str2Int(shown.getCurShowNum()) < IntegerUtil.str2Int(bean.getShowNum());
            }
        }
        return !isShowLimitReached(bean.getShowNum());
    }

    public boolean isMatchingChannel(ADDetailBean bean) {
        return isValidArea(bean);
    }

    /** 上限为 0（或负数）时不能展示；为空表示不限 */
    public boolean isShowLimitReached(String showNum) {
        return !TextUtils.isEmpty(showNum) && IntegerUtil.str2Int(showNum) <= 0;
    }

    public void saveShowNumList(List<AdShowNumBean> list) {
        // This is the same key that setChannel reads back.
        SpUtil.putString("shownum_" + spKey, gson.toJson(list));
    }

    public String resolveAppKey(ADDetailBean bean) {
        return getAppKey(bean);
    }

    public String resolveImagePath(ADDetailBean bean) {
        return localImage(bean);
    }

    public String resolveVideo(ADDetailBean bean) {
        return bean.getIqyId();
    }
}
