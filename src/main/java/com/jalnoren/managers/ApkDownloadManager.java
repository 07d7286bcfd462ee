/*
 * Wraps SystemDownloadUtil and InstallUtil so that each APK download and install also sends
 * analytics events through UmengAnalytics, AiolosAnalytics and ADUtil. Callers use the single
 * instance from get(). Every download and install it starts gets an ApkDownloadListener or
 * ApkInstallListener wrapper, which first sends that stage's statistics from the item's adtype
 * string and then forwards to the caller's listener, if there is one. Without a caller listener, a
 * finished download is installed from the public directory at once, which in turn fires the
 * install statistics. All four stages read adtype the same way: empty means no statistics, a
 * leading brace means a JSON ADMediaBean switched on adPos, and anything else becomes a media type
 * whose table for that stage picks the event key.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.downloadutils.InstallInfo;
import com.jalnoren.utils.downloadutils.InstallListener;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.jalnoren.utils.downloadutils.SystemDownloadInfo;
import com.jalnoren.utils.downloadutils.SystemDownloadListener;
import com.jalnoren.utils.downloadutils.SystemDownloadUtil;
import com.google.gson.Gson;

/**
 * Describe：apk下载和安装管理类
 */

public class ApkDownloadManager {

    //下载回调
    private ApkDownloadListener mDownloadListener;
    //安装回调
    private ApkInstallListener mInstallListener;

    /**
     * 单例
     */
    private static class Holder {
        /**
         * Built the first time Holder is touched, which is the first get() call; JVM class
         * initialisation makes that creation happen once, even across threads.
         */
        private static final ApkDownloadManager INSTANCE = new ApkDownloadManager();
    }

    /**
     * Private, so get() is the only way to reach the shared instance and its two shared wrappers.
     */
    private ApkDownloadManager() {
    }

    public static ApkDownloadManager get() {
        return Holder.INSTANCE;
    }

    /**
     * 获取包装类Downloadlistener
     */
    private ApkDownloadListener getDownloadListener() {
        // Created lazily once and shared by every download that has no caller listener. Its
        // forwarding field is never set, so it always falls back to installing the APK when a
        // download completes.
        if (mDownloadListener == null) {
            mDownloadListener = new ApkDownloadListener();
        }
        return mDownloadListener;
    }

    /**
     * 获取包装类Downloadlistener
     */
    private ApkDownloadListener getDownloadListener(SystemDownloadListener listener) {
        // A new wrapper per call, because the caller's listener is stored on the instance; one
        // shared instance would route earlier downloads' callbacks to the latest caller. A null
        // listener gives a wrapper that behaves like the shared one and auto-installs.
        ApkDownloadListener dl = new ApkDownloadListener();
        dl.setSystemDownloadListener(listener);
        return dl;
    }

    /**
     * 获取包装类InstallListener
     */
    private ApkInstallListener getInstallListener() {
        // Shared install wrapper with no forwarding target, so installs started with it only
        // produce statistics callbacks and notify no caller.
        if (mInstallListener == null) {
            mInstallListener = new ApkInstallListener();
        }
        return mInstallListener;
    }

    /**
     * 获取包装类InstallListener
     */
    private ApkInstallListener getInstallListener(InstallListener listener) {
        // Per-call wrapper for the same reason as the download variant: the caller's
        // InstallListener lives on the instance.
        ApkInstallListener il = new ApkInstallListener();
        il.setInstallListener(listener);
        return il;
    }

    /**
     * 只下载，不自动安装
     */
    public void download(String url, String key) {
        // key fills both the key and the third argument, the slot the OpenAppBean overload fills
        // with appName. The shared wrapper has no caller listener, so when this download finishes
        // it still installs the APK from the public directory.
        SystemDownloadUtil.get().download(new SystemDownloadInfo(url, key,
                key, getDownloadListener()));
    }

    /**
     * 只下载，不自动安装
     *
     */
    public void download(String url, String key, String adtype, String adPackage) {
        LogUtil.e("download url = " + url);
        // Carries adtype so the wrapper can send statistics at each stage. As with the
        // two-argument form, the shared wrapper installs the APK from the public directory once
        // the download completes.
        SystemDownloadUtil.get().download(new SystemDownloadInfo(url, key, adtype, adPackage,
                getDownloadListener()));
    }

