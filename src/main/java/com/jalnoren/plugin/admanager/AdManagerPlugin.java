/*
 * Drives config-based ads. start() hooks activity resumes and then requests the ad config, with
 * this object as the listener. The config callbacks store the open-screen items and a banner
 * picked from the banner items; that banner is preloaded and shown whenever the main activity is
 * in front, both when it arrives and on each later resume. Showing an open screen picks an item
 * again from the stored items. It then hands the item to the plugin registered under the platform
 * name derived from the item's advertiser type code, and that plugin must implement IOpenScreen.
 */
package com.jalnoren.plugin.admanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.adconfig.AdConfigLoader;
import com.jalnoren.plugin.admanager.adconfig.AdPlatformNames;
import com.jalnoren.plugin.admanager.adconfig.BannerManager;
import com.jalnoren.plugin.admanager.listener.AdConfigListener;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PluginUtil;

import java.util.List;

/**
 * 广告管理插件（"AdManager"）：启动时请求广告配置，选出横幅并在游戏主界面展示；第三方开屏由它选出平台
 */
public class AdManagerPlugin implements IAdManager, AdConfigListener {
    /**
     * Set by onItems. It stays null until the config arrives, and the listener contract allows
     * null there too.
     */
    private List<AdConfigItemBean> openScreenItems;
    /**
     * Banner picked from the latest banner config. While it is null, showBanner does nothing.
     */
    private AdConfigItemBean banner;

    public void start() {
        // The callbacks are registered before the config is requested. A banner that arrives later
        // is therefore shown immediately and again on every resume of the main activity.
        App.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // 回到游戏主界面：报告横幅点击后离开应用的时长
                if (activity == App.get().mainActivity) {
                    BannerManager.getInstance().reportLeaveDuration();
                }
                // Runs on every resume. showBanner itself ignores screens other than the main
                // activity, so resuming another screen shows nothing.
                showBanner();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        AdConfigLoader.get().requestAdConfig(this);
    }

    /** 当前在游戏主界面时展示选出的横幅 */
    private void showBanner() {
        App app = App.get();
        // Each check blocks a case: no banner picked yet, a main activity not yet created, or
        // another activity in front.
        if (banner != null && app.mainActivity != null && app.getCurAct() == app.mainActivity) {
            BannerManager.getInstance().showBanner(banner, 0);
        }
    }

    @Override
    public void onError(String msg) {
        LogUtil.ad("ad config: " + msg, 2);
    }

    @Override
    public void onItems(List<AdConfigItemBean> items) {
        openScreenItems = items;
    }

    @Override
    public void onBannerItems(List<AdConfigItemBean> items) {
        // Replaces any earlier banner. If nothing usable is picked, the result is null and no
        // preload or display happens.
        banner = BannerManager.getInstance().pickBanner(items);
        if (banner != null) {
            BannerManager.getInstance().preloadBanner(banner);
            showBanner();
        }
    }

    @Override
    public boolean isOpenScreenReady() {
        // Ready only after onItems delivered a non-null list and a pick from it succeeds.
        // showOpenScreen runs the same pick again.
        return openScreenItems != null && BannerManager.getInstance().pickOpenScreen(openScreenItems) != null;
    }

    @Override
    public void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback) {
        AdConfigItemBean item = BannerManager.getInstance().pickOpenScreen(openScreenItems);
        if (item == null) {
            callback.onError("", "no open screen");
            return;
        }
        // The advertiser type code is mapped to a platform plugin name. The plugin is fetched
        // without an existence check and cast to IOpenScreen.
        String platform = AdPlatformNames.getPlatformForCode(item.getAdvertiserType());
        ((IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(platform)).showOpenScreen(item, container, callback);
    }
}
