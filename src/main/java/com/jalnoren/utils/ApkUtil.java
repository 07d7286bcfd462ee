package com.jalnoren.utils;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;

/**
 * 应用与安装包
 */
public class ApkUtil {

    /** 发行地区（manifest 的 APP_REGION）：cn 国内版，intl 国际版，intl_cn 国内渠道的国际版 */
    private static String region() {
        return App.get().METADATA.getString("APP_REGION", "cn");
    }

    public static boolean isInternationalApp() {
        return region().startsWith("intl");
    }

    public static boolean isDomesticChannelInternationalApp() {
        return "intl_cn".equals(region());
    }

    public static boolean isInstalled(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            return false;
        }
        try {
            App.get().getPackageManager().getPackageInfo(appKey, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
