/*
 * Started service that handles a tap on a push. It reads the url, appKey, type and appName extras,
 * then either launches the app or opens the link, and stops itself.
 */
package com.jalnoren.plugin.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.MarketUtil;

/**
 * 点击推送：打开链接（type 2），或打开应用、没有安装时到应用市场下载（type 1）
 */
public class ClickService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String appKey = intent.getStringExtra("appKey");
            // Only type "1" with the app installed launches it; a type "1" app that is missing
            // falls through to the link branch, the same as any other type.
            if ("1".equals(intent.getStringExtra("type")) && ApkUtil.isInstalled(appKey)) {
                ApkUtil.launchApp(appKey, false);
            } else if (!TextUtils.isEmpty(url)) {
                MarketUtil.openLink(url, appKey, intent.getStringExtra("appName"), "push", 1);
            }
        }
        // stopSelf with this startId stops only if no newer start has arrived, and
        // START_NOT_STICKY keeps the service from being restarted after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
