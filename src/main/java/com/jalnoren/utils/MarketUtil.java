/*
 * Opens app download links and app-store detail pages. openMarketOrTip first checks that some
 * activity handles a market details link, then calls openOtherMarket. For channel A016,
 * openOtherMarket targets one market app using JSON from MarketManager; for other channels, or
 * when that fails, it falls back to a generic market link through openLink. openLink sends links
 * whose path ends in .apk to ApkDownloadManager and everything else to the system as a view
 * intent.
 */
package com.jalnoren.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.managers.ApkDownloadManager;
import com.jalnoren.managers.MarketManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用市场
 */
public class MarketUtil {

    /** 有能打开应用详情页的应用市场 */
    public static boolean checkDownloadMarket() {
        // This app's own package name serves as the probe; only whether any activity matches
        // matters.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.get().packName));
        return !App.get().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** 打开应用的链接：安装包链接直接下载安装，其他链接（市场或网页）交给系统 */
    public static void openLink(String link, String appKey, String appName, String adInfo, int openType) {
        // Only the URI path is checked, so "/files/game.apk?v=2" still matches because the query
        // is not part of the path.
        if (Uri.parse(link).getPath() != null && Uri.parse(link).getPath().endsWith(".apk")) {
            ApkDownloadManager.get().download(link, appKey, adInfo, appKey);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A new task is needed because the intent is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }

    /** 有应用市场时打开应用详情页，没有时提示 */
    public static void openMarketOrTip(String appKey, String appName, String tip) {
        if (checkDownloadMarket()) {
            openOtherMarket(appKey);
        } else {
            ToastUtil.toastShort(TextUtils.isEmpty(tip) ? "没有可用的应用市场" : tip);
        }
    }

    /** 打开应用市场的应用详情页；A016 渠道用它的应用市场（assets 的 oppo_openmarket.json） */
    public static void openOtherMarket(String appKey) {
        if ("A016".equals(App.get().channel)) {
            try {
                // The JSON must hold detailUrl, to which the app key is appended, and
                // marketPackage, which pins the intent to that app.
                JSONObject market = new JSONObject(MarketManager.get().getOppoOpenAppData());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market.getString("detailUrl") + appKey));
                intent.setPackage(market.getString("marketPackage"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.get().startActivity(intent);
                return;
            } catch (JSONException | ActivityNotFoundException e) {
                // Either failure falls through to the generic market link below.
                LogUtil.e("market not opened: " + e);
            }
        }
        openLink("market://details?id=" + appKey, appKey, "", "", 1);
    }
}
