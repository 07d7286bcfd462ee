/*
 * Handles ads delivered as zip packages for type "11", stored under "welcome/" in one folder per
 * ident. downloadAd fetches the pzip archive, and unzipAd extracts it on a new thread, deletes the
 * archive and notifies the listener. getAdData reads the stored ad list and returns, as
 * LocalADBean JSON, the first ad that is valid and whose folder passes checkFiles. The archive's
 * modification time is saved in preferences as "seconds|updateTime" for getModifiedInfo to read
 * back.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.ZipUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * 只需要删除缓存，并解压
 */
public class ZipAdCache extends BaseAd {

    @Override
    public void parseAdJson(ADJsonBean adJsonBean) {
        // Skipped for domestic-channel international apps, leaving customAdJson unchanged.
        if (!ApkUtil.isDomesticChannelInternationalApp()) {
            customAdJson = parseCustomAd(adJsonBean.getAd());
        }
    }

    @Override
    public void initAds() {
        checkLocalData();
    }

    @Override
    public void downloadAd(ADDetailBean adDetailBean) {
        // The listener is empty, so nothing further runs after extraction here.
        downloadAndUnzip(adDetailBean, adDetailBean.getPzip(), new BaseAd.UnzipListener() {
            @Override
            public void onFinished(ADDetailBean finalAdDetailBean) {
            }
        });
    }

    @Override
    public void unzipAd(String path, ADDetailBean adDetailBean, BaseAd.UnzipListener adDADListener) {
        // The path arrives without the extension, e.g. ".../abc" becomes ".../abc.zip".
        path += ".zip";
        LogUtil.e(tag, "upZip " + "解压 path = " + path);
        final String reallyPath = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The order is unzip, delete the archive, then notify. An exception at any
                    // step is printed and stops the rest, so a failed unzip leaves the archive and
                    // never calls the listener.
                    ZipUtil.unzip(reallyPath, getFolderPath(adDetailBean));
                    BBFileUtil.deleteFile(reallyPath);
                    adDADListener.onFinished(adDetailBean);
                    LogUtil.e(tag, "zip 删除");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public String getModifiedInfo(ADDetailBean adDetailBean) {
        return SpUtil.getString(getModifiedKey(adDetailBean), "");
    }

    @Override
    public void saveModifiedTime(final ADDetailBean adDetailBean, final String path) {
        // The write is posted rather than done inline, so getModifiedInfo called right after this
        // method may still return the old value.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // lastModified is in milliseconds and is divided down to whole seconds, e.g. 5000
                // becomes "5"; a missing file yields "0".
                String modifiedTime = new File(path).lastModified() / 1000 + "";
                adDetailBean.setModifiedTime(modifiedTime);
                String modifiedAndId = adDetailBean.getModifiedTime() + "|" + adDetailBean.getUpdateTime();
                SpUtil.putString(getModifiedKey(adDetailBean), modifiedAndId);
            }
        });

    }

    @Override
    public String getAdData() {
        if (ADUtil.isAdCustomOpen()) {
            String adJson = SpUtil.getString(adDataKey, "");
            if (!TextUtils.isEmpty(adJson)) {
                // Empty stored data stays "", and a list with no ready ad also yields "".
                adJson = (toLocalAdJson(adJson));
            }
            LogUtil.e(tag, "getADData === " + adJson);
            return adJson;
        }
        return "";
    }


    @Override
    public String toLocalAdJson(String adJson) {
        Gson gson = new Gson();
        List<ADDetailBean> adDetailList = gson.fromJson(adJson, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        // Returns on the first ad that is valid and locally ready, so the order of the stored list
        // decides which ad is shown.
        for (ADDetailBean adDetailBean : adDetailList) {
            if (isValid(adDetailBean)) {
                if (isLocalReady(adDetailBean)) {
                    LocalADBean localAdBean = new LocalADBean();
                    localAdBean.setFolderPath(getFolderPath(adDetailBean));
                    localAdBean.setExposureUrl(adDetailBean.getExposureUrl());
                    localAdBean.setVertiserId(adDetailBean.getVertiserId());
                    localAdBean.setAdId(adDetailBean.getId());
                    localAdBean.setPmaterial(adDetailBean.getPmaterial());
                    localAdBean.setAdKey(adDetailBean.getAdKey());
                    localAdBean.setWelcomeStatus(adDetailBean.getWelcomeStatus());
                    return gson.toJson(localAdBean);
                }
            }
        }
        return "";
    }

    @Override
    public void removeLocalResources(String path) {
        LogUtil.e(tag, "removeLocalResources " + path);
        BBFileUtil.removeDirectory(path);
    }


    @Override
    public String getFolderPath(ADDetailBean adDetailBean) {
        // Self path, then ad root, then "welcome/", then ident. Both the unzip target and the
        // readiness check use this path, so changing it affects both.
        return PathUtil.getSelfPath() + getAdRootDir() + dirName + adDetailBean.getIdent();
    }

    @Override
    public boolean needDownload(ADDetailBean adDetailBean) {
        return !isLocalReady(adDetailBean);
    }

    private boolean isLocalReady(ADDetailBean adDetailBean) {
        boolean result = checkFiles(adDetailBean, getFolderPath(adDetailBean));
        LogUtil.e(tag, "result = " + result);
        return result;
    }

    @Override
    public boolean hasZip(ADDetailBean adDetailBean) {
        // Any non-empty pzip counts as having a zip.
        return !TextUtils.isEmpty(adDetailBean.getPzip());
    }

    {
        // Sets the log tag, folder and type id for every instance.
        tag = "产品定制";
        dirName = "welcome/";
        super.setTypeId("11");
    }
}
