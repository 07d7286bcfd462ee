/*
 * Fetches the server's icon library and keeps a local copy of the icon images, and builds the
 * lists that decide whether the box entry is shown. requestIconLib fetches the library and passes
 * it to handleIconLib. Without a usable local library, the logo zip is downloaded and unpacked.
 * Otherwise syncLocalIcons queues missing or changed icons, which downloadIcon and downloadNext
 * fetch one after another before the icon JSON is saved. init keeps a recently used app list in
 * the cache, with the current package placed first. hasEnoughApps counts recent, uninstalled and
 * new apps from cached data, and the count fields appList, newAppList and adMediaList are
 * refreshed on each call.
 */
package com.jalnoren.plugin.box.icon2;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.listeners.UnzipListener;
import com.jalnoren.managers.DefaultSelfAdManager;
import com.jalnoren.plugin.box.BoxConstants;
import com.jalnoren.plugin.box.data.cache.IconCacheStore;
import com.jalnoren.plugin.box.bean.AppBean;
import com.jalnoren.plugin.box.bean.IconBean;
import com.jalnoren.plugin.box.bean.IconLibBean;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.bean.NewAppBean;
import com.jalnoren.plugin.box.bean.NewAppListBean;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugin.box.api.IconApiService;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：从服务器获取icon库并缓存 初级更新
 */
public class IconBoxManager {

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, once, by the class loader.
     */
    private static class SingletonHolder {
        private final static IconBoxManager instance = new IconBoxManager();
    }

    public static synchronized IconBoxManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 所有icon数据结构
     */
    private List<IconLibBean.DataBean> iconLibData;
    /**
     * icon对应的bean
     */
    private List<IconBean> iconList;
    /**
     * 语言码
     */
    private String languageCode;
    /**
     * 需要下载的icon列表
     */
    private List<IconBean> downloadQueue;
    /**
     * 老缓存数据
     */
    private String cachedIconJson;
    /**
     * 无网络且默认广告资源可用时出盒子，置为0
     */
    public int resultCode = -1;
    /**
     * 已安装可启动的游戏列表
     */
    public List<AppBean> appList;

    /**
     * 新游戏列表的NewAppBean类用于判断
     */
    public List<NewAppBean> newAppList;

    /**
     * 行业自建列表的ADMediaBean类用于判断
     */
    public List<ADMediaBean> adMediaList;

    /**
     * Does nothing when the app cannot write to the SD card. IconCacheStore is initialised before
     * updateEnjoyList because that method reads and writes the same cache.
     */
    public void init() {
        if (!App.writeSDCard) return;
        adMediaList = new ArrayList<>();
        appList = new ArrayList<>();
        IconCacheStore.getInstance().init();//盒子图标缓存类初始化
        updateEnjoyList();
    }

    /**
     * 主函数
     * 通过缓存判断图标库是否需要更新
     * 开始下载
     */
    public void requestIconLib() {
        // Runs only on WiFi with SD card write access, so every icon and zip download starts from
        // a WiFi session.
        if (!NetUtil.isWiFiActive()) return;

        if (!App.writeSDCard) return;

        //获取服务器上icon库
        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_and_logo_list";
        // Stored in a field because requestNewApps sends the same language code; until this method
        // has run, that field is null.
        languageCode = UIUtil.getLanguageInt() + "";
        IconApiService.getInstance()
                .getIconLib(url, languageCode).enqueue(new BBCallback<IconLibBean>() {
            @Override
            public void onSuccess(Call<IconLibBean> call, Response<IconLibBean> response) throws Exception {
                IconLibBean data = response.body();
                LogUtil.e("本地巴士车盒子", "data = " + new Gson().toJson(data));
                // Only a status of "1" is treated as a usable library; any other status is ignored
                // without a retry.
                if ("1".equals(data.getStatus())){
                    handleIconLib(data);
                }
            }

            @Override
            public void onFail(String errorMsg) throws Exception {
                LogUtil.e("本地巴士车盒子","icon获取异常");
                // The check comes before the increment, so counts 0, 1 and 2 each trigger one more
                // request: four attempts at most. The counter is never reset, so later calls on
                // this instance also stop retrying after that.
                if (retryCount < 3){
                    requestIconLib();
                }
                retryCount ++;
            }
        });
    }

    private int retryCount;

