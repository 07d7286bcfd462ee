/*
 * Builds storage paths under one root chosen by App.writeSDCard, so downloaded packages follow
 * that setting.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;

/**
 * 存储路径
 */
public class PathUtil {

    /** 本应用的存储根目录（以 / 结尾）：可写 SD 卡时在公共目录，否则在应用私有目录 */
    public static String getSelfPath() {
        // Neither branch ends in a slash, so one is appended here.
        String root = App.writeSDCard ? C.Path.PUBLIC_PATH + App.get().packName : App.get().getFilesDir().getPath();
        return root + "/";
    }

    /** 下载的安装包 */
    public static String getApkPath(String appKey) {
        // An app key of "game" gives root + "apk/game.apk".
        return getSelfPath() + "apk/" + appKey + ".apk";
    }

    /** 盒子图标库中的应用图标 */
    public static String getIconPath(String packageName) {
        return C.Path.ICON_PATH + "/" + packageName + ".png";
    }
}
