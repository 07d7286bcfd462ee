/*
 * Static entry points the game calls for platform actions, device and app details, and key-chain
 * storage. Most methods pass straight to a plugin's Pao class or to a utility. The rest read App's
 * state, Build, Locale or system services, so App.onCreate must have run before any call. The
 * carrier, device id and version lookups return an empty string instead of null or an exception.
 */
package com.jalnoren.bbmodule.system.jni;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalnoren.aiolos.DeviceModule;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.plugins.pao.WebViewPao;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * 游戏可调用的平台接口：设备与应用信息、钥匙串，以及交给各插件的平台操作
 */
public class PlatformSystem {

    // ---------- 平台操作 ----------

    public static boolean isOpenLocalBox() {
        // These are pure delegates to the Pao classes, and no checks are done here.
        return BoxPao.isOpenLocalBox();
    }

    public static void openLocalBox() {
        BoxPao.openLocalBox();
    }

    public static void openWebNavigator(String url, int type) {
        WebViewPao.openWebNavigator(url, type);
    }

    public static void showRest() {
        RestPao.showRest();
    }

    public static void showVerify(int kind, String place) {
        // The second argument is always 0 from here.
        VerifyPao.showVerify(kind, 0, place);
    }

    public static void showParentCenter() {
        ParentCenterPao.showParentCenter();
    }

    public static void showExitGameDialog() {
        ShutdownPao.showExitDialog();
    }

    public static void requestAdList(String type) {
        BBAdSystemPao.requestAdList(type);
    }

    public static String getADData(String kind) {
        return BBAdSystemPao.getADData(kind);
    }

    public static void handleLocalData(String type) {
        BBAdSystemPao.handleLocalData(type);
    }

    public static String getDefaultData(String kind) {
        return BBAdSystemPao.getDefaultData(kind);
    }

    // ---------- 年龄与语言 ----------

    /** 应用适合的年龄（manifest 的 APP_AGE） */
    public static String getAppAge() {
        // Bundle.getInt returns 0 when APP_AGE is missing or not stored as an int, which gives
        // "0".
        return App.get().METADATA.getInt("APP_AGE") + "";
    }

    /** 统计用的年龄：家长设置的宝宝年龄，未设置时为应用年龄 */
    public static String getAge4Umeng() {
        String age = UserUtil.getAge4SelfAd();
        // A set age such as "3" wins; an empty one falls back to getAppAge.
        return age.isEmpty() ? getAppAge() : age;
    }

    public static String getLangGroup() {
        return UIUtil.getLanguageInt() + "";
    }

    public static String getLanguage() {
        return UIUtil.getLanguage();
    }

    // ---------- 设备与应用信息 ----------

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns a JSON object string with brand, model, os, sdk and tablet keys, where sdk is a
     * number and tablet a boolean; a JSONException is rethrown as an unchecked
     * IllegalStateException, so callers need no checked handling.
     */
    public static String getDeviceInfo() {
        try {
            JSONObject info = new JSONObject();
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("tablet", isTablet());
            return info.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static TelephonyManager telephony() {
        // The service is looked up from App on every call.
        return (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrier() {
        String carrier = telephony().getNetworkOperatorName();
        return carrier == null ? "" : carrier;
    }

    public static String getAndroidId() {
        // Goes through AiolosAnalytics, which reads secure settings on each call.
        return AiolosAnalytics.get().getAndroidId(App.get());
    }

    /** 旧的设备号（IMEI），没有权限或读不到时为空 */
    public static String getDeviceId() {
        // Without permission the call throws SecurityException, which gives an empty string, and a
        // null id does the same.
        try {
            String id = telephony().getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocalMacAddress() {
        // Reads the address found during DeviceModule.init, which is empty when wlan0 gave none.
        return DeviceModule.getInstance().getTextRecord().getMacAddress();
    }

    public static boolean isTablet() {
        return UIUtil.isTablet();
    }

    public static String getPackageName() {
        return App.get().packName;
    }

    public static String getVersionName() {
        try {
            // Asks the package manager on each call, and an unknown package gives an empty string.
            return App.get().getPackageManager().getPackageInfo(App.get().packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean getDebug() {
        // Read from the application's debuggable flag in App.onCreate.
        return App.get().debug;
    }

    public static String getSDTotalSize() {
        return SDCardUtil.getSDTotalSize();
    }

    public static String getSDAvailableSize() {
        return SDCardUtil.getSDAvailableSize();
    }

    public static String getSDCardPath() {
        return SDCardUtil.getSDCardPath();
    }

    /** 首次取时生成，之后不变 */
    public static synchronized String getGUID() {
        // synchronized so that concurrent first calls cannot each create and store a different id;
        // after the first store, the saved id is returned.
        String guid = SpUtil.getString("guid", "");
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            SpUtil.putString("guid", guid);
        }
        return guid;
    }

    // ---------- 钥匙串 ----------

    public static void setKeyChain(String key, String value) {
        KeyChainUtil.get().setKeyChain(key, value);
    }

    /** 不存在时为空 */
    public static String getKeyChain(String key) {
        return KeyChainUtil.get().getKeyChain(key, "");
    }

    public static void deleteKeyChain(String key) {
        KeyChainUtil.get().deleteKeyChain(key);
    }
}
