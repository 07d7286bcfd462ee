package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;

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
}