    /**
     * 只下载，不自动安装
     */
    public void download(String url, String key, String adtype, String adPackage, SystemDownloadListener listener) {
        LogUtil.e("download url = " + url);
        // With a non-null listener, completion is handed to that listener and no install is
        // started here. With null, it behaves like the overload without a listener.
        SystemDownloadUtil.get().download(new SystemDownloadInfo(url, key, adtype, adPackage,
                getDownloadListener(listener)));
    }

    /**
     * 下载并安装
     */
    public void download(OpenAppBean bean, SystemDownloadListener listener) {
        // Attaching the bean makes the default completion path install by bean.appKey instead of
        // by key and adtype. Installation happens only when listener is null; otherwise the
        // caller's downloadComplete decides.
        SystemDownloadInfo downloadInfo = new SystemDownloadInfo(bean.url, bean.appKey, bean.appName, getDownloadListener(listener));
        downloadInfo.setOpenAppBean(bean);
        SystemDownloadUtil.get().download(downloadInfo);
    }

    /**
     * 安装共有文件夹apk
     */
    public void installPublicApk(String key, String adtype) {

        // The shared install wrapper sends the start and completion statistics for this adtype and
        // forwards nothing.
        InstallInfo installInfo = new InstallInfo(key, adtype);
        installInfo.setInstallListener(getInstallListener());

        InstallUtil.get().installPublicDirApk(installInfo);
    }

    /**
     * 安装共有文件夹apk
     */
    public void installPublicApk(String key, String adtype, InstallListener listener) {

        // The caller's listener is notified only after the statistics for each stage are sent.
        InstallInfo installInfo = new InstallInfo(key, adtype);
        installInfo.setInstallListener(getInstallListener(listener));

        InstallUtil.get().installPublicDirApk(installInfo);
    }

    /**
     * 安装共有文件夹apk
     */
    public void installPublicApk(OpenAppBean bean, InstallListener listener) {

        // Built from appKey alone plus the bean, unlike the key and adtype overloads.
        InstallInfo installInfo = new InstallInfo(bean.appKey);
        installInfo.setOpenAppBean(bean);
        installInfo.setInstallListener(getInstallListener(listener));

        InstallUtil.get().installPublicDirApk(installInfo);
    }

    /**
     * 安装私有文件夹apk
     */
    public void installPrivateApk(String key, String adtype) {

        // Same statistics as the public variant, but the install goes through
        // installPrivateDirApk.
        InstallInfo installInfo = new InstallInfo(key, adtype);
        installInfo.setInstallListener(getInstallListener());

        InstallUtil.get().installPrivateDirApk(installInfo);
    }


    /**
     * 下载apk统计
     */
    private void sendUM4DownloadApk(String adtype) {

        LogUtil.e("apk统计 下载apk" + adtype);

        // TextUtils.isEmpty covers both null and "", so an untagged download sends nothing.
        if (TextUtils.isEmpty(adtype)) return;
        // A leading "{" marks a JSON ADMediaBean, which is switched on adPos instead of the
        // media-type tables.
        if (adtype.startsWith("{")) {
            download4SelfAdWithJson(adtype);
            return;
        }
        // Stays "0" if ADUtil.getADType throws. No table in this class has a "0" case, so such an
        // adtype ends up sending nothing.
        String mediaType = "0";
        try {
            mediaType = ADUtil.getADType(adtype);
        } catch (Exception e) {
            LogUtil.t("adType异常");
        }
        /*========================下载mv和推广广告点击===============================*/
        if (ADUtil.isAdDlAction(adtype)) {
            // ADUtil.isAdDlAction chooses between the ad table and the promotion table. The same
            // split is repeated for each of the four stages, so a new type has to be added to
            // every stage's tables to be counted throughout.
            download4Ad(mediaType, adtype);
        } else {
            download4SelfAd(mediaType, adtype);
        }

    }

    /**
     * 下载mv和推广广告点击
     */
    private void download4Ad(String mediaType, String adtype) {
        String umengKey = "";
        boolean isAd = true;
        String adId = ADUtil.getAdId(adtype);

        // Keys exist for media types 1, 3, 10, 16 and 17. Type 16 picks one of two keys from the
        // second field of ADUtil.getADInfo. Any other type leaves the key empty.
        switch (mediaType) {
            case "1"://mv广告
                umengKey = "D5DF1AE929D342BF75BA5DE593AE1624";
                break;
            case "3"://视频帧广告
                umengKey = "CD5F7EAA694DDD5067695067E9C890D9";
                break;
            case "16"://qq视频
                umengKey = getMvDownloadUmKey(adtype);
                break;
            case "17"://搜狐视频
                umengKey = "215A7D179D99EE45F48FE930B6CD308D";
                break;
            case "10"://今日头条
                umengKey = "979A6A675068616AE03021DB81CE7D85";
                break;
            default:
                isAd = false;
                break;
        }
        // Every event that is sent carries isAd true: only the default branch sets it false, and
        // that branch leaves the key empty, so sendEvent is skipped.
        if (!TextUtils.isEmpty(umengKey)) {
            UmengAnalytics.get().sendEvent(umengKey, adId, isAd);
        }
    }

