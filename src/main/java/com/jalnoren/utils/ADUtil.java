/*
 * Static helpers for ad decisions: switches read from app metadata, string codes for ad, media and
 * open types, parsing of pipe-separated ad info, analytics wrappers over UmengAnalytics, and a
 * time-window check on timestamps in seconds. Every type and open-type test compares a literal
 * with equals, so null input gives false.
 */
package com.jalnoren.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.umeng.UmengAnalytics;

/**
 * 广告工具：各广告位开关、广告类型与打开方式、投放时间
 */
public class ADUtil {
    /** 横幅位置 */
    public static final int TOP_LEFT = 1;
    public static final int TOP_CENTER = 2;

    /** 加到 Activity 内容上的横幅位置 */
    public static ViewGroup.LayoutParams getADLayoutParams(int gravity) {
        // Only TOP_LEFT aligns left; TOP_CENTER and any other value center horizontally, always at
        // the top with wrap_content size.
        int horizontal = gravity == TOP_LEFT ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | horizontal);
    }

    /** 广告位开关：manifest 中同名的 meta-data，未设置时打开 */
    private static boolean isOpen(String key) {
        // Every switch below shares this true default except isMediaWelcomReOnlyOne, which reads
        // its own key with a default of false.
        return App.get().METADATA.getBoolean(key, true);
    }

    public static boolean isStartUpOpen() {
        return isOpen("AD_START_UP");
    }

    public static boolean isAdStartUpOpen() {
        return isOpen("AD_SELF_START_UP");
    }

    public static boolean isMediaStartUpOpen() {
        return isOpen("AD_MEDIA_START_UP");
    }

    public static boolean isThirdAdStartupOpen() {
        return isOpen("AD_THIRD_START_UP");
    }

    public static boolean isMediaShutDownOpen() {
        return isOpen("AD_MEDIA_SHUT_DOWN");
    }

    public static boolean isInfixOpen() {
        return isOpen("AD_INFIX");
    }

    public static boolean isMediaWelcomReOpen() {
        return isOpen("AD_MEDIA_WELCOME_RE");
    }

    /** 欢迎界面推荐只显示一个（未设置时显示四个） */
    public static boolean isMediaWelcomReOnlyOne() {
        return App.get().METADATA.getBoolean("AD_MEDIA_WELCOME_RE_ONLY_ONE", false);
    }

    public static boolean isAdUnlockOpen() {
        return isOpen("AD_UNLOCK");
    }

    public static boolean isAdRestOpen() {
        return isOpen("AD_REST");
    }

    public static boolean isAdCustomOpen() {
        return isOpen("AD_CUSTOM");
    }

    public static boolean isMediaMvReOpen() {
        return isOpen("AD_MEDIA_MV_RE");
    }

    public static boolean isAdMvPasterOpen() {
        return isOpen("AD_MV_PASTER");
    }

    public static boolean isBannerOpen() {
        return isOpen("AD_BANNER");
    }

    public static boolean isMediaPushOpen() {
        return isOpen("AD_MEDIA_PUSH");
    }

    /** 盒子图标已在本地 */
    public static boolean iconIsComplete(String appKey) {
        // Only a regular file counts; for example, appKey abc checks abc.png under ICON_PATH, and
        // a directory of that name gives false.
        return new java.io.File(com.jalnoren.app.C.Path.ICON_PATH, appKey + ".png").isFile();
    }

    public static boolean isAdPCBannerOpen() {
        return isOpen("AD_PC_BANNER");
    }

    // ---------- 广告类型：selfad 自运营，ad 媒体运营，default 内置默认，thirdad 第三方 ----------

    public static boolean isSelfAd(String adType) {
        // Matching is exact and case-sensitive, so "SelfAd" is not treated as self-operated; the
        // same holds for the other type checks.
        return "selfad".equals(adType);
    }

    public static boolean isAd(String adType) {
        return "ad".equals(adType);
    }

    public static boolean isDefaultAd(String adType) {
        return "default".equals(adType);
    }

    public static boolean isThirdAd(String adType) {
        return "thirdad".equals(adType);
    }

    // ---------- 媒体类型：1 独立开屏，2 通龄，其他按年龄 ----------

    public static boolean isIndependentSelfAd(String mediaType) {
        return "1".equals(mediaType);
    }

    public static boolean isAllAgeSelfAd(String mediaType) {
        return "2".equals(mediaType);
    }

    public static String getStrFromMediaAge(String mediaAge) {
        // A null or empty age gives 未知; for example, "3" gives "3岁".
        return TextUtils.isEmpty(mediaAge) ? "未知" : mediaAge + "岁";
    }

    // ---------- 广告信息：以 | 分隔，如 "102|网络|位置|包名"、"1|ad|广告id" ----------

    public static String[] getADInfo(String adInfo) {
        // The pipe is escaped because split takes a regex; String.split also drops trailing empty
        // segments, so "1|ad|" gives two parts. A null adInfo throws NullPointerException here and
        // in every caller below.
        return adInfo.split("\\|");
    }

    /** 媒体类型：第一段 */
    public static String getADType(String adInfo) {
        return getADInfo(adInfo)[0];
    }

    /** 广告（第二段为 ad）的下载 */
    public static boolean isAdDlAction(String adInfo) {
        String[] info = getADInfo(adInfo);
        // The length check keeps a single-segment string such as "102" from indexing past the end;
        // "1|ad|42" gives true.
        return info.length > 1 && "ad".equals(info[1]);
    }

    /** 广告 id：最后一段 */
    public static String getAdId(String adInfo) {
        String[] info = getADInfo(adInfo);
        // For example, "1|ad|42" gives "42"; because trailing empty segments are dropped, "1|ad|"
        // gives "ad".
        return info[info.length - 1];
    }

    /** 应用更新的统计 */
    public static void sendUM4JalnorenUpdate(String stage) {
        UmengAnalytics.get().sendEventWithMap("apk_update", "stage", stage);
    }

    public static void sendUM4WeReUninstallInstall(String stage, String adInfo) {
        // The stage is the map label and adInfo is its value, for example {download=1|ad|42} under
        // welcome_re_install.
        UmengAnalytics.get().sendEventWithMap("welcome_re_install", stage, adInfo);
    }

    public static void sendUM4UninstallComplete(String adInfo) {
        UmengAnalytics.get().sendEventWithMap("uninstalled_app_install", "安装完成", adInfo);
    }

    /** 带广告信息（类型|网络|位置|包名）的统计 */
    public static void sendUmeng4AdInfo(String eventKey, String adInfo) {
        UmengAnalytics.get().sendEvent(eventKey, adInfo);
    }

    // ---------- 打开方式：1 打开/下载应用，2 网页，其他为无动作 ----------

    public static boolean isDownloadAction(String openType) {
        return "1".equals(openType);
    }

    public static boolean isNoAction(String openType) {
        // Null, empty and any code other than 1 or 2 count as no action, which matches the 无 label
        // below.
        return !"1".equals(openType) && !"2".equals(openType);
    }

    public static String getOpenTypeString(String openType) {
        if ("1".equals(openType)) {
            return "应用";
        }
        return "2".equals(openType) ? "网页" : "无";
    }

    /** 广告要用系统浏览器打开（"1"） */
    public static boolean openSystemBrowser(String isSystemBrowser) {
        // Only the exact string "1" selects the system browser; "true" does not.
        return "1".equals(isSystemBrowser);
    }

    // ---------- 投放时间（秒级时间戳，空表示不限） ----------

    private static long seconds(String time, long empty) {
        // Null or whitespace-only input gives the fallback; " 100 " parses as 100, and non-numeric
        // text throws NumberFormatException out of inTime and notStarted.
        return time == null || time.trim().isEmpty() ? empty : Long.parseLong(time.trim());
    }

    public static boolean inTime(String start, String end) {
        // Both bounds are inclusive and empty bounds are open; for example, start "100" with an
        // empty end is true for any now of 100 or later.
        long now = System.currentTimeMillis() / 1000L;
        return seconds(start, Long.MIN_VALUE) <= now && now <= seconds(end, Long.MAX_VALUE);
    }

    public static boolean notStarted(String start) {
        // The test is strictly before the start; an empty start can never lie in the future, so it
        // gives false.
        return System.currentTimeMillis() / 1000L < seconds(start, Long.MIN_VALUE);
    }

    /** 默认推荐的应用包名 */
    public static String getAppKeyWithChannel(DefaultDataBean bean) {
        return bean.getAppKey();
    }
}
