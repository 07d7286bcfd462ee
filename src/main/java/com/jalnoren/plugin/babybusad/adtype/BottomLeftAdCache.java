/*
 * Selects, downloads and serves the ads for slot type "4", which are stored under "welcomere/",
 * and every step is gated by ADUtil.isMediaWelcomReOpen. selectAds sorts incoming beans into
 * in-time and not-started groups, each capped by its own counter. It skips keys already in
 * usedKeys and hands the chosen beans to allBeans. getAdData rebuilds pendingBeans and appKeys on
 * each call from two cached JSON lists, keeping each key only once. It then returns one entry in
 * single mode, or up to four entries padded with default recommendations whose app key is not
 * already present.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.managers.DefaultSelfAdManager;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 左下角
 */
public class BottomLeftAdCache extends BaseAd {
    /**
     * 时间段内的图片
     */
    private List<ADDetailBean> pendingBeans;
    /**
     * 使用过的广告
     */
    private List<String> usedKeys;
    /**
     * Keys already placed in the output of the current buildAdData call; it holds both cached ad
     * keys and recommendation app keys, so one key appears at most once in the result.
     */
    private List<String> appKeys;

    @Override
    public void parseAdJson(ADJsonBean adJsonBean) {
        // When the switch is off, commonJson and specAgeJson keep whatever values they held
        // before.
        if (ADUtil.isMediaWelcomReOpen()) {
            commonJson = parseJsonField(adJsonBean.getCommon());
            specAgeJson = parseJsonField(adJsonBean.getSpecage());
        }
    }

    @Override
    public void initAds() {
        // The list must exist before any selectAds call: while it is null, containsUsedKey reports
        // false and addToAdList records nothing, so duplicate keys would not be filtered.
        usedKeys = new ArrayList<String>();
        initCounters();
        loadCachedAds();
    }

    @Override
    public void downloadAd(ADDetailBean adDetailBean) {
        // Both success and failure call advanceAds, so the next step runs either way; an ignored
        // download does not call it.
        downloadImage(adDetailBean, new AdDownloadListener() {

            @Override
            public void onDownloadIgnored(ADDetailBean adDetailBean) {
            }

            @Override
            public void onImageDownloaded(ADDetailBean adDetailBean, DownloadInfo downloadInfo) {
                LogUtil.e(tag, "图片下载完成 ＝ " + adDetailBean.getId());
                advanceAds();
            }

            @Override
            public void onImageDownloadFailed(ADDetailBean adDetailBean, DownloadInfo downloadInfo) {
                LogUtil.e(tag, "图片下载失败");
                advanceAds();
            }
        });
    }

    @Override
    public void selectAds(List<ADDetailBean> adDetailList, String typeId) {
        // The stop flag is checked before each bean, so beans handled before a stop stay added.
        for (ADDetailBean adBean : adDetailList) {
            if (isStopped()) {
                return;
            }
            adBean.setAdType(typeId);
            String key = keyOf(adBean);
            boolean isInUsed = containsUsedKey(key);
            // A bean with a used key is skipped in both branches. The counters are not reset here,
            // so the limits span every selectAds call. Example: with inTimeLimit 2 and three
            // in-time beans with distinct keys, the first two are added. The third then passes
            // only if ADUtil.notStarted holds for it and notStartedCount is under its limit.
            if (ADUtil.inTime(adBean.getStartTime(), adBean.getEndTime()) && inTimeCount < inTimeLimit && !isInUsed) {
                inTimeCount++;
                addToAdList(adBean);
            } else if (ADUtil.notStarted(adBean.getStartTime()) && notStartedCount < notStartedLimit && !isInUsed) {
                LogUtil.e(tag, "未开始 ident==" + adBean.getIdent());
                notStartedCount++;
                addToAdList(adBean);
            }
        }
    }

