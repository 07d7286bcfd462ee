/*
 * Handles the rest-screen ad, which needs three resources: a background image chosen by screen
 * orientation, an audio zip unpacked into folder/zip, and a click-area image that is skipped for
 * no-action ads. downloadFiles starts only the downloads whose resource is missing. The background
 * image callback and the click-area listener both call onAllReady, which marks the ad ready once
 * all three checks pass. getADData re-parses the cached list each time and returns the first ad
 * whose time, area and files are all valid, converted to LocalADBean JSON with local file paths.
 */
package com.jalnoren.plugin.babybusad.adtype;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.LocalADBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 休息界面广告
 */
public class RestAd extends BaseAd {

    public RestAd() {
        adName = "ad = 休息";
        folderPrefix = "rest/";
        super.init("10");
    }

    @Override
    public void loadConfig(ADJsonBean config) {
        // localAd is left unchanged when the switch is off or the app is a domestic-channel
        // international build.
        if (ADUtil.isAdRestOpen() && !ApkUtil.isDomesticChannelInternationalApp()) {
            localAd = buildLocalAd(config.getAd());
        }

    }

    @Override
    public void startDownload() {
        // The check goes to the display() override below.
        display();//检查文件
    }

    //下载缺失的文件
    @Override
    public void downloadFiles(ADDetailBean resultBean) {
        // The JSON is built only for the log line.
        String str = new Gson().toJson(resultBean, ADDetailBean.class);
        LogUtil.e(adName, "文件不存在 json = " + str);

        // The three checks are independent, so only the missing pieces are requested again.
        if (!isBackgroundReady(resultBean)) {
            downloadBackground(resultBean);
        }

        // Audio readiness is judged from the unpacked folder/zip directory, not from the audio
        // file itself.
        if (!isZipReady(resultBean, getFolderPath(resultBean) + "/zip")) {
            downloadAudio(resultBean);
        }

        if (!isActionReady(resultBean)) {
            downloadLeftImage(resultBean);
        }
    }

    // 检查是否需要显示广告
    @Override
    public void display() {
        // Nothing happens unless hasAd accepts localAd; otherwise the ad is marked as loading
        // before showAd is called with the "ad" tag.
        if (hasAd(localAd)) {
            markLoading();
            showAd(localAd, "ad");
        }
    }

    private boolean isActionReady(ADDetailBean resultBean) {
        // No-action ads need no click-area image, so they count as ready here.
        if (ADUtil.isNoAction(resultBean.getOpenType())) {
            return true;
        }

        return isLeftImageReady(resultBean);
    }

    // 所有文件下载完毕回调
    final void onAllReady(ADDetailBean resultBean) {
        // Several callbacks can finish in any order; markReady runs only when all three checks
        // pass at the moment of the call, so earlier callbacks do nothing.
        if (isZipReady(resultBean, getFolderPath(resultBean) + "/zip")
                && isActionReady(resultBean)
                && isBackgroundReady(resultBean)) {
            markReady();//已下载完成
        }
    }


    /**
     * 下载音频
     */
    private void downloadAudio(final ADDetailBean resultBean) {
        download(resultBean, resultBean.getAudio(), new AudioCallback(resultBean));
    }

    private class AudioCallback implements AdFinishCallback {
        private final ADDetailBean resultBean;

        AudioCallback(ADDetailBean resultBean) {
            this.resultBean = resultBean;
        }

        @Override
        public void onFinish(ADDetailBean adBean) {
            // The resultBean captured at construction is unzipped, not the adBean passed to
            // onFinish.
            doUnzip(resultBean);
        }
    }

    // 下载背景图
    private void downloadBackground(final ADDetailBean resultBean) {
        // ImageCallback captures resultBean so that onAllReady checks the same ad whose image was
        // requested.
        downloadItem(resultBean, new ImageCallback(resultBean));
    }

