package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * 应用市场
 */
public class MarketUtil {

    /** 有能打开应用详情页的应用市场 */
    public static boolean checkDownloadMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.get().packName));
        return !App.get().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** 打开应用的链接（市场或网页） */
    public static void openLink(String link, String appKey, String appName, String adInfo, int openType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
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

    /** 打开应用市场的应用详情页 */
    public static void openOtherMarket(String appKey) {
        openLink("market://details?id=" + appKey, appKey, "", "", 1);
    }
}
