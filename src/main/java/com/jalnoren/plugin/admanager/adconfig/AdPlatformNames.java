/*
 * Maps numeric ad platform codes to the name strings used to match platform classes, and keeps a
 * lazily built list of known platform names.
 */
package com.jalnoren.plugin.admanager.adconfig;

import android.text.TextUtils;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：广告平台名称类
 */
public class AdPlatformNames {

    private static List<String> platformNames;

    /**
     * 获取广告平台对应的Name(主要用于匹配对应类名)
     * @param code 对应CODE
     */
    public static String getPlatformForCode(String code) {
        // A switch on a String throws NullPointerException for a null code; any code not listed
        // returns an empty string.
        switch (code) {
            case "2":
            case "12":
                // Codes 2 and 12 share one result, which depends only on whether the channel is
                // A023.
                return TextUtils.equals("A023", App.get().channel) ? "Skydex" : "BaiduMobAds";
            case "11":
                return "OppoNativeBanner";
            case "13":
                return "Gdt";
            case "14":
                return "VivoAd";
            case "99":
                return "CustomBanner";
            default:
                return "";
        }
    }

    public static List<String> getPlatformNames() {
        // Built on the first call; after that, every call returns the same list instance, so all
        // callers share it.
        if (platformNames == null) {
            platformNames = new ArrayList<>();
            platformNames.add("BaiduMobAds");
            platformNames.add("Skydex");
            platformNames.add("Gdt");
            platformNames.add("OppoNativeBanner");
            platformNames.add("CustomBanner");
        }
        return platformNames;
    }
}
