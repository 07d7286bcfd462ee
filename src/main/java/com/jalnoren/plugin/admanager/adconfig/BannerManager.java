/*
 * Picks which ad config a platform plugin can serve, preloads and shows banners, and receives the
 * plugins' banner callbacks, all through one lazily created instance. showBanner wraps the
 * plugin's ad view in an inflated layout, adds it to the current activity's content and records it
 * in per-activity maps. Those maps are shared with the callbacks: onCreate, onExposure and
 * onExposureDG reveal the close views, while onDismiss, removeBanner and removeAllBanners hide
 * them and drop their entries. onLeaveApp stamps a leave time and name that reportLeaveDuration
 * later consumes and clears.
 */
package com.jalnoren.plugin.admanager.adconfig;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugin.admanager.stats.BannerShowStats;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ADUtil;
import com.jalnoren.utils.AnalysisStrUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PayUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:banner管理器,应用生命周期内1次
 */
public class BannerManager implements IBannerCallback {
    /**
     * Wrapper layout per activity. Having an entry is what makes showBanner skip a second show in
     * the same activity, and only the two remove methods delete entries. Activities stay
     * referenced here until removed.
     */
    private Map<Activity, RelativeLayout> bannerLayouts = new HashMap<>();
    //付费关闭按钮
    private Map<Activity, TextView> closeButtons = new HashMap<>();
    //主动关闭广告按钮
    private Map<Activity, View> closeViews = new HashMap<>();
    //记录离开广告
    private long leaveTime = -1;
    /**
     * leaveTime is in epoch seconds, with -1 meaning no pending leave. leaveName is the platform
     * passed to onLeaveApp.
     */
    private String leaveName = null;
    //记录展示次数
    private int showCount = 0;

    /**
     * Walks the list in order and returns the first non-null bean whose platform plugin loads as
     * IBanner and whose checkBanner is true. Example: [null, bean with no plugin, bean whose
     * plugin accepts it] returns the third. It returns null for a null list or when nothing
     * matches.
     */
    public AdConfigItemBean pickBanner(List<AdConfigItemBean> adBeans) {
        if (adBeans == null) {
            LogUtil.ad("ad list null", 1);
            return null;
        }
        //匹配看有没有banner可用
        for (AdConfigItemBean adBean : adBeans) {
            if (adBean != null) {
                //无视平台、配置等直接判断调用
                String pluginCode = AdPlatformNames.getPlatformForCode(adBean.getAdvertiserType());
                IBanner iBanner = null;
                try {
                    // A failed lookup or cast is swallowed and leaves iBanner null, so that bean
                    // is skipped rather than ending the search.
                    iBanner = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(pluginCode);
                } catch (Exception e) {
                }
                if (iBanner != null) {//如果该平台可用，看该平台是否有此广告
                    if (iBanner.checkBanner(adBean)) {
                        return adBean;
                    }
                }
            }
        }
        LogUtil.ad("banner 无对应广告:" + adBeans.size(), 1);
        return null;
    }