    private String getMvDownloadUmKey(String adtype) {
        // Expects getADInfo to return at least two elements. Element 1 equal to "1" gives the
        // first key; any other value, null included, gives the second.
        String[] strings = ADUtil.getADInfo(adtype);
        //mediatype=1为qq视频
        if ("1".equals(strings[1])) {
            return "7212A43813D42ADA2C0E5FC24C74A4EF";
        } else {
            return "1027661357BD67EE539DE41B3D95A0B9";
        }
    }

    /**
     * 下载推广（4,2,6,7）
     */
    private void download4SelfAd(String mediaType, String adtype) {
        // Handles nine media types: 1, 2, 3, 4, 6, 7, 22, 33 and 36. Unlisted types send nothing.
        // Events go through ADUtil.sendUmeng4AdInfo with the whole adtype, not through
        // UmengAnalytics.sendEvent with an ad id as the ad table does.
        String umengKey = "";
        switch (mediaType) {
            case "2"://iOS用户
                umengKey = "aeb35d2b061641c58cd7ae90d5d09b85";
                break;
            case "1"://安卓用户
                umengKey = "d716026a67684c4895e7ff0db8917512";
                break;
            case "3"://应用推荐
                umengKey = "47bc5f5a68794230b2951bc2becb7da4";
                break;
            case "4"://DAU用户 友盟
                umengKey = "197E95300C8A815ED700341882333136";
                break;
            case "6"://DAU用户 爱洛斯
                umengKey = "9F262CFBF94781AEE6DB8963E1D8AEF8";
                break;
            case "7"://小游戏分享
                umengKey = "EC6F133966BC6984FE5EAC307F5330AD";
                break;
            case "22"://埋点八百元
                umengKey = "F0E3E283663EBD30E22D10C169C1A82D";
                break;
            case "36"://优酷
                // Type "36" reports through sendUM4JalnorenUpdate with a stage label instead of a
                // key, so the common send below is skipped for it.
                ADUtil.sendUM4JalnorenUpdate("请求下载");
                break;
            case "33"://优酷正式上线
                umengKey = "8160bd0f-20dd-4bc9-a230-c763e85b4f90";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(umengKey)) {
            ADUtil.sendUmeng4AdInfo(umengKey, adtype);
        }
    }

    /**
     * 下载完成统计
     *
     * @param adtype 统计所需数据
     * @param key    预装数据
     */
    private void sendUM4DownloadComplete(String adtype, String key) {

        // Same parsing order as the download-start stage: the empty check, then JSON, then the
        // media-type lookup.
        LogUtil.e("apk统计 下载完成" + adtype);
        if (TextUtils.isEmpty(adtype)) return;
        if (adtype.startsWith("{")) {
            downloadComplete4SelfAdWithJson(adtype);
            return;
        }
        String mediaType = "0";
        try {
            mediaType = ADUtil.getADType(adtype);
        } catch (Exception e) {
            LogUtil.t("adType异常");
        }
        /*========================下载mv和推广广告下载完成===============================*/
        if (ADUtil.isAdDlAction(adtype)) {
            downloadComplete4Ad(mediaType, adtype);
        } else {
            // key is passed on only for the promotion branch, where type 33 records it to
            // AiolosAnalytics.
            downloadComplete4SelfAd(mediaType, adtype, key);
        }

    }

    /**
     * 下载mv和推广广告下载完成
     */
    private void downloadComplete4Ad(String mediaType, String adtype) {
        String umengKey = "";
        boolean isAd = true;
        String adId = ADUtil.getAdId(adtype);

        // Same five media types as the download-start ad table, each with its own completion key.
        // Type 16 again splits on the second getADInfo field.
        switch (mediaType) {
            case "1"://mv广告
                umengKey = "CEBB467BBF3665B9C0884C96883893B8";
                break;
            case "3"://视频帧广告
                umengKey = "C74D1139D51F0BDD27A3EDCC11A36529";
                break;
            case "16"://qq视频
                umengKey = getMVDownloadComplete4AdKey(adtype);
                break;
            case "17"://搜狐视频
                umengKey = "7BC0C0B33BEC5CA62DDF1B512353623B";
                break;
            case "10"://今日头条
                umengKey = "91837DBFB8AA9764A5BECDDC4D419A73";
                break;
            default:
                isAd = false;
                break;
        }
        if (!TextUtils.isEmpty(umengKey)) {
            UmengAnalytics.get().sendEvent(umengKey, adId, isAd);
        }
    }