    /**
     * Sends the fixed value "2", the languageCode last set by requestIconLib, and the app channel.
     * The result is only cached, for countNewApps to read later.
     */
    private void requestNewApps() {
        if (!NetUtil.isNetActive()) return;
        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_new_app";
        IconApiService.getInstance()
                .getNewApps(url, "2", languageCode, App.get().channel)
                .enqueue(new BBCallback<NewAppListBean>() {
                    @Override
                    public void onSuccess(Call<NewAppListBean> call, Response<NewAppListBean> response) throws Exception {
                        NewAppListBean data = response.body();
                        if ("1".equals(data.getStatus())) saveNewApps(data);
                    }

                    @Override
                    public void onFail(String errorMsg) throws Exception {
                        LogUtil.e("本地巴士车盒子","新品列表请求失败");
                    }
                });
    }

    /**
     * An empty or missing data list leaves the earlier cached JSON in place instead of overwriting
     * it.
     */
    private void saveNewApps(NewAppListBean listBean) {
        if (listBean.getData() == null || listBean.getData().isEmpty()) return;
        String json = new Gson().toJson(listBean.getData());
        IconCacheStore.getInstance().saveNewAppJson(json);
    }

    /**
     * 处理iconlib
     *
     * @param iconLibBean
     */
    private void handleIconLib(IconLibBean iconLibBean) {
        // Only the first DataBean is used, for both the icon list and the logo zip path.
        iconLibData = iconLibBean.getData();
        // Kept in a field so that downloadNext can later compare against the old JSON when the
        // download queue finishes.
        cachedIconJson = IconCacheStore.getInstance().getIconListJson();
        if (iconLibData != null && iconLibData.size() > 0) {
            iconList = iconLibData.get(0).getIconBeen();
            if (isIconLibReady()) {//存在icon库
                LogUtil.e("本地巴士车盒子","有icon库");
                syncLocalIcons(iconList, cachedIconJson);
            } else {//不存在
                LogUtil.e("本地巴士车盒子","无icon库");
                downloadLogoZip(iconLibData.get(0).getLogozip());
                // An empty string forces saveIconList to write the new list without comparing it
                // against any old cache.
                saveIconList("");
            }
        }
    }

    /**
     * 缓存icon本地补损
     */
    private void saveIconList(String cachedIconJson) {
        // The parameter shadows the field of the same name. An empty value always saves, while a
        // non-empty value saves only when the new JSON differs from it. Nothing is written when
        // iconList is null or empty.
        if (iconList != null && iconList.size() > 0) {
            String newIconJson = new Gson().toJson(iconList);
            if (!TextUtils.isEmpty(cachedIconJson)) {
                if (!cachedIconJson.equals(newIconJson)) {//新老缓存不一致
                    IconCacheStore.getInstance().saveIconListJson(newIconJson);
                }
            } else {//无老数据
                IconCacheStore.getInstance().saveIconListJson(newIconJson);
            }
        }
    }

