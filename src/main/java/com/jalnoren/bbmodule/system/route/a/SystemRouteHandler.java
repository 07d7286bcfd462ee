/*
 * Maps system-module action strings to device, storage, identity, keychain and preference lookups,
 * answering each through the reply helpers inherited from RouteHandler. Most handlers forward a
 * PlatformSystem result straight to replyString or replyBoolean. The new device id comes from
 * AiolosAnalytics instead. The preference and metadata readers choose a typed reply from a
 * parmType argument. Handlers that need a key answer RouteResult.failure() when it is null or
 * empty, and command handlers answer RouteResult.success() after their call. Actions not listed in
 * dispatch get no reply from it.
 */
package com.jalnoren.bbmodule.system.route.a;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.utils.SpUtil;

import java.util.Locale;

/**
 * 说明:系统模块路由指令管理
 */
public class SystemRouteHandler extends RouteHandler {
    public SystemRouteHandler(String target) {
        super(target);
    }

    @Override
    public void dispatch(RouteRequest request) {
        // The base class dispatch runs before the switch and before any handler reads parameters.
        super.dispatch(request);
        switch (request.action) {
            case "exit":
                exitGame();
                break;
            case "getMetaData":
                replyMetaData();
                break;
            case "getDebug":
                replyDebug();
                break;
            case "getLanguage":
                replyLanguage();
                break;
            case "getDeviceInfo":
                replyDeviceInfo();
                break;
            case "getVersionName":
                replyVersionName();
                break;
            case "getPackageName":
                replyPackageName();
                break;
            case "getCountry":
                replyCountry();
                break;
            case "getLocalMacAddress":
                replyLocalMacAddress();
                break;
            case "isTablet":
                replyIsTablet();
                break;
            case "getDeviceModel":
                replyDeviceModel();
                break;
            case "getCarrier":
                replyCarrier();
                break;
            case "getAndroidId":
                replyAndroidId();
                break;
            case "getOldDeviceId":
                replyDeviceId();
                break;
            // "getNewDeviceId" is served by the analytics Android id, while "getOldDeviceId" goes
            // to PlatformSystem.getDeviceId.
            case "getNewDeviceId":
                replyAnalyticsAndroidId();
                break;
            case "getSDTotalSize":
                replySdTotalSize();
                break;
            case "getSDCardAvailaleSize":
                replySdAvailableSize();
                break;
            case "getSDCardPath":
                replySdCardPath();
                break;
            case "getStringForKey":
                replyStoredValue();
                break;
            case "setKeyChain":
                setKeyChainValue();
                break;
            case "getKeyChain":
                replyKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChainValue();
                break;
            case "getGUID":
                replyGuid();
                break;
            default:
                break;
        }
    }

    /**
     * 获取analytics生成的AndroidId
     */
    private void replyAnalyticsAndroidId() {
        replyString(AiolosAnalytics.get().getAndroidId(App.get()));
    }

    /**
     * 获取SD卡总大小
     */
    private void replySdTotalSize() {
        // The size comes back from PlatformSystem as a string and is replied as it is, with no
        // conversion here.
        replyString(PlatformSystem.getSDTotalSize());
    }

    /**
     * 获取SD卡可用大小
     */
    private void replySdAvailableSize() {
        replyString(PlatformSystem.getSDAvailableSize());
    }

    /**
     * 获取SD卡路径
     */
    private void replySdCardPath() {
        replyString(PlatformSystem.getSDCardPath());
    }

    /**
     * 按parmType读取SpUtil中key对应的值
     */
    private void replyStoredValue() {
        // key defaults to "" so an absent key is caught by the empty check below; parmType
        // defaults to "string" when absent.
        String key = readString("key", "");
        String parmType = readString("parmType", "string");
        if (TextUtils.isEmpty(key)) {
            reply(RouteResult.failure());
            return;
        }
        // parmType is lowercased with Locale.ROOT, so "Int" or "INT" match "int" whatever the
        // device locale; any other value matches no case, and this method then sends no reply.
        switch (parmType.toLowerCase(Locale.ROOT)) {
            case "string":
                replyString(SpUtil.getString(key, ""));
                break;
            case "int":
                replyInt(SpUtil.getInt(key, 0));
                break;
            case "long":
                replyLong(SpUtil.getLong(key, 0L));
                break;
            case "double":
                // "double" reads the stored value as a float and widens it to double, so a stored
                // 0.1F comes back as about 0.10000000149.
                replyDouble(SpUtil.getFloat(key, 0.0F));
                break;
            case "boolean":
                replyBoolean(SpUtil.getBoolean(key, false));
                break;
        }
    }