    private String getMVDownloadComplete4AdKey(String adtype) {
        // Same two-element expectation and "1" test as the other type 16 helpers, with completion
        // keys.
        String[] strings = ADUtil.getADInfo(adtype);
        //mediatype=1为qq视频
        if ("1".equals(strings[1])) {
           return "83EF66D866A4CD449DF49E66A2CD20CA";
        } else {
           return "016C9FD9A2ECCC3E4031804D8FD0EBD4";
        }
    }

    /**
     * 下载完成推广（4,2,6,7,22(埋点八百)）
     */
    private void downloadComplete4SelfAd(String mediaType, String adtype, String key) {
        String umengKey = "";
        // Handles 1, 2, 3, 4, 6, 7, 14, 22, 33 and 36. Type 14 has a key here but none in the
        // download-start table, so a type 14 download reports completion with no matching start
        // event.
        switch (mediaType) {
            case "1"://安卓用户
                umengKey = "418e3b49b3ba493dae094fa0d55e434c";
                break;
            case "2"://iOS用户
                umengKey = "ce0cb2ba893141279cfd1b2037759d8f";
                break;
            case "3"://应用推荐
                umengKey = "ae74ab1a57ff43e78195b5c93089ec61";
                break;
            case "4"://DAU用户 友盟
                umengKey = "660AFD568192E1F9D8FB48222CCE589E";
                break;
            case "6"://DAU用户 爱洛斯
                umengKey = "2858F0B69DE0270340DE6804BBEDA575";
                break;
            case "7"://小游戏分享
                umengKey = "9F1603050E2333211DDEA3A9BCB26D1F";
                break;
            case "22"://埋点八百
                umengKey = "1F84AA5CE9A11FC2EF9194DA0B2EF8B3";
                break;
            case "36"://优酷
                // Reports the download-finished stage label through the same helper the start
                // stage uses; umengKey stays empty.
                ADUtil.sendUM4JalnorenUpdate("下载完成");
                break;
            case "14"://辅导版
                umengKey = "66bbf29f0322412bbfe52fcc0bc96e6c";
                break;
            case "33"://优酷正式上线
                umengKey = "efd0cebc-78ad-4f87-a232-ac8a3533c142";
                // Type 33 is sent twice: once here to AiolosAnalytics with the key argument, and
                // again below through sendUmeng4AdInfo, because umengKey is now non-empty.
                AiolosAnalytics.get().recordEvent(umengKey, key);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(umengKey)) {
            ADUtil.sendUmeng4AdInfo(umengKey, adtype);
        }
    }

    /**
     * 安装apk统计
     */
    private void sendUM4InstallApk(String adtype) {

        LogUtil.e("apk统计 安装apk" + adtype);
        // An empty adtype skips the install-start statistics entirely, for example an install
        // built from an OpenAppBean's appKey alone.
        if (TextUtils.isEmpty(adtype)) return;
        if (adtype.startsWith("{")) {
            install4SelfAdWithJson(adtype);
            return;
        }
        String mediaType = "0";
        try {
            mediaType = ADUtil.getADType(adtype);
        } catch (Exception e) {
            LogUtil.t("adType异常");
        }
        /*========================安装中mv和推广广告点击===============================*/
        if (ADUtil.isAdDlAction(adtype)) {
            // Ad table or promotion table, chosen by the same ADUtil.isAdDlAction test as the
            // download stages.
            install4Ad(mediaType, adtype);
        } else {
            install4SelfAd(mediaType, adtype);
        }

    }