    /**
     * Same search as pickBanner, but the plugin must cast to IOpenScreen, and its checkBanner
     * decides.
     */
    public AdConfigItemBean pickOpenScreen(List<AdConfigItemBean> adBeans) {
        if (adBeans == null) {
            LogUtil.ad("ad list null", 1);
            return null;
        }
        //匹配看有没有开屏可用
        for (AdConfigItemBean adBean : adBeans) {
            if (adBean != null) {
                //无视平台、配置等直接判断调用
                String pluginCode = AdPlatformNames.getPlatformForCode(adBean.getAdvertiserType());
                IOpenScreen iBanner = null;
                try {
                    iBanner = (IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(pluginCode);
                } catch (Exception e) {
                }
                if (iBanner != null) {//如果该平台可用，看该平台是否有此广告
                    if (iBanner.checkBanner(adBean)) {
                        return adBean;
                    }
                }
            }
        }
        LogUtil.ad("开屏 无对应广告:" + adBeans.size(), 1);
        return null;
    }

    //---------------------单例
    private static final class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialisation guarantees only one.
         */
        private static final BannerManager instance = new BannerManager();
    }

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return InstanceHolder.instance;
    }

    //---------------------Banner逻辑
    //上传上一次banner离开时长
    public void reportLeaveDuration() {
        // No leave was recorded since the last report, so there is nothing to send.
        if (leaveTime <= 0) {
            return;
        }
        // Both values are seconds. Example: left at 1000 and now 1045 gives 45, which is formatted
        // before sending. A zero or negative result sends nothing, but the state is still cleared
        // below.
        long duration = System.currentTimeMillis() / 1000 - leaveTime;
        if (duration > 0) {
            String timeStr = AnalysisStrUtil.getDuration4Analytics(duration);
            if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(leaveName)) {
                UmengAnalytics.get().sendEventWithMap(
                        "F322432A3C275B6CAC776F1409947B36", leaveName, timeStr, true);
            }
        }
        // Clearing ensures each leave is reported at most once.
        leaveTime = -1;
        leaveName = null;
    }

    //移除当前activity的banner
    public void removeBanner() {
        // Runs on the UI thread because views change. The activity is read inside run, so it is
        // whichever is current when the task executes.
        App.get().getCurAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = App.get().getCurAct();

                RelativeLayout bannerLayout = bannerLayouts.remove(activity);
                // Also removes this activity's close-button entries, so the next showBanner builds
                // a fresh paid close button.
                hideCloseViews();

                if (bannerLayout != null) {
                    bannerLayout.setVisibility(View.GONE);
                    bannerLayout.removeAllViews();
                    bannerLayout.destroyDrawingCache();
                }
            }
        });
    }

    /**
     * Empties the layout map for every activity, but hideCloseViews only touches the current
     * activity's close views on each pass.
     */
    public void removeAllBanners() {
        App.get().getCurAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerLayouts.size() > 0) {
                    for (RelativeLayout bannerLayout : bannerLayouts.values()) {
                        hideCloseViews();
                        if (bannerLayout != null) {
                            bannerLayout.setVisibility(View.GONE);
                            bannerLayout.removeAllViews();
                            bannerLayout.destroyDrawingCache();
                        }
                    }
                    bannerLayouts.clear();
                }
            }
        });
    }

    //预加载
    public void preloadBanner(final AdConfigItemBean data) {
        // A null config is rejected before any plugin lookup.
        if (data == null) {
            LogUtil.ad("banner preload error:data error", 1);
            return;
        }
        LogUtil.ad("banner start preload:" + data.getAdvertiserType() + " " + data.getAdFormat(), 1);
        String pluginCode = AdPlatformNames.getPlatformForCode(data.getAdvertiserType());
        IBanner iBanner = null;
        try {
            iBanner = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(pluginCode);
        } catch (Exception e) {
        }
        if (iBanner == null) {
            LogUtil.ad("banner preload error:" + pluginCode + " null", 1);
            return;
        }
        // The plugin exists but cannot serve this config, so preloading is skipped.
        if (!iBanner.checkBanner(data)) {
            LogUtil.ad("banner preload error: has not adformat = " + data.getAdFormat(), 1);
            return;
        }
        final IBanner finalBanner = iBanner;
        // The plugin preloads on a posted task with this as callback, so its events arrive at the
        // methods below.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                finalBanner.preloadBanner(data, BannerManager.this);
            }
        });
    }

    /**
     * 展示，注意预加载，详见IBanner接口
     *
     * @param data 使用的广告数据
     * @param type 位置类型(0按屏幕方向,1,2)
     */
    public void showBanner(AdConfigItemBean data, int type) {
        // Each early exit below except the already-shown one reports a reason through
        // BannerShowStats.
        if (data == null) {
            LogUtil.ad("banner show error:data error", 1);
            BannerShowStats.report("展示异常(数据异常)");
            return;
        }
        LogUtil.ad("banner show:" + data.getAdvertiserType() + " " + data.getAdFormat(), 1);
        App app = App.get();
        Activity activity = app.getCurAct();
        //已经显示判断
        RelativeLayout posterLayout = bannerLayouts.get(activity);
        // Only one banner per activity. A repeat call returns silently with no stats report.
        if (posterLayout != null) {
            return;
        }
        String pluginCode = AdPlatformNames.getPlatformForCode(data.getAdvertiserType());
        IBanner iBanner = null;
        try {
            iBanner = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(pluginCode);
        } catch (Exception e) {
        }
        if (iBanner == null) {
            LogUtil.ad("banner show error:" + pluginCode + "=" + data.getAdvertiserType(), 1);
            BannerShowStats.report("展示异常(" + pluginCode + "=" + data.getAdvertiserType() + ")");
            return;
        }
        TextView vipCloseBtn = null;
        // A paid close button exists only when a pay plugin is present and the pay switch is on.
        // Otherwise vipCloseBtn stays null and its slot stays empty.
        if (!PayPao.hasPayPlugin()) {
            LogUtil.ad("no show close button:no pay plugin", 1);
        } else if (PayUtil.INSTANCE.isPayOpen()) {
            vipCloseBtn = getCloseButton(type);
        } else {
            LogUtil.ad("no show close button: switch off", 1);
        }
        // A null view aborts before anything is added or recorded, so a later call can try again.
        View view = iBanner.createBannerView(data, this);
        if (view == null) {
            LogUtil.ad("banner can't create:" + pluginCode, 1);
            BannerShowStats.report("创建失败(" + pluginCode + "=" + data.getAdvertiserType() + ")");
            return;
        }
        // Inflated with the app context: the ad view goes into the content slot and the paid
        // button into the vip slot.
        RelativeLayout bannerLayout = (RelativeLayout) View.inflate(app, R.layout.view_banner, null);
        FrameLayout adContentLayout = (FrameLayout) bannerLayout.findViewById(R.id.admanager_fl_content);
        FrameLayout closeButtonLayout = (FrameLayout) bannerLayout.findViewById(R.id.admanager_fl_vip_close);
        View closeImageView = bannerLayout.findViewById(R.id.admanager_iv_close);
        adContentLayout.addView(view);
        if (vipCloseBtn != null) {
            closeButtonLayout.addView(vipCloseBtn);
        }
        bannerLayout.bringToFront();
        // Added on top of the activity's existing content, positioned by the gravity that type
        // selects.
        activity.addContentView(bannerLayout,
                ADUtil.getADLayoutParams(getLayoutGravity(type)));
        // Only this channel wires the close image to removeBanner and tracks it. Elsewhere it is
        // never tracked, so restoreCloseViews and hideCloseViews do not touch it.
        if ("A017".equals(app.channel)) {
            //使用主动关闭按钮
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeBanner();
                }
            });
            closeViews.put(activity, closeImageView);
        }
        // Recorded last, so every failure path above leaves no entry behind.
        bannerLayouts.put(activity, bannerLayout);
        BannerShowStats.report("展示调用成功");
    }

    //获取banner位置
    private int getLayoutGravity(int type) {
        if (type == 2) {
            return getTopCenterGravity();
        } else if (type == 1) {
            return getTabletGravity();
        } else {//默认
            return getDefaultGravity();
        }
    }

    //按屏幕方向
    private int getDefaultGravity() {
        if (App.get().isScreenVertical) {
            return getTabletGravity();
        } else {
            return getTopCenterGravity();
        }
    }

    //手机左上/平板上中
    private int getTabletGravity() {
        if (!UIUtil.isTablet()) {
            return ADUtil.TOP_LEFT;
        } else {
            return ADUtil.TOP_CENTER;
        }
    }

    //上中
    private int getTopCenterGravity() {
        return ADUtil.TOP_CENTER;
    }

    //获取当前activity的付费关闭按钮
    private TextView getCloseButton(int type) {
        // Cached per activity, so type only matters when the button is first created. It starts
        // GONE until restoreCloseViews shows it.
        Activity activity = App.get().getCurAct();
        TextView closeButton = closeButtons.get(activity);
        if (closeButton == null) {
            closeButton = new TextView(activity);
            closeButton.setVisibility(View.GONE);
            int closeButtonHeight = UIUtil.dip2Px(50);
            int closeButtonWidth = UIUtil.dip2Px(59);
            int closeButtonLeftMargin = UIUtil.dip2Px(4);
            //关闭按钮(x)
            UIUtil.drawBackgroundWithId(closeButton, R.mipmap.ic_close_ad);
            // Vertical placement on a phone uses the narrower 43dp vertical icon with no left
            // margin. Otherwise it is 59x50dp with a 4dp left margin, and this second background
            // replaces the first.
            if (isCloseVertical(type) && !UIUtil.isTablet()) {//竖屏(上部)
                UIUtil.drawBackgroundWithId(closeButton, R.mipmap.ic_close_ad_v);
                closeButtonWidth = UIUtil.dip2Px(43);
                closeButtonLeftMargin = 0;
            }
            FrameLayout.LayoutParams closeParams = new
                    FrameLayout.LayoutParams(closeButtonWidth, closeButtonHeight);
            closeParams.setMargins(closeButtonLeftMargin, 0, 0, 0);
            closeButton.setLayoutParams(closeParams);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                    AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                    // The listener captures the type from creation time and opens the paid
                    // verification flow.
                    VerifyPao.showVerify(7, 8410, "付费去广告", type);
                }
            });
            closeButtons.put(activity, closeButton);
        }
        return closeButton;
    }

    //是否使用竖向关闭按钮
    private boolean isCloseVertical(int type) {
        if (type == 0) {//默认屏幕方向
            return App.get().isScreenVertical;
        }
        return type == 1;
    }


    //---------------------回调
    //请求
    @Override
    public void onRequest(String orderPlatform) {
        UmengAnalytics.get().sendEvent("D7FE6AF07740AD3C39DAC493D2860B8B", orderPlatform, true);
    }

    //点击离开app
    @Override
    public void onLeaveApp(String orderPlatform) {
        LogUtil.ad("banner onLeaveApp:" + orderPlatform, 2);
        UmengAnalytics.get().sendEvent("2F69297A5EB448D6098785C5E3B21EEE", orderPlatform, true);
        // Starts the timer that reportLeaveDuration converts into a duration event.
        leaveTime = System.currentTimeMillis() / 1000;
        leaveName = orderPlatform;
    }

    //创建完成
    @Override
    public void onCreate(String orderPlatform) {
        LogUtil.ad("banner onCreate:" + orderPlatform, 2);
        UmengAnalytics.get().sendEvent("B40747BD4C6A494184D36EA01965ECBC", orderPlatform, true);
        // onCreate and onExposure both count a show, so a plugin firing both adds two.
        saveShowRecord(orderPlatform);
        restoreCloseViews();
    }

    @Override
    public void onExposure(String orderPlatform) {
        LogUtil.ad("banner onExposure:" + orderPlatform, 2);
        UmengAnalytics.get().sendEvent("3926B044BE827306583B48073651E7A4", orderPlatform, true);
        restoreCloseViews();
        saveShowRecord(orderPlatform);
    }

    //DG曝光
    @Override
    public void onExposureDG() {
        LogUtil.ad("banner onExposureDG", 2);
        restoreCloseViews();
    }

    //DG失败
    @Override
    public void onErrorDG(String orderPlatform) {
        LogUtil.ad("banner onError: dg = " + orderPlatform, 2);
    }

    /**
     * The counter is in memory and starts at 0 each process. The stored value is overwritten with
     * the running count and the latest platform.
     */
    private void saveShowRecord(String orderPlatform) {
        showCount++;
        SpUtil.putString("SDK_BANNER_SHOW_TIME", "" + showCount);
        SpUtil.putString("SDK_BANNER_SHOW_NAME", orderPlatform);
    }

    //关闭
    @Override
    public void onDismiss(String orderPlatform) {
        LogUtil.ad("banner onDismiss:" + orderPlatform, 2);
        // Hides and forgets the close views but leaves the layout mapped, so showBanner still
        // returns early for this activity until a remove call.
        hideCloseViews();
    }

    //点击
    @Override
    public void onClick(String orderPlatform) {
        LogUtil.ad("banner onClick:" + orderPlatform, 2);
        UmengAnalytics.get().sendEvent("473265EA7578AE86D5C4102D9DFB5473", orderPlatform, true);
    }

    //错误
    @Override
    public void onError(String orderPlatform, String errMsg) {
        LogUtil.ad("banner onError:" + orderPlatform + " = " + errMsg, 2);
        // The platform and error message go to analytics together.
        UmengAnalytics.get().sendEventWithMap("5AF0FDAD6B662F83584E89791B391B4C",
                orderPlatform, errMsg, true);
    }

    //显示关闭按钮
    private void restoreCloseViews() {
        // Acts on the current activity only. Each time the paid button is shown, an exposure event
        // is sent first.
        Activity activity = App.get().getCurAct();
        View closeView = closeViews.get(activity);
        if (closeView != null) {
            closeView.setVisibility(View.VISIBLE);
        }
        TextView closeButton = closeButtons.get(activity);
        if (closeButton != null) {
            UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    //隐藏付费关闭按钮和关闭按钮
    private void hideCloseViews() {
        // Uses remove rather than get so the close-view entries do not outlive the banner they
        // belong to.
        Activity activity = App.get().getCurAct();
        View closeView = closeViews.remove(activity);
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        TextView closeButton = closeButtons.remove(activity);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }

}
