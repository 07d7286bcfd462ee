/*
 * Fills a RecyclerView of app icons from a list of IconViewBean, with one style value fixing how
 * every item is drawn, reported and clicked. Style 0 loads icons from assets; other styles draw
 * them from a file path and report exposure through reportExposure, and styles 2 and 3 also show
 * install or download tags. Clicks go through onItemClick: style 0 to openAdLink, 1 to
 * launchInstalled, 3 to openDownload and any other style to installOrLaunch. Every bind sends
 * exposure events, so an item bound again on scroll is reported again.
 */
package com.jalnoren.plugin.box.icon;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.plugin.box.R;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.viewholder.BoxViewHolder;
import com.jalnoren.plugin.box.icon2.IconBoxManager;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：Icon适配器
 */

public class IconAdapter extends RecyclerView.Adapter {

    /**
     * Fixed at construction; it selects drawing, tags, exposure events and click handling for all
     * items at once.
     */
    private int style;
    /**
     * Stored as passed, not copied; null shows zero items.
     */
    private List<IconViewBean> items;
    /**
     * Picks the portrait or landscape item layout and is passed to each holder.
     */
    private boolean portrait;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only creates BoxViewHolder instances.
        bindViewHolder((BoxViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public IconAdapter(int style, List<IconViewBean> items, boolean portrait) {
        this.style = style;
        this.items = items;
        this.portrait = portrait;
    }

    public BoxViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // All items share one layout, so viewType is ignored.
        int layoutId = (portrait ? R.layout.item_view_portrait : R.layout.item_view_landscape);
        View itemView = View.inflate(App.get(), layoutId, null);
        return new BoxViewHolder(itemView, style, portrait);
    }

    public void bindViewHolder(BoxViewHolder holder, final int position) {
        bindItem(holder, position);
        // The listener captures this bind's position, so a click acts on the index last bound into
        // this holder.
        holder.getClickView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    private void bindItem(BoxViewHolder viewHolder, int index) {
        // Style 0 reports exposure straight to both analytics clients with its own event ids,
        // bypassing reportExposure, and never touches the tags.
        if (style == 0) {// 内部数据
            IconViewBean iconViewBean = items.get(index);
            Drawable temp = UIUtil.getDrawableWithAssets(iconViewBean.getIconPath());
            UIUtil.drawWithDrawable(viewHolder.getIconView(), temp);
            // 曝光 (umeng)
            UmengAnalytics.get().sendEventWithMap(
                    "AE5AADA5FCE16CA0FCD3C1CD76BC2A31",
                    "曝光",
                    IconBoxManager.getIconAppKey(iconViewBean));
            // 曝光 (aiolos)
            AiolosAnalytics.get().recordEvent(
                    "401cab08-6edc-45e7-991d-8ac4e344e8d2",
                    IconBoxManager.getIconAppKey(iconViewBean),
                    "曝光");

        } else {
            IconViewBean iconViewBean = items.get(index);
            LogUtil.e("本地巴士车盒子", "bean.getIconPath() = " + iconViewBean.getIconPath());
            UIUtil.drawBackgroundWithPath(viewHolder.getIconView(), iconViewBean.getIconPath());

            reportExposure(IconBoxManager.getIconAppKey(iconViewBean));

            // An installed app shows no tag. A downloaded one shows the install tag, and anything
            // else shows the download tag. A recycled holder drops the tags of its earlier item.
            viewHolder.getInstallTag().setVisibility(View.GONE);
            viewHolder.getDownloadTag().setVisibility(View.GONE);
            // Any style other than 2 and 3, such as 1, keeps both tags hidden.
            if (3 == style) {
                //判断是否安装
                if (ApkUtil.isInstalled(IconBoxManager.getIconAppKey(iconViewBean))) {
                    return;
                }
                if (ApkUtil.isDownloaded(IconBoxManager.getIconAppKey(iconViewBean))) {
                    viewHolder.getInstallTag().setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getDownloadTag().setVisibility(View.VISIBLE);
                }
            } else if (2 == style) {
                // Style 2 shows the install tag without checking install or download state.
                viewHolder.getInstallTag().setVisibility(View.VISIBLE);
            }
        }
    }

    private void onItemClick(int index) {
        IconViewBean iconViewBean = items.get(index);
        // Style 2 and any unlisted style fall through to installOrLaunch.
        switch (style) {
            case 0:// 内部数据

                openAdLink(iconViewBean);
                break;
            case 1:
                launchInstalled(iconViewBean);
                break;
            case 3:
                openDownload(iconViewBean);
                break;
            default:
                installOrLaunch(iconViewBean, index);
                break;
        }
    }

    /**
     * 安装或启动应用
     */
    private void installOrLaunch(IconViewBean iconViewBean, int index) {
        String appKey = IconBoxManager.getIconAppKey(iconViewBean);
        String apkPath = PathUtil.getApkPath(appKey);
        // A present and complete APK takes priority, so it is installed even if the app is already
        // on the device. The info string joins 102, the network label, the 1-based position and
        // the app key with pipes; index 0 gives position 1.
        if (SDCardUtil.checkFileExist(apkPath) && ApkUtil.apkIsComplete(apkPath)) {////安装apk
            ApkUtil.installApkWithInfo(appKey, "102|" + IconBoxManager.getNetworkLabel() + "|" + (index + 1) + "|" + appKey);
        } else {
            if (ApkUtil.isInstalled(appKey)) {
                ApkUtil.launchApp(appKey, false);
            } else {
                ToastUtil.toastShort("该文件已被删除,请重新下载");
            }
        }
        // Click reporting and the zero-traffic install track run after every branch, including the
        // deleted-file toast.
        reportEvent("DC08AB1A41F895AAB56AF0155B748A9B", appKey);
        // 点击 (aiolos)
        AiolosAnalytics.get().recordEvent(
                "f403bb36-5863-4d57-948e-88d39429b289",
                appKey,
                "点击");
        // 开始跟踪（0流量安装）
        AiolosAnalytics.get().startTrack(
                "ZMT004",
                "0流量安装",
                appKey);
    }

    /**
     * Launches the app if present or toasts that it was uninstalled; the click is reported either
     * way.
     */
    private void launchInstalled(IconViewBean iconViewBean) {
        String appKey = IconBoxManager.getIconAppKey(iconViewBean);
        if (ApkUtil.isInstalled(appKey)) {
            ApkUtil.launchApp(appKey, false);
        } else {
            ToastUtil.toastShort("该产品已被卸载,请重新安装");
        }
        reportEvent("BFC5C5FA15BF716873CD2FFA34D84671", appKey);

        // 点击 (aiolos)
        AiolosAnalytics.get().recordEvent(
                "4ded1da2-7750-48a1-a9a0-c60091053660",
                appKey,
                "点击");

    }

    private void openDownload(IconViewBean iconViewBean) {
        String appKey = IconBoxManager.getIconAppKey(iconViewBean);
        // The click is counted before any branch, so it is sent even when nothing opens.
        sendUmengEvent("点击", appKey);
        //判断是否安装
        if (ApkUtil.isInstalled(appKey)) {
            ApkUtil.launchApp(appKey, false);
            // Each branch that acts starts a track with its own operation label and returns at
            // once.
            startTrackWithOperation(appKey, "打开");
            return;
        }

        //判断是否下载
        if (ApkUtil.isDownloaded(appKey)) {
            ApkUtil.installApk(appKey);
            startTrackWithOperation(appKey, "安装");
            return;
        }
        // The direct link is used only on WiFi when no download market is picked. Otherwise a market
        // is opened, or a tip says there is none, and the no-WiFi toast shows only when there is no
        // network at all.
        boolean isOpenMarket = MarketUtil.checkDownloadMarket();
        if (NetUtil.isWiFiActive() && !isOpenMarket) {
            MarketUtil.openLink(
                    iconViewBean.getOpenUrl(),
                    appKey,
                    iconViewBean.getAppName(),
                    "adInfo",
                    1);
            startTrackWithOperation(appKey, "下载");
            return;
        }
        if (NetUtil.isWiFiActive() || NetUtil.isUseTraffic()) {
            MarketUtil.openMarketOrTip(appKey, iconViewBean.getAppName(), "");
            startTrackWithOperation(appKey, "跳转渠道");
        } else if (!NetUtil.isNetActive()) {
            showNoWifiToast();
        }
    }

    /**
     * Unlike openDownload, this path has no market check and no mobile-data route; without WiFi it
     * only plays the sound and shows the toast.
     */
    private void openAdLink(IconViewBean iconViewBean) {
        // 点击 (umeng)
        UmengAnalytics.get().sendEventWithMap(
                "AE5AADA5FCE16CA0FCD3C1CD76BC2A31",
                "点击",
                IconBoxManager.getIconAppKey(iconViewBean));
        // 点击 (aiolos)
        AiolosAnalytics.get().recordEvent(
                "401cab08-6edc-45e7-991d-8ac4e344e8d2",
                IconBoxManager.getIconAppKey(iconViewBean),
                "点击");

        String appKey = IconBoxManager.getIconAppKey(iconViewBean);
        if (ApkUtil.isInstalled(appKey)) {
            // 已安装便打开
            ApkUtil.launchApp(appKey, false);
        } else if (ApkUtil.isDownloaded(appKey)) {
            // 已下载就安装
            ApkUtil.installApk(appKey);
        } else {
            if (NetUtil.isWiFiActive()) {
                //跳转到第三方市场
                MarketUtil.openLink(
                        iconViewBean.getOpenUrl(),
                        appKey,
                        iconViewBean.getAppName(),
                        "adInfo",
                        1);
            } else {
                // 播放没有wifi的语音
                playNoWifiSound();
                // 没有wifi的提示
                showNoWifiToast();
            }
        }
    }


    private int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 播放没有wifi声音
     */
    private void playNoWifiSound() {
        SoundUtil.get().playEffect(R.raw.no_wifi_qiqi);
    }

    /**
     * 显示没有wifi的吐司
     */
    private void showNoWifiToast() {
        ToastUtil.toastShort("WiFi未连接，请检查网络设置");
    }

    /**
     * 上报曝光
     */
    private void reportExposure(String appKey) {
        // Called only for non-zero styles, so the last branch covers style 2 and any unlisted
        // style; style 3 uses the shared event id from sendUmengEvent.
        if (3 == style) {
            sendUmengEvent("曝光", appKey);

        } else if (1 == style) {
            reportExposureFromAd(appKey);
        } else {
            reportEvent("0D6EB7B03C3DB7C602F12843AA0BC1AF", appKey);
            // 曝光
            AiolosAnalytics.get().recordEvent(
                    "f403bb36-5863-4d57-948e-88d39429b289",
                    appKey,
                    "曝光");

        }
    }

    /**
     * 曝光（外部数据）
     */
    private void reportExposureFromAd(String appKey) {
        reportEvent("2732ED0A9B5F5052A1DD335644CA7056", appKey);
        // 曝光
        AiolosAnalytics.get().recordEvent(
                "4ded1da2-7750-48a1-a9a0-c60091053660",
                appKey,
                "曝光");
    }

    private void reportEvent(String event, String appKey) {

        // Every event sent here carries the network label alongside the app key.
        UmengAnalytics.get().sendEventWithMap(event, IconBoxManager.getNetworkLabel(), appKey);
    }

    /**
     * 开始跟踪（应用与它的操作）
     */
    private void startTrackWithOperation(String appKey, String operator) {
        // An empty key or operation starts no track.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(operator)) {
            return;
        }
        // The map holds one entry from app key to operation, for example the key mapped to 下载
        // after a direct download link.
        Map<String, String> map = new HashMap<>();
        map.put(appKey, operator);
        AiolosAnalytics.get().startTrack("ZMT004", "4G下抢先体验", map);
    }

    /**
     * 友盟上报
     */
    private void sendUmengEvent(String event, String type) {
        // Every call shares one fixed event id; the event argument goes second and the app key
        // third.
        UmengAnalytics.get().sendEventWithMap("95CAACF734D9173985D980378BCC377B", event, type);
    }


}