    /**
     * 安装mv和推广广告点击
     */
    private void install4Ad(String mediaType, String adtype) {
        String umengKey = "";
        boolean isAd = true;
        String adId = ADUtil.getAdId(adtype);

        // Install-start keys for the same five ad media types; an unknown type sends nothing.
        switch (mediaType) {
            case "1"://mv广告
                umengKey = "22862B4BB7CB9A61EA7E4CAFA57E849A";
                break;
            case "3"://视频帧广告
                umengKey = "A8D5B9855138B4FA329A3596CE14FDB1";
                break;
            case "16"://qq视频
                umengKey = getMvAdInstallUMKey(adtype);
                break;
            case "17"://搜狐视频
                umengKey = "87E5619D38B9101A08D423DEC7E1E261";
                break;
            case "10"://今日头条
                umengKey = "DEBC6243D778CEB3EDA7E70E5933E40A";
                break;
            default:
                isAd = false;
                break;
        }
        if (!TextUtils.isEmpty(umengKey)) {
            UmengAnalytics.get().sendEvent(umengKey, adId, isAd);
        }
    }

    private String getMvAdInstallUMKey(String adtype) {
        // Same "1" test on element 1 as the other type 16 helpers, choosing between the
        // install-start keys.
        String[] strings = ADUtil.getADInfo(adtype);
        //mediatype=1为qq视频
        if ("1".equals(strings[1])) {
            return "333A15A044209678BE5ACE259CB5372A";
        } else {
            return "90940EBA7065DFE530427F4E5285676D";
        }
    }


    /**
     * 安装中推广（4,2,6,7,33,103,22(埋点八百)）
     */
    private void install4SelfAd(String mediaType, String adtype) {
        String umengKey = "";
        // Handles 1, 2, 3, 4, 6, 7, 22, 33, 36 and 103. There is no type 14 here, though both
        // completion tables have it. Type 103 appears only in the two install tables.
        switch (mediaType) {
            case "1"://安卓用户
                umengKey = "0a61410f0f0e482192367048c552944d";
                break;
            case "2"://iOS用户
                umengKey = "6d892f1805c24e87b1c2874fe9e11812";
                break;
            case "3"://应用推荐
                umengKey = "14064e42231447ea9bb53c75c4d309e4";
                break;
            case "4"://DAU用户 友盟
                umengKey = "78114F2CD1490EC2C242639999597EE4";
                break;
            case "6"://DAU用户 爱洛斯
                umengKey = "7870B4D23B731C877E401DD24CA7E051";
                break;
            case "7"://小游戏分享
                umengKey = "19D614C70193A92937320DA8D8B89596";
                break;
            case "22"://埋点八百
                umengKey = "937421106F221C1FBF6EE301E814E229";
                break;
            case "36"://优酷
                // The install-request stage label for type 36; no key is set, so the common send
                // is skipped.
                ADUtil.sendUM4JalnorenUpdate("请求安装");
                break;
            case "33"://优酷正式上线
                umengKey = "fe7c2966-3005-4dd3-931e-760f63f454a6";
                break;
            case "103"://优酷正式上线
                umengKey = "49B876962525378BA25379F88EF48708";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(umengKey)) {
            ADUtil.sendUmeng4AdInfo(umengKey, adtype);
        }
    }

    /**
     * 安装完成统计
     *
     * @param adtype 统计所需数据
     */
    private void sendUM4InstallComplete(String adtype, String packageName) {

        // Declared before the early returns; it is only used when adtype is non-empty and not
        // JSON.
        String mediaType = "0";
        LogUtil.e("apk统计 安装完成" + adtype);

        // Returning here skips only the adtype-driven statistics. ApkInstallListener has already
        // recorded its fixed AiolosAnalytics event before calling in.
        if (TextUtils.isEmpty(adtype)) return;
        if (adtype.startsWith("{")) {
            installComplete4SelfAdWithJson(adtype);
            return;
        }
        try {
            mediaType = ADUtil.getADType(adtype);
        } catch (Exception e) {
            LogUtil.t("adType异常");
        }
        /*========================安装完成mv和推广广告========================*/
        if (ADUtil.isAdDlAction(adtype)) {
            installComplete4Ad(mediaType, adtype);
        } else {
            // packageName is only needed by the promotion branch, where type 33 records it.
            installComplete4SelfAd(mediaType, adtype, packageName);
        }

    }