    private class ImageCallback implements AdFinishCallback {
        private final ADDetailBean resultBean;

        ImageCallback(ADDetailBean resultBean) {
            this.resultBean = resultBean;
        }

        @Override
        public void onFinish(ADDetailBean adBean) {
            onAllReady(resultBean);//检查下载是否完毕，完毕就保存
        }
    }

    /**
     * 下载点击区域的图片
     */
    private void downloadLeftImage(final ADDetailBean resultBean) {
        // When shouldDownloadLeft refuses, no thread is started.
        if (!shouldDownloadLeft(resultBean)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The full URL is the resource base URL followed by the ad's relative left-image
                // path.
                final String url = UrlUtil.getUrl4ResourceUrl() + resultBean.getLeftImage();

                //添加下载任务
                DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, null, getFolderPath(resultBean));
                // The file is saved into the ad folder, which is where isLeftImageReady looks for
                // it by file name.
                DownloadManager.get().singleDownload(downloadInfo, new DownloadManager.DownloadListener() {
                    @Override
                    public void doDownload(DownloadInfo downloadInfo) {
                        // A failure is only logged and onAllReady is not called, so the ad stays
                        // not ready.
                        if (downloadInfo.state == DownloadInfo.STATE_FINISHED) {
                            LogUtil.e(adName, "leftimage 下载成功");
                            onAllReady(resultBean);//检查下载是否完毕，完毕就保存信息
                        } else if (downloadInfo.state == DownloadInfo.STATE_FAILED) {
                            LogUtil.e(adName, "leftimage 下载失败 url = " + url);
                        }
                    }
                });
            }
        }).start();
    }

    // 获取图片真实地址
    @Override
    public String getImageUrl(ADDetailBean resultBean) {
        // A vertical screen uses the vertical image, and the chosen relative path is appended to
        // the resource base URL.
        String urlStr = App.get().isScreenVertical ? resultBean.getVerticalImage() : resultBean.getImage();
        return UrlUtil.getUrl4ResourceUrl() + urlStr;
    }

    /**
     * 判断所有文件是否已下载
     */
    private boolean isAllFilesReady(ADDetailBean resultBean) {
        boolean mBgResult, mSoundResult, mLeftImageResult;
        // All three checks run and are logged before they are combined, so the log shows every
        // missing piece, not just the first.
        mBgResult = isBackgroundReady(resultBean);
        mSoundResult = isZipReady(resultBean, getFolderPath(resultBean) + "/zip");
        mLeftImageResult = isActionReady(resultBean);
        LogUtil.e(adName, "mBgResult = " + mBgResult);
        LogUtil.e(adName, "mSoundResult = " + mSoundResult);
        LogUtil.e(adName, "mLeftImageResult = " + mLeftImageResult);

        return mBgResult && mSoundResult && mLeftImageResult;
    }

    // 解压zip，删除原文件后回调
    @Override
    public void unzip(String zipPath, ADDetailBean adBean, AdFinishCallback unzipedCallback) {
        LogUtil.e(adName, "upZip 解压 path = " + zipPath);

        // The target is folder/zip/, the same directory that isZipReady checks for audio.
        String dirPath = getFolderPath(adBean) + "/zip/";
        try {
            // App.writeSDCard picks the storage used both for creating the directory and for
            // deleting the zip.
            if (App.writeSDCard) {
                BBFileUtil.createFileToSdcardDir(dirPath);//需要先在sdcard上创建目录
            } else {
                BBFileUtil.createFileToFilesDir(dirPath);//需要先在data/data等目录下创建目录
            }
            //解压
            ZipUtil.unzip(zipPath, dirPath);

            //删除原有的zip
            if (App.writeSDCard) {
                SDCardUtil.deleteFile4SDCard(zipPath);
            } else {
                BBFileUtil.deleteFile(zipPath);
            }
            LogUtil.e(adName, "zip 删除");

            // The callback runs only after unzipping and deleting succeed; any exception is
            // printed and the callback is skipped.
            unzipedCallback.onFinish(adBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断是否已下载广告图片
    private boolean isBackgroundReady(ADDetailBean resultBean) {
        String file = StringUtil.getFileName(getBackgroundUrl(resultBean));
        // The background file is looked up in the ad folder under the file name taken from its
        // URL, the same name parseAdJson puts into the image path.
        return BBFileUtil.checkFile(getFolderPath(resultBean) + "/" + file);
    }

    // 判断跳转区域图片是否下载完成
    private boolean isLeftImageReady(ADDetailBean resultBean) {
        return BBFileUtil.checkFile(getFolderPath(resultBean) + "/" + StringUtil.getFileName(resultBean.getLeftImage()));
    }

    @Override
    public void clearZip(ADDetailBean adBean) {
        // Only the unpacked audio directory folder/zip is cleared.
        clearFolder(adBean, getFolderPath(adBean) + "/zip");
    }

    //获取广告数据
    @Override
    public String getADData() {
        if (ADUtil.isAdRestOpen()) {
            // A missing cache entry reads as "", so the switch-off and empty-cache cases both
            // return "".
            String content = SpUtil.getString(cacheKey, "");
            if (!TextUtils.isEmpty(content)) {
                // As for the paster ad, the cached list is re-filtered on every read, so time,
                // area and file checks apply at display time.
                return parseAdJson(content);
            }
        }

        return "";
    }

    //解析广告json
    @Override
    public String parseAdJson(String jsonStr) {
        List<ADDetailBean> adList = new Gson().fromJson(jsonStr, new TypeToken<List<ADDetailBean>>() {
        }.getType());

        // The first ad in list order that passes the time, area and file checks is returned.
        for (ADDetailBean resultBean : adList) {
            if (isValidTime(resultBean)
                    && isValidArea(resultBean)
                    && isAllFilesReady(resultBean)) {
                // The ad is recorded as shown before its JSON is built.
                recordShown(resultBean);
                String folderPath = getFolderPath(resultBean);
                LocalADBean bean = new LocalADBean();
                bean.setAdId(resultBean.getId());
                bean.setFolderPath(folderPath);
                bean.setExposureUrl(resultBean.getExposureUrl());
                bean.setVertiserId(resultBean.getVertiserId());
                // Image paths are local: folder F with background URL ending in bg.png becomes
                // F/bg.png.
                bean.setImage(folderPath + "/" + StringUtil.getFileName(getBackgroundUrl(resultBean)));
                bean.setOpenUrl(resultBean.getOpenUrl());
                bean.setIsSystemBrowser(resultBean.getIsSystemBrowser());
                bean.setAppName(resultBean.getAppName());
                bean.setAppKey(getAppKey(resultBean));
                // The left-image path is filled in whatever the open type, even though no-action
                // ads never need that file.
                bean.setLeftImage(folderPath + "/" + StringUtil.getFileName(resultBean.getLeftImage()));
                bean.setOpenType(resultBean.getOpenType());

                LogUtil.e(adName, "获取数据 ＝ " + new Gson().toJson(bean));
                return new Gson().toJson(bean);
            }
        }
        LogUtil.e(adName, "获取数据 ＝");
        return "";
    }

    // 判断是否需要下载
    @Override
    public boolean needsDownload(ADDetailBean adBean) {
        // 判断文件是否下载完成
        if (isAllFilesReady(adBean)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean hasResources(ADDetailBean adBean) {
        // The image for the current orientation and the audio must both be non-empty; the
        // click-area image is not required.
        boolean imageEmpty = App.get().isScreenVertical ? TextUtils.isEmpty(adBean.getVerticalImage()) : TextUtils.isEmpty(adBean.getImage());
        boolean audioEmpty = TextUtils.isEmpty(adBean.getAudio());
        return !(imageEmpty || audioEmpty);
    }
}
