/*
 * Listens for permission results through RequestPermissionResultManager and sends an analytics
 * event when the storage write permission is granted or denied. init must run before any results
 * arrive, since it is what registers the singleton as a listener. Results for every other
 * permission are ignored.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionListener;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;

/**
 * 权限申请服务类
 */
public class PermissionsService implements RequestPermissionListener {

    /**
     * 单例方法
     */
    public static PermissionsService get() {
        return Holder.INSTANCE;
    }

    /**
     * 静态内部类
     */
    private static class Holder {
        private final static PermissionsService INSTANCE = new PermissionsService();
    }


    public void init() {
        //注册监听器
        RequestPermissionResultManager.get().registerLintener(this);
    }

    @Override
    public void success(String permission) {
        //如果允许了存储权限，上报统计
        if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LogUtil.t("success");
            // Both branches send the same event id and category and differ only in the value: "允许"
            // when granted here, "拒绝" in cancel.
            UmengAnalytics.get().sendEventWithMap("B5A431A8B662B061564549892CBF1615",
                    "系统",
                    "允许");

        }
    }

    @Override
    public void cancel(String permission) {

        if (TextUtils.equals(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LogUtil.t("cancel");
            UmengAnalytics.get().sendEventWithMap("B5A431A8B662B061564549892CBF1615",
                    "系统",
                    "拒绝");

        }
    }
}