    /**
     * 安装完成mv和推广广告
     */
    private void installComplete4Ad(String mediaType, String adtype) {
        String umengKey = "";
        boolean isAd = true;
        String adId = ADUtil.getAdId(adtype);

        // Install-complete keys for media types 1, 3, 10, 16 and 17; isAd is true whenever
        // something is sent.
        switch (mediaType) {
            case "1"://mv广告                
                umengKey = "1AB17F2743BC86FA7DD09E56A7D1590B";
                break;
            case "3"://视频帧广告
                umengKey = "EE15E6B95E5E8B62BD124CE208FFD38E";
                break;
            case "16"://qq视频
                umengKey = getMvAdInstallCompleteUMKey(adtype);
                break;
            case "17"://搜狐视频
                umengKey = "36FF2C069475C9EA884B610DB6B2A0ED";
                break;
            case "10"://今日头条
                umengKey = "FE5D411A52D1EEB82AF0C0770501CC97";
                break;
            default:
                isAd = false;
                break;
        }

        if (!TextUtils.isEmpty(umengKey)) {
            UmengAnalytics.get().sendEvent(umengKey, adId, isAd);
        }
    }

    private String getMvAdInstallCompleteUMKey(String adtype) {
        // Chooses between the two install-complete keys for type 16 using element 1 of getADInfo.
        String[] strings = ADUtil.getADInfo(adtype);
        //mediatype=1为qq视频
        if ("1".equals(strings[1])) {
            return "706429DFBD24CD73A97B1F05B3632D11";
        } else {
            return "AD0F956C5F2C5735B1F0940440C5B194";
        }
    }

    /**
     * 安装完成推广（4,2,6,7,33,34,101,102,103,22(埋点八百)）
     */
    private void installComplete4SelfAd(String mediaType, String adtype, String packageName) {
        String umengKey = "";
        // The widest table, with 15 cases: 1, 2, 3, 4, 6, 7, 14, 22, 33, 34, 35, 36, 101, 102 and
        // 103. Types 34 and 35 appear only here, so they are counted at install completion only.
        switch (mediaType) {
            case "1"://安卓用户
                umengKey = "b166bb0133864069b0e59fced80d472b";
                break;
            case "2"://iOS用户
                umengKey = "0ac06b84f9db40af997102c13e6d0902";
                break;
            case "3"://应用推荐
                umengKey = "d216e70441ed4889b127cba5a53abeee";
                break;
            case "4"://DAU用户 友盟
                umengKey = "644828FAEA3E62B2ECCF974B998076B2";
                break;
            case "6"://DAU用户 爱洛斯
                umengKey = "094F6C2B22CECF64B0AE3E60362292F3";
                break;
            case "7"://小游戏分享
                umengKey = "C554AB67056016DCB0C48C197D9C143C";
                break;
            case "14"://辅导版
                umengKey = "d4e9e80e14b249fa9870168d8d6fceaa";
                break;
            case "22"://埋点八百
                umengKey = "6765587E73CF53B61A938C5FE6358329";
                break;
            case "34"://优酷
                umengKey = "64668AD6E127937DEA9305F103011857";
                break;
            case "35"://优酷
                umengKey = "CA8684377176AF03EC9ECAC957E3F723";
                break;
            case "36"://优酷
                ADUtil.sendUM4JalnorenUpdate("安装完成");
                break;
            case "33"://优酷正式上线
                umengKey = "2681c322-7648-4990-9e72-2fc14b0e899d";
                // As in the download-complete stage, type 33 goes to AiolosAnalytics with the
                // package name and then also through the common send below.
                AiolosAnalytics.get().recordEvent(umengKey, packageName);
                break;
            case "101"://优酷正式上线
                // Types 101 and 102 hand the whole adtype to their own ADUtil helpers and leave
                // umengKey empty, so the common send does not run for them.
                ADUtil.sendUM4WeReUninstallInstall("安装完成", adtype);
                break;
            case "102"://优酷正式上线
                ADUtil.sendUM4UninstallComplete(adtype);
                break;
            case "103"://优酷正式上线
                umengKey = "81AF1E18CC9868F5BF6958F135598538";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(umengKey)) {
            ADUtil.sendUmeng4AdInfo(umengKey, adtype);
        }
    }

    /**
     * Decorator over SystemDownloadListener. Each callback first sends the statistics for its
     * stage and then forwards to the wrapped listener. Only downloadComplete does something else
     * when nothing is wrapped.
     */
    private class ApkDownloadListener implements SystemDownloadListener {
        /**
         * Null for the shared instance and for callers who passed null. That null is what switches
         * on the auto-install in downloadComplete.
         */
        SystemDownloadListener systemDownloadListener = null;

        public void setSystemDownloadListener(SystemDownloadListener systemDownloadListener) {
            this.systemDownloadListener = systemDownloadListener;
        }

