/*
 * Static entry points that forward rewarded-ad calls to the plugin registered as "AdmobRewarded".
 * Each method first lets PatchProxy replace its body, then looks the plugin up again through
 * PluginUtil, casts it to IAdmobRewarded and passes the ad space id along. When no plugin is found
 * the reporting and show calls do nothing, and yomobCouldShowAd answers false.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAdmobRewarded;
import com.jalnoren.utils.PluginUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Desc AdmobRewarded 插件的静态调用入口，插件不存在时不做处理
 */
public class AdmobRewardedPao {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean yomobCouldShowAd(String adSpaceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adSpaceId}, null, changeQuickRedirect, true,
                "yomobCouldShowAd(String)", new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // The lookup runs on every call, so a plugin loaded later is picked up without caching
        // here.
        IAdmobRewarded plugin = (IAdmobRewarded) PluginUtil.INSTANCE.getPlugin("AdmobRewarded");
        if (plugin != null) {
            return plugin.yomobCouldShowAd(adSpaceId);
        }
        // No plugin means no ad can be shown.
        return false;
    }

    public static void yomobReportAdAllow(String adSpaceId) {
        if (PatchProxy.proxy(new Object[]{adSpaceId}, null, changeQuickRedirect, true, "yomobReportAdAllow(String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        IAdmobRewarded plugin = (IAdmobRewarded) PluginUtil.INSTANCE.getPlugin("AdmobRewarded");
        if (plugin != null) {
            plugin.yomobReportAdAllow(adSpaceId);
        }
    }

    public static void yomobReportAdRejected(String adSpaceId) {
        if (PatchProxy.proxy(new Object[]{adSpaceId}, null, changeQuickRedirect, true, "yomobReportAdRejected(String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        IAdmobRewarded plugin = (IAdmobRewarded) PluginUtil.INSTANCE.getPlugin("AdmobRewarded");
        if (plugin != null) {
            plugin.yomobReportAdRejected(adSpaceId);
        }
    }

    public static void yomobShowAd(String adSpaceId) {
        if (PatchProxy.proxy(new Object[]{adSpaceId}, null, changeQuickRedirect, true, "yomobShowAd(String)",
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        IAdmobRewarded plugin = (IAdmobRewarded) PluginUtil.INSTANCE.getPlugin("AdmobRewarded");
        if (plugin != null) {
            plugin.yomobShowAd(adSpaceId);
        }
    }
}