    /**
     * 本地补损
     *
     * @param iconList   本地新图标List
     * @param cachedIconJson 缓存图标库json
     */
    private void syncLocalIcons(List<IconBean> iconList, String cachedIconJson) {
        // With icon files present but no cached list, the icons cannot be matched to update times,
        // so the whole directory is deleted and the zip is fetched again.
        if (TextUtils.isEmpty(cachedIconJson)) {//本地有icon文件无ilist文件
            LogUtil.e("本地巴士车盒子","本地有icon文件但无ilist文件");
            SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);//删除icon文件
            downloadLogoZip(iconLibData.get(0).getLogozip());
            saveIconList("");
        } else {//本地有ilist文件
            List<IconBean> cachedIconList = new Gson().fromJson(cachedIconJson,
                    new TypeToken<LinkedList<IconBean>>() {
                    }.getType());
            //遍历新老数据，
            //1.对比文件是否存在，若不存在，加入到待下载列表；若存在，则比较更新时间，若有更新，也加入到待下载列表
            downloadQueue = new ArrayList<>();
            // Icons whose png is missing are queued first. The loop below only adds icons whose
            // png already exists, so an icon is never queued twice. For example, a missing icon
            // with a new update time is queued here only.
            collectMissingIcons(iconList);
            if (iconList != null && iconList.size() > 0) {
                for (IconBean bean1 : iconList) {
                    for (IconBean bean2 : cachedIconList) {
                        //遍历new数据，然后筛选出needDown的icon，然后做单个icon请求
                        if (bean1.getAppKey().equals(bean2.getAppKey())) {
                            String iconPath = C.Path.ICON_PATH + "/" + bean1.getAppKey() + ".png";
                            if (!bean1.getUpdatetime().equals(bean2.getUpdatetime())) {
                                if (SDCardUtil.checkFileExist(iconPath)) {
                                    downloadQueue.add(bean1);
                                    break;
                                }
                            }
                        }
                    }
                }
                LogUtil.e("本地巴士车盒子","mDlList = " + downloadQueue.size());
                // An empty queue means nothing needs downloading, so the list is saved against the
                // old JSON straight away.
                if (downloadQueue == null || downloadQueue.size() == 0) {//没有需要下载的内容就在这儿下载完毕，直接同步完成
                    saveIconList(this.cachedIconJson);
                } else {
                    // Only the head of the queue is started here; downloadNext continues through
                    // the rest. If the first entry has no logo, nothing is downloaded and the list
                    // is not saved.
                    if (downloadQueue.get(0).getLogo() != null) {
                        downloadIcon(downloadQueue.get(0));
                    }
                }
            }
        }
    }

    /**
     * collect missing icon files,
     * if the icon png does not exist, add it to the download queue,
     * if a file without extension exists, delete it
     *
     * @param iconList
     */
    private void collectMissingIcons(List<IconBean> iconList) {
        if (iconList != null && iconList.size() > 0) {
            for (IconBean iconBean : iconList) {
                String file = C.Path.ICON_PATH + "/" + iconBean.getAppKey();
                if (!SDCardUtil.checkFileExist(file + ".png")) {//不存在图片，加入下载列表的队列
                    downloadQueue.add(iconBean);
                }
                if (SDCardUtil.checkFileExist(file)) {//文件存在，去删，脏文件
                    SDCardUtil.deleteFile4SDCard(file);
                }
            }
        }
    }

    /**
     * download single icon
     *
     * @param iconBean
     */
    private void downloadIcon(final IconBean iconBean) {
        // The file is saved under the bare app key, with no extension, inside the icon directory.
        String url = UrlUtil.getUrl4ResourceUrl() + iconBean.getLogo();
        LogUtil.e("本地巴士车盒子","url = " + url);
        String fileName = iconBean.getAppKey();
        String path = C.Path.ICON_PATH;
        DownloadInfo downloadInfo = DownloadManager.get().getDownloadInfo(url, null, fileName, path);
        DownloadManager.get().singleDownload(downloadInfo, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo downloadInfo) {
                // Success and failure both advance the queue, so a failed icon is skipped rather
                // than retried.
                if (downloadInfo.state == DownloadInfo.STATE_FINISHED) {//下载成功
                    LogUtil.e("本地巴士车盒子","下载成功 iconBean = " + iconBean.getAppKey());
                    downloadNext();
                }

                if (downloadInfo.state == DownloadInfo.STATE_FAILED) {//下载失败
                    LogUtil.e("本地巴士车盒子","下载失败 iconBean = " + iconBean.getAppKey());
                    downloadNext();
                }
            }
        });
    }

    /**
     * 完成一个后的下一个,自调用
     */
    private void downloadNext() {
        // Assumes the finished icon is at the head of the queue, which holds as long as downloads
        // run one at a time. The bean is also removed from iconList, so the list saved at the end
        // holds only icons that were never queued.
        IconBean bean = downloadQueue.get(0);
        downloadQueue.remove(0);
        iconList.remove(bean);
        // Each completed callback starts the next download, so the queue is processed strictly in
        // sequence.
        if (downloadQueue.size() > 0) {
            downloadIcon(downloadQueue.get(0));
        } else {//队列结束
            LogUtil.e("本地巴士车盒子","下载完毕");
            this.saveIconList(this.cachedIconJson);
        }
    }

    /**
     * 下载zip logo
     *
     * @param logo
     */
    private void downloadLogoZip(final String logo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = UrlUtil.getUrl4ResourceUrl() + logo;
                // Paths that do not end in ".zip" are dropped silently, so no download is
                // attempted.
                if (!url.endsWith(".zip")) return;
                // The zip's file name is taken from the URL, and unzipLogo later uses it to find
                // the downloaded file inside the icon directory.
                final String name = StringUtil.getFileName(url);
                final String path = C.Path.ICON_PATH;
                DownloadInfo downloadInfo = DownloadManager.get()
                        .getDownloadInfo(url, null, null, path);
                DownloadManager.get().singleDownload(downloadInfo,
                        new DownloadManager.DownloadListener() {
                            @Override
                            public void doDownload(DownloadInfo downloadInfo) {
                                if (downloadInfo.state == DownloadInfo.STATE_FINISHED) {//下载成功
                                    LogUtil.e("本地巴士车盒子","zip 下载成功,url = " + url);
                                            // Unpacking runs on its own thread, started from the
                                            // download callback.
                                            unzipLogo(path, name, new UnzipListener() {
                                                @Override
                                                public void success() {
                                                    LogUtil.e("本地巴士车盒子","解压成功");
                                                }

                                                @Override
                                                public void fail() {
                                                    LogUtil.e("本地巴士车盒子","解压失败");
                                                    // On an unpack failure, the icon directory path
                                                    // itself is passed for deletion.
                                                    SDCardUtil.deleteFile4SDCard(path);
                                                }
                                            });
                                }
                                if (downloadInfo.state == DownloadInfo.STATE_FAILED) {//下载失败
                                    LogUtil.e("本地巴士车盒子","下载失败");
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * unzip logo to file
     *
     * @param path  解压路径
     * @param uFile 解压文件名
     */
    private void unzipLogo(final String path, String uFile, final UnzipListener listener) {
        LogUtil.e("本地巴士车盒子","upZip 解压 path = " + path);
        // The archive is unpacked into the same directory it was downloaded to.
        final String zipPath = path + "/" + uFile;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ZipUtil.unzip(zipPath, path);
                    // The archive is deleted only while SD card writing is allowed; success is
                    // reported either way.
                    if (App.writeSDCard)
                        SDCardUtil.deleteFile4SDCard(zipPath);
                    listener.success();
                    LogUtil.e("本地巴士车盒子","zip 删除");
                } catch (Exception e) {
                    // Any exception from unpacking or deletion is reported as fail, even when the
                    // archive has already been unpacked.
                    listener.fail();
                    LogUtil.e("本地巴士车盒子",e.toString());
                }
            }
        }).start();
    }

    /**
     * 判断存不存在icon库
     *
     * @return
     */
    private boolean isIconLibReady() {
        // A library needs at least 100 entries in the icon directory. For example, 99 files cause
        // the directory to be deleted and false returned, so handleIconLib downloads the zip
        // again.
        if (SDCardUtil.checkFileExist(C.Path.ICON_PATH)) {
            File[] f = new File(C.Path.ICON_PATH).listFiles();
            if (f != null && f.length >= 100) {
                return true;
            } else {
                SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);
            }
        }
        return false;
    }

    /**
     * 创建并更新enjoylist
     */
    private void updateEnjoyList() {
        // For any package listed in BoxConstants.excludedPackages, the recent list is neither
        // created nor updated.
        String[] excludedPackages = BoxConstants.excludedPackages;
        for (String packName : excludedPackages){
            if (App.get().packName.equals(packName)) return;
        }

        // With no cache, the list starts with the current app alone; otherwise the current app is
        // merged to the front of the cached list.
        String enjoyList = getEnjoyCache();
        if (TextUtils.isEmpty(enjoyList)) {
            saveSelfOnly();
        } else {
            mergeEnjoyList(enjoyList);
        }
    }

    /**
     * 获取enjoy缓存
     *
     * @return enjoy缓存
     */
    private String getEnjoyCache() {
        return IconCacheStore.getInstance().getCache("RUN_APP_ENJOY");
    }

    /**
     * 获取Enjoy的所有包名
     */
    public List<String> getEnjoyPackNames() {
        // Gson returns null for a null or empty string, so with no cache the result holds only the
        // current package.
        String json = getEnjoyCache();
        List<AppBean> appBeans = new Gson().fromJson(json, new TypeToken<List<AppBean>>() {
        }.getType());
        List<String> list = new ArrayList<>();
        // The current package always comes first, and the loop below skips it so that it appears
        // only once.
        list.add(App.get().packName);//加入当前的应用的包名
        if (appBeans != null && !appBeans.isEmpty()) {
            for (int i = 0; i < appBeans.size(); i++) {
                String packName = appBeans.get(i).getAppKey();
                if (!TextUtils.equals(App.get().packName, packName)) {
                    if (ApkUtil.isInstalled(appBeans.get(i).getAppKey())) {
                        list.add(appBeans.get(i).getAppKey());
                    }
                }
            }
        }
        return list;
    }

    /**
     * 将自己存入最近浏览的第一个
     *
     * @param enjoyList
     */
    private void mergeEnjoyList(String enjoyList) {
        // The cache is parsed as a LinkedList so that addFirst is available below.
        LinkedList<AppBean> list = new Gson().fromJson(enjoyList,
                new TypeToken<LinkedList<AppBean>>() {
                }.getType());
        Iterator<AppBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            AppBean appBean = iterator.next();
            // An entry is kept only if its key is non-empty, is not the current app, and is
            // installed. Every other entry, including an old copy of the current app, is removed.
            if (!TextUtils.isEmpty(appBean.getAppKey())
                    && !TextUtils.equals(appBean.getAppKey(), App.get().packName)
                    && ApkUtil.isInstalled(appBean.getAppKey())) {//已安装的其他应用保留
                continue;
            }
            LogUtil.e("remove = " + appBean.getAppKey());
            iterator.remove();
        }
        //将自己加入到第一个然后比较大小删除多余的
        list.addFirst(createSelfBean());//将自己存入到第一个
        // Only the last entry is trimmed, and only when the size is exactly 22. For example, 21
        // kept apps plus the current app gives 22, which is cut back to 21.
        if (list.size() == 22) list.remove(21);
        saveEnjoyList(list);
    }

    /**
     * 否则存入自己
     */
    private void saveSelfOnly() {
        // The time is stored as a decimal string of epoch milliseconds, matching createSelfBean.
        long mCurrTime = System.currentTimeMillis();
        AppBean bean = new AppBean();
        bean.setAppKey(App.get().packName);
        bean.setTime(mCurrTime + "");
        List<AppBean> appBeans = new ArrayList<>();
        appBeans.add(bean);
        String json = new Gson().toJson(appBeans);
        IconCacheStore.getInstance().putCache("RUN_APP_ENJOY", json);
    }

    /**
     * 创建自己的bean
     */
    private AppBean createSelfBean() {
        AppBean bean = new AppBean();
        bean.setTime(System.currentTimeMillis() + "");
        bean.setAppKey(App.get().packName);
        return bean;
    }

    /**
     * Writes to the same "RUN_APP_ENJOY" key that getEnjoyCache reads.
     */
    private void saveEnjoyList(LinkedList<AppBean> list) {
        String newJson = new Gson().toJson(list);
        IconCacheStore.getInstance().putCache("RUN_APP_ENJOY", newJson);
    }

    /**
     * The getOppoAppKey value is used only when the channel is "A016" and that value is non-empty;
     * in all other cases getAppKey is used.
     */
    public static String getIconAppKey(IconViewBean bean) {
        return TextUtils.equals(App.get().channel, "A016")
                && !TextUtils.isEmpty(bean.getOppoAppKey()) ? bean.getOppoAppKey() : bean.getAppKey();
    }

    /**
     * 判读服务函数
     * 用于判读是否显示入口
     * True 可显示入口
     * False 不显示入口
     */
    public boolean hasEnoughApps() {
        //主动请求新品游戏列表
        getInstance().requestNewApps();
        //1：自建内容数量
        //2：缓存的已安装的游戏，排出当前游戏后的数量
        //3：缓存的新游戏，有icon的游戏数量
        int mNewAppListSize = NetUtil.isNetActive() ? countNewApps() : 0;
        // The new-app request just above is asynchronous, so this count reads JSON cached by an
        // earlier request. With no network it is forced to 0.
        LogUtil.e("本地巴士车盒子", "mNewAppListSize = " + mNewAppListSize);

        int mEnjoyListSize = countEnjoyApps();//计算放出盒子的数量  创建已安装列表
        LogUtil.e("本地巴士车盒子", "mEnjoyListSize = " + mEnjoyListSize);

        int mUnInstallListSize = countUninstalledAds();//计算未安装列表
        LogUtil.e("本地巴士车盒子", "mUnInstallListSize = " + mUnInstallListSize);

        // Evaluated before the threshold check, so checkWelRe runs on every call, even when the
        // counts alone are enough.
        boolean isDefaultHasResources = DefaultSelfAdManager.get().checkWelRe();

        // 数量足够
        if (mEnjoyListSize + mUnInstallListSize + mNewAppListSize >= 2) {
            // Two apps across the three sources are enough. For example, 1 recent app + 1
            // uninstalled ad + 0 new apps = 2 gives true.
            return true;
        }
        // 数量不足
        else {
            // 无网且默认广告ok
            if (!NetUtil.isNetActive()
                    && isDefaultHasResources //默认广告有
            ) {
                // resultCode is set only in this offline branch and is never reset to -1 here, so
                // a later call that returns true for another reason leaves the 0 in place.
                resultCode = 0;
                return true;
            }
            // 不出入口
            else {
                return false;
            }
        }
    }

    /**
     * 计算新游是否应该出
     *
     * @return 过滤后的新游戏列表长度
     */
    private int countNewApps() {
        String cache = IconCacheStore.getInstance().getNewAppJson();//返回新品json缓存
        if (TextUtils.isEmpty(cache)) return 0;
        // Replaces the newAppList field, which holds the filtered list for later use by other
        // code.
        newAppList = new Gson().fromJson(cache, new TypeToken<List<NewAppBean>>() {
        }.getType());
        if (newAppList == null || newAppList.isEmpty()) {
            return 0;
        }
        //去掉不符合需求的
        Iterator<NewAppBean> iterator = newAppList.iterator();
        while (iterator.hasNext()) {
            NewAppBean appBean = iterator.next();
            // Keeps entries that are not the current app and for which ADUtil.iconIsComplete
            // returns true; all others are removed through the iterator.
            if (!TextUtils.equals(appBean.getAppKey(), App.get().packName)
                    && ADUtil.iconIsComplete(appBean.getAppKey())) {
                //存在list中
            } else {
                iterator.remove();
            }
        }
        return newAppList.size();
    }

    /**
     * 计算放出盒子的数量  创建已安装列表
     *
     * @return 数量
     */
    private int countEnjoyApps() {
        String json = IconBoxManager.getInstance().getEnjoyCache();
        if (!TextUtils.isEmpty(json)) {
            // The old list is cleared before being replaced by the parsed one. If the JSON parses
            // to null, the field stays null and the method returns 0.
            if (appList != null) appList.clear();
            appList = new Gson().fromJson(json, new TypeToken<List<AppBean>>() {
            }.getType());
            if (appList != null && appList.size() > 0) {//先去判断安装没
                Iterator<AppBean> iterator = appList.iterator();
                while (iterator.hasNext()) {
                    AppBean appBean = iterator.next();
                    // Keeps apps that are installed, are not the current app, and pass
                    // ADUtil.iconIsComplete.
                    if (ApkUtil.isInstalled(appBean.getAppKey())
                            && !TextUtils.equals(appBean.getAppKey(), App.get().packName)
                            && ADUtil.iconIsComplete(appBean.getAppKey())) {//需要去掉自己和未安装未下载的
                        //存在list中
                    } else {
                        iterator.remove();
                    }
                }
                return appList.size();
            }
        }
        return 0;
    }

    /**
     * 创建未安装列表
     *
     * @return 该数量
     */
    private int countUninstalledAds() {
        // The previous list is cleared first, so an empty local record also leaves the field empty
        // or unchanged rather than stale.
        if (adMediaList != null) adMediaList.clear();
        // Reads locally stored apk ad data under the key "7". Every parsed entry is counted, with
        // no further filtering.
        String data = BBAdSystemPao.getLocalApkData("7");
        if (TextUtils.isEmpty(data)) return 0;
        adMediaList = new Gson().fromJson(data, new TypeToken<List<ADMediaBean>>() {
        }.getType());
        if (adMediaList == null || adMediaList.size() <= 0) {
            return 0;
        } else {
            return adMediaList.size();
        }
    }

    /**
     * 根据网络状态返回标签
     *
     * @return 数据网络 / 无网络
     */
    public static String getNetworkLabel() {
        // Only whether any network is active is checked; the connection type is not.
        return NetUtil.isNetActive() ? "数据网络" : "无网络";
    }

}