        @Override
        public void downloadComplete(SystemDownloadInfo downloadInfo) {

            //统计下载完成的apk
            sendUM4DownloadComplete(downloadInfo.getAdtype(), downloadInfo.getKey());

            // A caller listener takes over completion entirely; the APK is not installed here in
            // that case.
            if (systemDownloadListener != null) {
                systemDownloadListener.downloadComplete(downloadInfo);
            } else {
                //默认自动安装共有文件夹apk的
                InstallInfo installInfo = null;

                // An OpenAppBean download installs by the bean's appKey only, so its install has
                // no adtype and sendUM4InstallComplete returns early on the empty check; only the
                // fixed Aiolos install-complete event is recorded for it.
                if (downloadInfo.getOpenAppBean() != null) {
                    installInfo = new InstallInfo(downloadInfo.getOpenAppBean().appKey);
                } else {
                    installInfo = new InstallInfo(downloadInfo.getKey(), downloadInfo.getAdtype());
                }
                // The shared install wrapper is used, so the auto-install sends start and
                // completion statistics but notifies no caller.
                installInfo.setInstallListener(getInstallListener());

                // Always the public directory; downloads never fall back to installPrivateDirApk.
                InstallUtil.get().installPublicDirApk(installInfo);
            }
        }

        @Override
        public void startDownload(SystemDownloadInfo downloadInfo) {

            // Statistics are sent before forwarding, so they are counted even if the caller's
            // listener throws.
            sendUM4DownloadApk(downloadInfo.getAdtype());

            if (systemDownloadListener != null) {
                systemDownloadListener.startDownload(downloadInfo);
            }
        }

        @Override
        public void continueDownload(SystemDownloadInfo downloadInfo) {

            // Sends the same download-start event as startDownload, so a download that gets both
            // callbacks is counted twice.
            sendUM4DownloadApk(downloadInfo.getAdtype());

            if (systemDownloadListener != null) {
                systemDownloadListener.continueDownload(downloadInfo);
            }
        }
    }

    /**
     * Install-side counterpart of ApkDownloadListener: statistics first, then the optional
     * forward. There is no fallback action, since nothing follows an install.
     */
    private class ApkInstallListener implements InstallListener {
        InstallListener installListener = null;

        public void setInstallListener(InstallListener installListener) {
            this.installListener = installListener;
        }

        @Override
        public void installComplete(InstallInfo installInfo) {
            // Recorded on every install completion before the adtype lookup, with the package
            // name, so it also covers installs whose adtype is empty or missing from every table.
            AiolosAnalytics.get().recordEvent("9be9e6d3-cd91-431e-8891-3554cd7d0d7a", installInfo.getPackageName(), "完成安装");
            //统计安装完成的apk
            sendUM4InstallComplete(installInfo.getAdtype(), installInfo.getPackageName());

            if (installListener != null) {
                installListener.installComplete(installInfo);
            }
        }

        @Override
        public void startInstall(InstallInfo installInfo) {

            //统计开始安装的apk
            sendUM4InstallApk(installInfo.getAdtype());

            // Forwarded only after sendUM4InstallApk returns, so a caller sees startInstall after
            // the statistics.
            if (installListener != null) {
                installListener.startInstall(installInfo);
            }
        }
    }

    private void download4SelfAdWithJson(String json) {
        LogUtil.e("download4SelfAdWithJson " + json);
        // A new Gson instance per call parses the adtype JSON. Only adPos 7 and 37 send anything;
        // other positions fall through the switch.
        ADMediaBean mediaBean = new Gson().fromJson(json, ADMediaBean.class);
        String adPos = mediaBean.getAdPos();
        switch (adPos) {
            case "7"://小游戏委屈小心心
                // Position 7 reuses the event key of promotion type 7 in download4SelfAd, so both
                // paths count into the same event. It also adds an Aiolos event and passes an
                // empty position key.
                apkDlAndInstallStatistics4Box("",
                        "EC6F133966BC6984FE5EAC307F5330AD",
                        "1E7AC8DD-0062-7957-463B-E7EAC520977A",
                        mediaBean);
                break;
            case "37"://大图热区
                // Position 37 uses one event id for all four stages and tells the stages apart by
                // label only.
                apkDlAndInstallStatistics("9A85EDA9244177464CA97538205B7C09",
                        "下载apk", mediaBean);
                break;
        }
    }