    /**
     * 在keychain保存key/value
     */
    private void setKeyChainValue() {
        String key = readString("key", "");
        String value = readString("value", "");
        // Both key and value must be non-empty, so an empty value cannot be stored here; removing
        // an entry goes through deleteKeyChain instead.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            reply(RouteResult.failure());
            return;
        }
        PlatformSystem.setKeyChain(key, value);
        reply(RouteResult.success());
    }

    /**
     * 获取keyChain的value
     */
    private void replyKeyChain() {
        String key = readString("key", "");
        if (TextUtils.isEmpty(key)) {
            reply(RouteResult.failure());
            return;
        }
        replyString(PlatformSystem.getKeyChain(key));
    }

    /**
     * 删除keyChain的value
     */
    private void deleteKeyChainValue() {
        String key = readString("key", "");
        if (TextUtils.isEmpty(key)) {
            reply(RouteResult.failure());
            return;
        }
        // Success is sent after the call; this method does not check whether an entry for the key
        // was present.
        PlatformSystem.deleteKeyChain(key);
        reply(RouteResult.success());
    }

    /**
     * 获取GUID
     */
    private void replyGuid() {
        replyString(PlatformSystem.getGUID());
    }

    /**
     * 获取DeviceId
     */
    private void replyDeviceId() {
        replyString(PlatformSystem.getDeviceId());
    }


    /**
     * 获取AndroidId
     */
    private void replyAndroidId() {
        replyString(PlatformSystem.getAndroidId());
    }


    /**
     * 获取运营商
     */
    private void replyCarrier() {
        replyString(PlatformSystem.getCarrier());
    }


    /**
     * 获取设备型号
     */
    private void replyDeviceModel() {
        replyString(PlatformSystem.getDeviceModel());
    }

    /**
     * 是否是Pad平板
     */
    private void replyIsTablet() {
        replyBoolean(PlatformSystem.isTablet());
    }


    /**
     * 获取国家
     */
    private void replyCountry() {
        replyString(PlatformSystem.getCountry());
    }

    /**
     * 获取本地MAC地址
     */
    private void replyLocalMacAddress() {
        replyString(PlatformSystem.getLocalMacAddress());
    }

    private void replyPackageName() {
        replyString(PlatformSystem.getPackageName());
    }

    private void replyVersionName() {
        replyString(PlatformSystem.getVersionName());
    }


    private void replyDeviceInfo() {
        replyString(PlatformSystem.getDeviceInfo());
    }

    private void replyLanguage() {
        replyString(PlatformSystem.getLanguage());
    }


    private void replyDebug() {
        replyBoolean(PlatformSystem.getDebug());
    }

    private void exitGame() {
        // Replies success right after asking PlatformSystem to show the exit dialog; the outcome
        // of the dialog call is not checked here.
        PlatformSystem.showExitGameDialog();
        reply(RouteResult.success());
    }


    /**
     * 获取Application中MetaData标签的值
     */
    private void replyMetaData() {
        // Here the key is read with the one-argument readString, and the empty check also covers a
        // null result.
        String key = readString("key");
        if (TextUtils.isEmpty(key)) {
            reply(RouteResult.failure());
            return;
        }
        String parmType = readString("parmType", "string");
        // Same lowercased parmType switch as replyStoredValue, here reading App.get().METADATA
        // with the matching getter and defaults of "", 0, 0L, 0.0 or false. "double" calls
        // getDouble directly rather than widening a float, and an unknown type gets no reply.
        switch (parmType.toLowerCase(Locale.ROOT)) {
            case "string":
                replyString(App.get().METADATA.getString(key, ""));
                break;
            case "int":
                replyInt(App.get().METADATA.getInt(key, 0));
                break;
            case "long":
                replyLong(App.get().METADATA.getLong(key, 0L));
                break;
            case "double":
                replyDouble(App.get().METADATA.getDouble(key, 0.0));
                break;
            case "boolean":
                replyBoolean(App.get().METADATA.getBoolean(key, false));
                break;
        }
    }

}