    @Override
    public String getAdData() {
        // With the switch off, callers get an empty string rather than JSON.
        if (ADUtil.isMediaWelcomReOpen()) {
            String adData = buildAdData();
            LogUtil.e(tag, "获取数据 == " + adData);
            return adData;
        }
        return "";
    }

    /**
     * 请求本地广告数据，以用来展示
     */
    private String buildAdData() {
        // Both lists are recreated so entries from an earlier call do not leak into this result.
        pendingBeans = new ArrayList<>();
        appKeys = new ArrayList<>();
        String cacheData = getCachedJson(cacheKey);
        if (!TextUtils.isEmpty(cacheData)) {
            parseCachedAds(cacheData);
        }
        String secondADData = getCachedJson(secondCacheKey);
        // The count is turned into a string and compared with "0". The second cache is read only
        // for a non-zero count, and because it is parsed after the first cache, a key present in
        // both keeps its first-cache entry.
        if (!"0".equals("" + getDefaultCount())) {
            if (!TextUtils.isEmpty(secondADData)) {
                parseCachedAds(secondADData);
            }
        }
        return buildAdJsonByMode();

    }

    private String buildAdJsonByMode() {
        if (ADUtil.isMediaWelcomReOnlyOne()) {
            return buildSingleAdJson();
        } else {
            return buildMediaJson();
        }
    }

    /**
     * 转成数据源，展示
     */
    private String buildMediaJson() {
        List<ADMediaBean> adMediaList = new ArrayList<>();
        if (pendingBeans != null && pendingBeans.size() > 0) {
            for (ADDetailBean bean : pendingBeans) {
                adMediaList.add(toMediaBean(bean));
            }
        }

        // Example: six pending beans give the first four; two pending beans are padded with
        // recommendations. The result can still hold fewer than four if too few recommendations
        // qualify.
        if (adMediaList.size() >= 4) {
            List<ADMediaBean> subList = adMediaList.subList(0, 4);
            return new Gson().toJson(subList);
        } else {
            List<ADMediaBean> subList = appendRecommendAds(adMediaList);
            return new Gson().toJson(subList);
        }
    }

    /**
     * 用默认推荐补足到四个
     */
    private List<ADMediaBean> appendRecommendAds(List<ADMediaBean> adMediaList) {
        // Overwrites the inherited weReList with the manager's current list.
        weReList = DefaultSelfAdManager.get().getWeReList();
        if (weReList != null && weReList.size() > 0) {
            prepareRecommend();
            for (DefaultDataBean adDefaultBean : weReList) {
                String path = getImageName(adDefaultBean);
                // Bare names gain the recommend directory prefix, e.g. "a.png" becomes
                // "res/img/xx/g/recommend/a.png"; already prefixed paths are left unchanged.
                if (!path.startsWith("res/img/xx/g/recommend/")) {
                    path = "res/img/xx/g/recommend/" + path;
                }
                boolean isEnsureImage = ensureImage(adDefaultBean, path);
                if (isEnsureImage) {
                    // An existing local path is kept; the built path is used only as a fallback.
                    if (TextUtils.isEmpty(adDefaultBean.getLocalImagePath())) {
                        adDefaultBean.setLocalImagePath(path);
                    }
                    // The check uses the channel app key, while the key recorded is the built
                    // media bean's app key. The loop returns as soon as the list reaches four.
                    if (isAppKeyNew(ADUtil.getAppKeyWithChannel(adDefaultBean))) {
                        ADMediaBean adMediaBean = buildAdMedia(adDefaultBean);
                        adMediaList.add(adMediaBean);
                        appKeys.add(adMediaBean.getAppKey());
                        if (4 == adMediaList.size()) {
                            return adMediaList;
                        }
                    }
                }

            }
        }
        return adMediaList;
    }

    private boolean isAppKeyNew(String packageName) {
        boolean isNew = true;
        // A null or empty list counts every key as new.
        if (appKeys != null && appKeys.size() > 0) {
            isNew = !appKeys.contains(packageName);
        }
        return isNew;
    }

