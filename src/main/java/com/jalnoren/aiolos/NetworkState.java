/*
 * Singleton that answers whether the active network is connected, using the context stored by
 * init.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络是否已连接
 */
public class NetworkState {
    private static final NetworkState INSTANCE = new NetworkState();
    private Context context;

    public static NetworkState getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, not the caller's, so this singleton holds on to no
        // activity.
        this.context = context.getApplicationContext();
    }

    public boolean isConnected() {
        // Before init, and when there is no active network, the answer is false.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
