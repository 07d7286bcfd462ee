/*
 * Handles the paster ad inside the MV screen. loadConfig builds a local ad only when the paster
 * switch is on and the app is not a domestic-channel international build. startDownload hands the
 * file check to display(), and each ad's zip is downloaded and then unzipped through ZipCallback.
 * An ad counts as ready when every material file exists and no zip remains. getADData re-parses
 * the cached JSON list and returns the first ad that passes the time, area and readiness checks
 * and still has materials after installed apps are filtered out; otherwise it returns "".
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.bean.MaterialBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

/**
 * MV界面内贴图广告
 */
public class MvPasterAd extends BaseAd {

    /**
     * The name and folder prefix are assigned before super.init runs, so both already hold these
     * values during init.
     */
    public MvPasterAd() {
        adName = "mv界面广告";
        folderPrefix = "mv/";
        super.init("16");
    }

    @Override
    public void loadConfig(ADJsonBean config) {
        // When either condition fails, localAd keeps whatever value it had before.
        if (ADUtil.isAdMvPasterOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            localAd = buildLocalAd(config.getAd());
        }
    }


    @Override
    public void startDownload() {
        // No download starts here; display() from the base class decides what is missing.
        display();//检查文件
    }

    // 开始下载Zip
    @Override
    public void downloadFiles(ADDetailBean adBean) {
        // Only the ad's zip is fetched here, and ZipCallback unpacks it once the download
        // finishes.
        download(adBean, adBean.getAdZip(), new ZipCallback());
    }

    // 回调，处理zip下载完成
    private class ZipCallback implements AdFinishCallback {
        @Override
        public void onFinish(ADDetailBean adBean) {
            // The zip is not usable until unpacked, so unzipping is the step that follows every
            // finished download.
            doUnzip(adBean);
        }
    }

    /**
     * 判断广告是否完置：判断贴图是否下载完成
     */
    private boolean isAdReady(ADDetailBean resultBean) {
        // Any exception during the checks counts as not ready, so needsDownload then returns true.
        try {
            boolean materialsExist = isMaterialListExist(resultBean);
            boolean zipExist = isZipExist(resultBean);
            // A zip still on disk makes the ad not ready, even when every material file exists.
            return materialsExist && !zipExist;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 判断贴图是否已下载
     */
    private boolean isMaterialListExist(ADDetailBean resultBean) {
        List<MaterialBean> materialList = resultBean.getMvMaterialList();
        // A null or empty material list returns false, so an ad without materials is never ready.
        if (materialList != null && materialList.size() > 0) {
            //判断贴图是否存在
            for (MaterialBean material : materialList) {
                // The loop stops at the first missing material.
                if (!isMaterialExist(resultBean, material)) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * 判断单个贴图是否存在
     */
    private boolean isMaterialExist(ADDetailBean resultBean, MaterialBean bean) {
        String prefix;
        // Position "1" maps to pre_paster and "2" to pause_paster; any other value, including
        // null, maps to bg_paster, so position "2" in folder F is checked under F/pause_paster.
        if ("1".equals(bean.getPosition())) {//前贴片
            prefix = "pre_paster";
        } else if ("2".equals(bean.getPosition())) {//暂停贴片
            prefix = "pause_paster";
        } else {
            prefix = "bg_paster";
        }

        String folder = getFolderPath(resultBean) + "/" + prefix;
        //判断文件是否都已下载
        if (!TextUtils.isEmpty(bean.getFileName())) {
            // fileName is a comma-separated list, so "a.png,b.png" checks F/pause_paster/a.png and
            // F/pause_paster/b.png; an empty or null fileName checks nothing and counts as
            // present.
            String[] materialArr = bean.getFileName().split(",");
            for (String material : materialArr) {
                String filePath = folder + "/" + material;
                LogUtil.e(adName, "filePath = " + filePath);

                //有一个文件不存在就返回false
                if (!BBFileUtil.checkFile(filePath)) {
                    return false;
                }
            }
        }


        return true;
    }

    @Override
    public String getADData() {
        // With the switch off, the cache is not read and "" is returned.
        if (ADUtil.isAdMvPasterOpen()) {
            String adJson = getCachedAd();
            LogUtil.e(adName, "getADData === " + adJson);
            if (!TextUtils.isEmpty(adJson)) {
                return parseAdJson(adJson);
            }
        }

        return "";
    }

    /**
     * 获取缓存的广告json
     */
    private String getCachedAd() {
        // A null cache value is also turned into "", so callers only need the isEmpty check.
        String result = readCache(cacheKey);

        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return "";
    }

    //解析广告json
    @Override
    public String parseAdJson(String jsonStr) {
        List<ADDetailBean> adList = new Gson().fromJson(jsonStr, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        // Ads are tried in list order, and the first one that passes wins.
        for (ADDetailBean resultBean : adList) {
            if (isValidTime(resultBean)
                    && isValidArea(resultBean)
                    && isAdReady(resultBean)) {

                List<MaterialBean> materialList = resultBean.getMvMaterialList();
                if (materialList != null && materialList.size() > 0) {
                    //已安装应用过滤
                    Iterator<MaterialBean> it = materialList.iterator();
                    while (it.hasNext()) {
                        MaterialBean x = it.next();
                        // A material is dropped only when its open type is a download action and
                        // its app is already installed; it.remove() edits the list returned by
                        // getMvMaterialList in place.
                        if (ADUtil.isDownloadAction(x.getOpenType())) {
                            String appKey = x.getAppKey();
                            if (ApkUtil.isInstalled(appKey)) {
                                it.remove();
                            }
                        }
                    }
                }

                // When filtering removes every material, the next ad is tried instead of showing
                // an empty one.
                if (materialList == null || materialList.size() <= 0) {
                    continue;
                }

                // Only the ad that is actually returned is recorded as shown.
                recordShown(resultBean);

                return toLocalAdJson(resultBean);
            }
        }

        return "";
    }

    @Override
    public String toLocalAdJson(ADDetailBean resultBean) {
        LocalADBean bean = new LocalADBean();
        bean.setAdType(resultBean.getAdType());
        bean.setFolderPath(getFolderPath(resultBean));
        bean.setExposureUrl(resultBean.getExposureUrl());
        // The click URL is filled from the unlock URL.
        bean.setClickUrl(resultBean.getUnlockUrl());
        bean.setVertiserId(resultBean.getVertiserId());
        bean.setAdId(resultBean.getId());
        bean.setMvMaterialList(resultBean.getMvMaterialList());
        String str = new Gson().toJson(bean);

        LogUtil.e("str = " + str);
        return str;
    }

    // 重置
    @Override
    public void reset() {
        // Besides the base reset, the loaded flag is cleared.
        super.reset();
        loaded = false;
    }

    // 判断是否需要下载
    @Override
    public boolean needsDownload(ADDetailBean resultBean) {
        //内贴图存在 不需要下载
        if (isAdReady(resultBean)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean hasResources(ADDetailBean adBean) {
        // An ad has resources exactly when its zip URL is non-empty.
        return !TextUtils.isEmpty(adBean.getAdZip());
    }
}
