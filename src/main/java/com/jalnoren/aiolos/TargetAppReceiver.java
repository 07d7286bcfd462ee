/*
 * Receives a broadcast carrying source-app tracking extras. Only when the broadcast names this
 * app's package and version does it pass all nine extras to CrossAppTracker and abort further
 * delivery; any other broadcast is ignored.
 */
package com.jalnoren.aiolos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 目标应用广播接收类
 */
public class TargetAppReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The constructor is package-private, so the receiver is created by code in this package
     * rather than by the system from a manifest entry.
     */
    TargetAppReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false,
                "onReceive(Context,Intent)", new Class[]{Context.class, Intent.class}, void.class).isSupported) {
            return;
        }
        // getStringExtra returns null for any absent extra, and those nulls are passed on
        // unchanged.
        String targetPackage =intent.getStringExtra("EXTRA_TARGET_APP_PACKAGENAME");
        String targetVersion =intent.getStringExtra("EXTRA_TARGET_APP_VERSION");
        String trackId =intent.getStringExtra("EXTRA_SOURCE_APP_TRACK_ID");
        String subAdPosition =intent.getStringExtra("EXTRA_SOURCE_APP_TRACK_SUB_POSITION");
        String targetCs =intent.getStringExtra("EXTRA_SOURCE_APP_TRACK_CS");
        String sourceType =intent.getStringExtra("EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE");
        String trackTime =intent.getStringExtra("EXTRA_SOURCE_APP_TRACK_CLICK_TIME");
        String sourcePackage =intent.getStringExtra("EXTRA_SOURCE_APP_PACKAGENAME");
        String sourceVersion =intent.getStringExtra("EXTRA_SOURCE_APP_VERSION");

        //判断是否是目标应用的广播
        if (AppInfo.packageName.equals(targetPackage)
                && AppInfo.versionName.equals(targetVersion)) {
            // equals is called on AppInfo's values, so a missing target extra simply fails the
            // match. The map stores each extra under its own name.
            HashMap<String,String> dataMap=new HashMap<>();
            dataMap.put("EXTRA_TARGET_APP_PACKAGENAME",targetPackage);
            dataMap.put("EXTRA_TARGET_APP_VERSION",targetVersion);
            dataMap.put("EXTRA_SOURCE_APP_TRACK_ID",trackId);
            dataMap.put("EXTRA_SOURCE_APP_TRACK_SUB_POSITION",subAdPosition);
            dataMap.put("EXTRA_SOURCE_APP_TRACK_CS",targetCs);
            dataMap.put("EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE",sourceType);
            dataMap.put("EXTRA_SOURCE_APP_TRACK_CLICK_TIME",trackTime);
            dataMap.put("EXTRA_SOURCE_APP_PACKAGENAME",sourcePackage);
            dataMap.put("EXTRA_SOURCE_APP_VERSION",sourceVersion);
            // Passes the application context rather than the one given to onReceive. The abort
            // that follows only stops lower-priority receivers when the broadcast is ordered.
            CrossAppTracker.getInstance().handleSourceAppIntent(dataMap,context.getApplicationContext());

            //丢弃广播
            this.abortBroadcast();
        }
    }
}
