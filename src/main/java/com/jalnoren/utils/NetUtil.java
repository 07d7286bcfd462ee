/*
 * Reports connectivity from the connectivity service's active network, with isNetActive delegated
 * to NetworkUtil. getNetString turns the Wi-Fi and mobile checks into a label for statistics.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.aiolos.NetworkUtil;
import com.jalnoren.app.App;

/**
 * 网络状态
 */
public class NetUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as having no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetActive() {
        return NetworkUtil.isNetworkAvailable(App.get());
    }

    public static boolean isWiFiActive() {
        NetworkInfo info = activeNetwork();
        // Needs both a connected state and the Wi-Fi type, so a network that is still connecting
        // counts as inactive.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 正在使用移动数据 */
    public static boolean isUseTraffic() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 统计用的网络名称 */
    public static String getNetString() {
        // Wi-Fi is checked first; anything other than connected Wi-Fi or mobile, such as Ethernet
        // or no network, gives "none".
        if (isWiFiActive()) {
            return "wifi";
        }
        return isUseTraffic() ? "mobile" : "none";
    }
}