    private String buildSingleAdJson() {
        // pendingBeans is set by buildAdData before this runs; only its first entry is used, and
        // an empty list gives "".
        if (pendingBeans.isEmpty() || pendingBeans.get(0) == null) {
            return "";
        }
        ADMediaBean adMediaBean = toMediaBean(pendingBeans.get(0));
        List<ADMediaBean> adMediaList = new ArrayList<>();
        adMediaList.add(adMediaBean);
        return new Gson().toJson(adMediaList);
    }

    /**
     * 过滤无效广告，已过期广告。不在时间段内的不用要
     */
    private void parseCachedAds(String cacheData) {
        Gson gson = new Gson();
        // A bean is kept only if it passes isAdValid, has an unseen key and passes isInDate. Its
        // key is then recorded so later copies, including ones from the second cache, are dropped.
        List<ADDetailBean> adList = gson.fromJson(cacheData, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        for (ADDetailBean adDetailBean : adList) {
            if (isAdValid(adDetailBean)) {
                if (isAppKeyNew(keyOf(adDetailBean))) {
                    if (isInDate(adDetailBean)) {
                        pendingBeans.add(adDetailBean);
                        appKeys.add(keyOf(adDetailBean));
                    }
                }
            }
        }
    }

    private boolean containsUsedKey(String key) {
        boolean contain = false;
        // Same result as contains, with null or empty treated as not containing.
        if (usedKeys != null && usedKeys.size() > 0 && usedKeys.contains(key)) {
            contain = true;
        }
        return contain;
    }

    private void addToAdList(ADDetailBean bean) {
        if (allBeans != null && bean != null) {
            allBeans.add(bean);
            // The bean goes into allBeans whenever both are non-null, but its key is recorded only
            // when non-empty and isValid holds, so such a key can be selected again later.
            if (usedKeys != null && !TextUtils.isEmpty(keyOf(bean)) && isValid(bean)) {
                usedKeys.add(keyOf(bean));
            }
        }
    }

    @Override
    public String getDefaultAdData() {
        // Builds the list from recommendations alone, with no app-key deduplication. The method
        // returns "" only when there are no recommendations.
        List<ADMediaBean> adMediaList = new ArrayList<>();
        weReList = DefaultSelfAdManager.get().getWeReList();
        if (weReList != null && weReList.size() > 0) {
            prepareRecommend();
            for (DefaultDataBean adDefaultBean : weReList) {
                String path = getImageName(adDefaultBean);
                if (!path.startsWith("res/img/xx/g/recommend/")) {
                    path = "res/img/xx/g/recommend/" + path;
                }
                boolean isEnsureImage = ensureImage(adDefaultBean, path);
                if (isEnsureImage) {
                    if (TextUtils.isEmpty(adDefaultBean.getLocalImagePath())) {
                        adDefaultBean.setLocalImagePath(path);
                    }
                    adMediaList.add(buildAdMedia(adDefaultBean));
                }

            }

            if (ADUtil.isMediaWelcomReOnlyOne()) {
                // Math.min avoids an out-of-range sublist: zero images give "[]", and three give
                // one entry.
                List<ADMediaBean> subList = adMediaList.subList(0, Math.min(1, adMediaList.size()));
                return new Gson().toJson(subList);
            } else {
                if (adMediaList.size() > 4) {
                    List<ADMediaBean> subList = adMediaList.subList(0, 4);
                    return new Gson().toJson(subList);
                } else {
                    return new Gson().toJson(adMediaList);
                }
            }
        }
        return "";
    }

    @Override
    public void reset() {
        // Also clears the inherited initialized flag after the base reset.
        super.reset();
        initialized = false;
    }

    {
        // Instance initializer: it runs after the super constructor for every instance and fixes
        // the log tag, directory and type id.
        tag = "左下角";
        dirName = "welcomere/";
        super.setTypeId("4");
    }
}
