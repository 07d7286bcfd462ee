/*
 * Application subclass that starts the app's services once per process and watches every activity.
 * onCreate reads the package meta-data, version and debug flag, and works out the orientation and
 * storage paths. It then initialises analytics and registers routes and plugins in a set order,
 * starting some of them right after registration. As its own lifecycle callback, it keeps a list
 * of live activities and tracks the current and main activity. It also pairs SessionCounter
 * acquire and release on start and stop, and forwards resume, pause, stop and main-activity exit
 * to AiolosFacade.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.jalnoren.aiolos.AiolosFacade;
import com.jalnoren.aiolos.SessionCounter;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.managers.PermissionsService;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.admanager.AdManagerPlugin;
import com.jalnoren.plugin.alarm.AlarmPlugin;
import com.jalnoren.plugin.babybusad.BBAdSystemPlugin;
import com.jalnoren.plugin.box.BoxPlugin;
import com.jalnoren.plugin.magicview.MagicViewPlugin;
import com.jalnoren.plugin.notification.NotificationPlugin;
import com.jalnoren.plugin.parentcenter.ParentCenterPlugin;
import com.jalnoren.plugin.rest.RestPlugin;
import com.jalnoren.plugin.timer.usage.UsageTimer;
import com.jalnoren.plugin.umengshare.UmengSharePlugin;
import com.jalnoren.plugin.uninstallfeedback.UninstallFeedbackPlugin;
import com.jalnoren.plugin.verify.VerifyPlugin;
import com.jalnoren.plugin.webview.WebViewPlugin;
import com.jalnoren.plugin.shutdown.ShutdownPlugin;
import com.jalnoren.plugin.startupview.StartupViewPlugin;
import com.jalnoren.bbmodule.system.route.a.PlatformRouteHandler;
import com.jalnoren.bbmodule.system.route.a.SystemRouteHandler;
import com.superdo.magina.autolayout.AutoLayout;

import adsdk.StandInAdPlatform;
import adsdk.StandInRewardedAd;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

/**
 * 应用入口：全局状态与插件注册
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs, so get() and getPhoneConf are only usable after it.
     */
    private static App instance;
    /** 是否使用 SD 卡存储 */
    public static boolean writeSDCard;

    /** manifest 中的 meta-data */
    public Bundle METADATA = new Bundle();
    public String channel = "";
    public String packName = "";
    /**
     * Stays 0, with debug false and versionName empty, when the package lookup below fails.
     */
    public int versionCode;
    public boolean isScreenVertical;
    public boolean debug;
    /** 前台 Activity */
    public Activity curActivity;
    /** 游戏主界面 */
    public Activity mainActivity;
    private final List<Activity> activities = new ArrayList<>();

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything later in onCreate that calls App.get() sees this
        // instance.
        instance = this;
        packName = getPackageName();
        String versionName = "";
        try {
            // Without GET_META_DATA the returned metaData is null, and METADATA then keeps its
            // empty Bundle.
            ApplicationInfo info = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                METADATA = info.metaData;
            }
            debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packName, 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string when the manifest has no channel entry.
        channel = METADATA.getString("channel", "");
        isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        writeSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // Set even when writeSDCard is false; a storage root of /sdcard gives /sdcard/.jalnoren/
        // and an ICON_PATH of /sdcard/.jalnoren/icon, with no trailing slash.
        C.Path.PUBLIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/.jalnoren/";
        C.Path.ICON_PATH = C.Path.PUBLIC_PATH + "icon";
        Once.initialise(this);
        // Registered before any activity exists, so every activity passes through the callbacks
        // below.
        registerActivityLifecycleCallbacks(this);
        // An empty app id is passed when the manifest lacks AIOLOS_APP_ID.
        AiolosFacade.getInstance().init(this, METADATA.getString("AIOLOS_APP_ID", ""), versionName);
        PermissionsService.get().init();
        RouteManager.register(new SystemRouteHandler("system"));
        RouteManager.register(new PlatformRouteHandler("platform"));
        // 广告系统首次加载时按家长中心是否存在决定加载哪些类型，先注册家长中心
        PluginManager.get().register("ParentCenter", new ParentCenterPlugin());
        BBAdSystemPlugin adSystem = new BBAdSystemPlugin();
        PluginManager.get().register("BBAdSystem", adSystem);
        // Some plugins are started right after they are registered; the rest are only registered
        // here.
        adSystem.start();
        PluginManager.get().register(StandInAdPlatform.NAME, new StandInAdPlatform());
        AdManagerPlugin adManager = new AdManagerPlugin();
        PluginManager.get().register("AdManager", adManager);
        adManager.start();
        PluginManager.get().register("StartupView", new StartupViewPlugin());
        PluginManager.get().register("Shutdown", new ShutdownPlugin());
        BoxPlugin box = new BoxPlugin();
        PluginManager.get().register("Box", box);
        box.start();
        MagicViewPlugin magicView = new MagicViewPlugin();
        PluginManager.get().register("MagicView", magicView);
        magicView.start();
        PluginManager.get().register("UmengShare", new UmengSharePlugin());
        UninstallFeedbackPlugin uninstallFeedback = new UninstallFeedbackPlugin();
        PluginManager.get().register("UninstallFeedback", uninstallFeedback);
        uninstallFeedback.start();
        PluginManager.get().register(StandInRewardedAd.NAME, new StandInRewardedAd());
        PluginManager.get().register("Timer", UsageTimer.getInstance());
        // The timer is a shared instance, registered under "Timer" and then initialised.
        UsageTimer.getInstance().init();
        PluginManager.get().register("Rest", new RestPlugin());
        PluginManager.get().register("Alarm", new AlarmPlugin());
        PluginManager.get().register("Verify", new VerifyPlugin());
        PluginManager.get().register("WebView", new WebViewPlugin());
        NotificationPlugin notification = new NotificationPlugin();
        PluginManager.get().register("Notification", notification);
        notification.start();
    }

    public Activity getCurAct() {
        return curActivity;
    }

    /** 最后打开且未销毁的 Activity */
    public Activity getLastAct() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static PhoneConf getPhoneConf() {
        // A new PhoneConf is built from the current display metrics on each call.
        return new PhoneConf(instance.getResources().getDisplayMetrics());
    }

    /**
     * 屏幕尺寸（按设计稿的竖版命名，与方向无关）：width、widthUnit 为短边，height、heightUnit 为长边；
     * 单位为像素和 AutoLayout 的设计单位（短边 1080）
     */
    public static class PhoneConf {
        public int width;
        public int height;
        public int widthUnit;
        public int heightUnit;
        /** 长边超出 1920 设计单位时，左右各留的边距 */
        public int marginLRUnit;

        PhoneConf(DisplayMetrics metrics) {
            // With a unit size of 2.0, 2160 by 4000 pixels gives 1080 and 2000 units and a margin
            // of (2000 - 1920) / 2 = 40; integer division turns 1921 units into 0, and anything up
            // to 1920 clamps to 0.
            float unit = AutoLayout.getUnitSize();
            width = Math.min(metrics.widthPixels, metrics.heightPixels);
            height = Math.max(metrics.widthPixels, metrics.heightPixels);
            widthUnit = Math.round(width / unit);
            heightUnit = Math.round(height / unit);
            marginLRUnit = Math.max(0, (heightUnit - 1920) / 2);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // Set on create as well as on resume, so a new activity is current before its first
        // resume.
        curActivity = activity;
        // The main activity is matched by its exact class name, so a subclass of it does not
        // match.
        if ("com.sinyee.jalnoren.Main".equals(activity.getClass().getName())) {
            mainActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start is paired with a release in onActivityStopped.
        SessionCounter.acquire();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        curActivity = activity;
        AiolosFacade.getInstance().onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AiolosFacade.getInstance().onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SessionCounter.release();
        // The counter is released before AiolosFacade hears of the stop.
        AiolosFacade.getInstance().onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removed first, so getLastAct below cannot return the activity being destroyed.
        activities.remove(activity);
        if (activity == mainActivity) {
            // 离开游戏
            AiolosFacade.getInstance().onExit(null);
            // No exit listener is passed to onExit, and tracking stops after it; clearing
            // mainActivity means this block runs once per main activity.
            AiolosFacade.getInstance().stopTracking();
            mainActivity = null;
        }
        if (activity == curActivity) {
            // Falls back to the most recently created live activity, or null when none remain.
            curActivity = getLastAct();
        }
    }
}