    /**
     * 请求安装、安装完成、下载apk、下载apk完成APK统计
     */
    private void apkDlAndInstallStatistics(String cla, String label, ADMediaBean mediaBean) {
        // Skips the event when there is no bean, no event id or no ad id, so an ADMediaBean
        // without an ad id is never counted.
        if (mediaBean == null || TextUtils.isEmpty(cla) || TextUtils.isEmpty(mediaBean.getAdID()))
            return;
        // The value joins ad id and app key with an underscore: adID "15" and appKey "game" give
        // "15_game". A null appKey gives "15_null" by string concatenation.
        UmengAnalytics.get().sendEventWithMap(cla, label,
                mediaBean.getAdID() + "_" + mediaBean.getAppKey());
    }

    private void downloadComplete4SelfAdWithJson(String json) {
        // Download-complete counterpart of the JSON handler, with the same two positions and the
        // same Gson parse.
        ADMediaBean mediaBean = new Gson().fromJson(json, ADMediaBean.class);
        String adPos = mediaBean.getAdPos();
        switch (adPos) {
            case "7"://小游戏委屈小心心
                // The key matches promotion type 7 in downloadComplete4SelfAd, pairing the JSON
                // and media-type paths.
                apkDlAndInstallStatistics4Box("",
                        "9F1603050E2333211DDEA3A9BCB26D1F",
                        "780082B0-5AE8-9B92-C19F-092AF0B508C2",
                        mediaBean);
                break;
            case "37"://大图热区
                // Same event id as the other position 37 stages, with the download-finished label.
                apkDlAndInstallStatistics("9A85EDA9244177464CA97538205B7C09",
                        "下载apk完成", mediaBean);
                break;
        }
    }

    private void install4SelfAdWithJson(String json) {
        // Install-start counterpart; its position 7 key matches install4SelfAd's type 7 key.
        ADMediaBean mediaBean = new Gson().fromJson(json, ADMediaBean.class);
        String adPos = mediaBean.getAdPos();
        switch (adPos) {
            case "7"://小游戏委屈小心心
                apkDlAndInstallStatistics4Box("",
                        "19D614C70193A92937320DA8D8B89596",
                        "20E2E4CE-B590-8CB5-D873-4615EDD01C41",
                        mediaBean);
                break;
            case "37"://大图热区
                // Same position 37 event id, labelled as an install request.
                apkDlAndInstallStatistics("9A85EDA9244177464CA97538205B7C09",
                        "请求安装apk", mediaBean);
                break;
        }
    }

    private void installComplete4SelfAdWithJson(String json) {
        // Install-complete counterpart; its position 7 key matches installComplete4SelfAd's type 7
        // key.
        ADMediaBean mediaBean = new Gson().fromJson(json, ADMediaBean.class);
        String adPos = mediaBean.getAdPos();
        switch (adPos) {
            case "7"://小游戏委屈小心心
                apkDlAndInstallStatistics4Box("",
                        "C554AB67056016DCB0C48C197D9C143C",
                        "20952F4C-B769-F5C8-3C0F-2D1FA37DA1E1",
                        mediaBean);
                break;
            case "37"://大图热区
                // Last of the four position 37 labels, marking a finished install.
                apkDlAndInstallStatistics("9A85EDA9244177464CA97538205B7C09",
                        "安装apk完成", mediaBean);
                break;
        }
    }

    /**
     * 委屈小心心 请求安装、安装完成、下载apk、下载apk完成APK统计
     */
    private void apkDlAndInstallStatistics4Box(String positionCla, String appIdCla,
                                               String aiolosCla, ADMediaBean mediaBean) {
        //blockinfo 当前应用包名  上一个包名/下一个包名
        if (!TextUtils.isEmpty(appIdCla)) {
            // Sends the appId event labelled with blockInfo. Each of the three events is sent only
            // when its key is non-empty.
            UmengAnalytics.get().sendEventWithMap(appIdCla, mediaBean.getBlockInfo(), mediaBean.getAppId());
        }

        // All four callers pass an empty positionCla, so this event is never sent from this class;
        // only the appId and Aiolos events go out.
        if (!TextUtils.isEmpty(positionCla)) {
            UmengAnalytics.get().sendEventWithMap(positionCla, mediaBean.getBlockInfo(), mediaBean.getPosition());
        }

        if (!TextUtils.isEmpty(aiolosCla)) {
            //blockinfo 当前应用包名  上一个包名/下一个包名
            String blockPosition = mediaBean.getBlockInfo() + "_" + mediaBean.getPosition();
            UmengAnalytics.get().sendEvent4Aiolos(aiolosCla, blockPosition, mediaBean.getAppKey());
        }
    }
}
