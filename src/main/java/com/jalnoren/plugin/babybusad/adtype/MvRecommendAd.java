/*
 * Handles the MV recommend ad. When the media MV switch is on, loadConfig turns the common and
 * specific-age config entries into local ads. startDownload loads materials and then the common
 * ad, and any missing file is fetched with downloadItem. getADData returns the cached JSON as it
 * is. parseAdJson picks the first ad that passes the period and location checks and does not check
 * whether its files exist.
 */
package com.jalnoren.plugin.babybusad.adtype;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * MV推荐广告
 */
public class MvRecommendAd extends BaseAd {

    public MvRecommendAd() {
        adName = "mv推荐";
        folderPrefix = "mvre/";
        super.init("22");
    }

    @Override
    public void loadConfig(ADJsonBean config) {
        if (ADUtil.isMediaMvReOpen()) {
            // Both ads are replaced only while the switch is on; otherwise they keep their earlier
            // values.
            commonAd = toLocalAd(config.getCommon());
            specAd = toLocalAd(config.getSpecage());
        }
    }

    @Override
    public void startDownload() {
        loadMaterials();
        loadCommonAd();
    }


    @Override
    public void downloadFiles(ADDetailBean bean) {
        LogUtil.e(adName, "文件不存在");
        downloadItem(bean, new FileCallback());
    }

    private class FileCallback implements AdFinishCallback {

        @Override
        public void onFinish(ADDetailBean adBean) {
            // Readiness is marked as soon as this one download finishes, and no other file is
            // checked.
            markReady();
        }
    }

    @Override
    public String getADData() {
        if (ADUtil.isMediaMvReOpen()) {//媒资MV开关打开
            String adJson = getCachedJson();
            // The cached JSON is returned without going through parseAdJson, so no time, location
            // or file filtering applies here.
            return adJson;
        }

        return "";
    }

    //解析广告json
    @Override
    public String parseAdJson(String jsonStr) {
        List<ADDetailBean> adList = new Gson().fromJson(jsonStr, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        for (ADDetailBean resultBean : adList) {
            // An ad failing either check is skipped, and the first one passing both is returned
            // without being recorded as shown.
            if (!isValidPeriod(resultBean)) {
                continue;
            }

            if (!isValidLocation(resultBean)) {
                continue;
            }

            return toLocalAdJson(resultBean);
        }

        return "";
    }

    @Override
    public void reset() {
        // The loaded flag is cleared on top of the base reset.
        super.reset();
        loaded = false;
    }
}
