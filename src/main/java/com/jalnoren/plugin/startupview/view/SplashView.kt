/*
 * Builds a startup screen that shows either an ad (a bitmap background, or a container supplied by
 * OpenScreenController for third-party ads) or a plain logo, then sizes its views for portrait or
 * landscape. The constructor inflates the layout into this view and runs initViews and then
 * bindClickListener; dismiss removes the third-party container and repeats both steps. Unless the
 * ad is third-party, initViews creates a SplashCountdown whose finish callback may send END_SPLASH
 * to the game, and the public start, stop and cancel methods forward to it. Each method body first
 * asks Robust's PatchProxy whether a hot patch handles the call, and if so returns at once or
 * returns the patch's result.
 */
package com.jalnoren.plugin.startupview.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.manager.SplashCountdown
import com.jalnoren.plugin.startupview.manager.SplashTracker
import com.jalnoren.plugin.startupview.screen.OpenScreenController
import com.jalnoren.plugin.startupview.screen.StartupAdHelper
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 启动页界面
 */
class SplashView(context: Context, private val startupSystem: OpenScreenController) : RelativeLayout(context), View.OnClickListener {
    private val logTag = "PluginStartupView"
    /**
     * Set from View.inflate with this as the parent, which attaches the layout and returns this
     * view itself; findRootChild searches from it.
     */
    private var rootView: View?
    //倒计时管理器
    private var splashCountdown: SplashCountdown? = null
    /** 缓存 View 控件  */
    private var viewCache: HashMap<Int, View?>? = null
    /** 页面控件  */
    private var backgroundView: ImageView? = null
    /**
     * These stay null until initViews or a layout method looks them up, so null means the element
     * is unused in the current ad state; callers test for null for that reason.
     */
    private var logoView: ImageView? = null
    private var adTipView: ImageView? = null
    private var channelLogo: ImageView? = null
    private var adFrame: RelativeLayout? = null
    /**
     * Holds the container created for a third-party ad so dismiss can detach it from adFrame.
     */
    private var contentView: ViewGroup? = null
    init {
        // Views must be looked up before bindClickListener, which only wires backgroundView once
        // it has been set.
        rootView = View.inflate(context, R.layout.plugin_startupre_main_activity, this)
        initViews()
        bindClickListener()
    }

    /**
     * 移除第三方广告容器并重新初始化界面
     */
    fun dismiss() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "do()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // The removal and rebuild run inside a Runnable given to UIUtil.postTaskSafely rather than
        // inline in dismiss.
        UIUtil.postTaskSafely(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "run()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
                    return
                }
                if (contentView != null && adFrame != null) {
                    adFrame!!.removeView(contentView)
                }
                initViews()
                bindClickListener()
            }
        })
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "try()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        //加载广告数据
        StartupAdHelper.loadAdData()
        // adFrame is always looked up, even on the logo path, because both layout methods size it.
        adFrame = findRootChild(R.id.iv_ad_frame)
        // All four checks must pass for the ad path; failing any one shows the normal logo and
        // resets SplashTracker.
        if (!StartupAdHelper.isF3Enabled() && !StartupAdHelper.isSpecialChannel() && StartupAdHelper.hasAd() && StartupAdHelper.isAdOrWifi()) {
            // A third-party ad still gets the logo, and its container is added to adFrame just
            // below.
            if (StartupAdHelper.isThirdPartyAd()) {
                showLogo()
            } else if (StartupAdHelper.isAd()) {
                //非第三方广告
                SplashTracker.setAdTipShown(false)
                adTipView = findRootChild(R.id.iv_ad_tip)
                adTipView!!.visibility = VISIBLE
                adTipView!!.setImageResource(R.drawable.plugin_startupre_ad_tip)
            } else {
                SplashTracker.setBackgroundShown(false)
                StartupAdHelper.recordShowTime()
            }
            // isThirdPartyAd is checked a second time here: the first branch picks tracker and
            // logo work, this one picks container versus bitmap background.
            if (StartupAdHelper.isThirdPartyAd()) {
                //第三方框架显示广告
                contentView = startupSystem.createContainer()
                adFrame!!.addView(contentView)
            } else {
                //显示广告背景图
                backgroundView = findRootChild(R.id.iv_bg)
                backgroundView!!.setImageBitmap(StartupAdHelper.loadAdBitmap())
                backgroundView!!.visibility = VISIBLE
            }
        } else {
            //普通Logo
            SplashTracker.reset()
            showLogo()
        }

        //非第三方广告时启动倒计时
        if (!StartupAdHelper.isThirdPartyAd()) {
            // Only non-third-party screens get a countdown; with a third-party ad splashCountdown
            // stays null and the public countdown methods do nothing.
            splashCountdown = SplashCountdown(object : SplashCountdown.Callback {

                override fun onFinish() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "do()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
                        return
                    }
                    LogUtil.w(logTag, "END_SPLASH")
                    // When StartupViewPao.isShowNineLogoView() is true, the countdown ends without
                    // sending END_SPLASH to the game.
                    if (!StartupViewPao.isShowNineLogoView()) {
                        GameCallbackManager.gameCallback("END_SPLASH")
                    }
                    // Clearing the reference turns later start, stop and cancel calls into no-ops
                    // through their safe calls.
                    splashCountdown = null
                }
            })
            splashCountdown!!.start()
        }

        //横竖屏适配
        if (App.get().isScreenVertical) {
            // Layout runs after the countdown starts, and both layout methods depend on which
            // views the branches above set.
            layoutPortrait()
        } else {
            layoutLandscape()
        }
    }

    private fun showLogo() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "byte()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        logoView = findRootChild(R.id.iv_logo)
        logoView!!.setImageResource(R.drawable.plugin_startupre_logo)
        logoView!!.visibility = VISIBLE
    }

    /** 绑定事件  */
    private fun bindClickListener() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "case()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        if (backgroundView != null) {
            backgroundView!!.setOnClickListener(this)
        }
    }

    /** 横屏适配显示控件  */
    private fun layoutLandscape() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "char()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        var frameWidth = 0f
        // Only when the margin unit is at least 84 does the frame get a 168 offset, and the same
        // check later shows the bbs image.
        if (App.getPhoneConf().marginLRUnit >= 84) {
            frameWidth = 2 * 84f
        }
        var right = App.getPhoneConf().heightUnit * 1.0f
        // The ad frame keeps a 1920:900 proportion of the height unit, e.g. heightUnit 1080 gives
        // right 1080 and bottom 506.25.
        val bottom = right * 900 / 1920

        LayoutUtil.adapterView4RL(adFrame, right, bottom, 0f, frameWidth, 0f, 0f)
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 825f, 403 - 68f)
        }
        if (adTipView != null) {
            LayoutUtil.adapterView4RL(adTipView, 77f, 42f, 0f, 0f, 20f, 55f)
        }

        var percent = App.getPhoneConf().heightUnit * 1.0f
        percent /= 1920
        // With heightUnit 1080, percent is 0.5625 and tvBaseline is 30.375.
        val tvBaseline = 54f * percent//离版权控件底部距离

        val tvCopyright = findRootChild<TextView>(R.id.tv_copyright)
        LayoutUtil.adapterTextSize(tvCopyright, 42)

        // right is reused here as the width left beside the ad frame, e.g. widthUnit 1920 minus
        // 506.25 minus 168 gives 1245.75, never below tvBaseline.
        right = App.getPhoneConf().widthUnit - bottom - frameWidth
        if (right < tvBaseline) {
            right = tvBaseline
        }
        LayoutUtil.adapterView4RL(tvCopyright, 0f, right, 0f, 0f, 0f, 0f)

        if (StartupAdHelper.isF2Enabled()) {
            var width = 180f * percent

            // The logo bitmap is centered when a 180-unit scaled width fits in that space,
            // otherwise left-aligned; e.g. 101.25 fits in 1245.75.
            val gravity = if (width <= right) "CENTER" else "LEFT"
            val taker = StartupAdHelper.loadLogoBitmap(App.get(), gravity)
            if (taker != null) {
                channelLogo = findRootChild(R.id.iv_channel_logo)
                channelLogo!!.setImageBitmap(taker)
                channelLogo!!.visibility = VISIBLE
            }

            if (channelLogo != null) {
                if (width <= right) {
                    // A centered logo widens to 150×1.56 scaled (131.625 at percent 0.5625),
                    // capped at the available space.
                    width = 150 * 1.56f * percent
                    if (right < width) {
                        width = right
                    }
                }

                //空间不足时不再留边距
                var paddingLeft = (right - width) * 0.5f
                var alignBottom = 0f
                // A negative padding only occurs on the left-aligned path, e.g. space 90 with
                // width 101.25; padding is then dropped and a 27 offset is used instead.
                if (paddingLeft < 0) {
                    paddingLeft = 0f
                    alignBottom = 27f
                }
                // The logo box keeps a 1.56:1 ratio of the computed width.
                LayoutUtil.adapterView4RL(channelLogo, 1.56f * width, width, alignBottom, 0f, 0f, paddingLeft)
            }
        }

        //官网标识，中文与其他语言宽度不同
        if (frameWidth > 0) {
            val bbs = findRootChild<ImageView>(R.id.iv_bbs)
            // The bbs image is 520 wide for Chinese and 298 for other languages.
            val width = if (UIUtil.getLanguage() == "zh") 520f else 298f
            LayoutUtil.adapterView4RL(bbs, width, 80f, 64f, 44f, 0f, 0f)
            bbs.visibility = VISIBLE
        }
    }

    /** 竖屏适配显示控件  */
    private fun layoutPortrait() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "else()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        val width = App.getPhoneConf().widthUnit.toFloat()
        var ratio = App.getPhoneConf().heightUnit * 1.0f
        ratio /= 1920
        // ratio scales a 1920-high design; heightUnit 1920 gives ratio 1 and tvBottom 120.
        val tvBottom = 120f * ratio

        //非第三方广告时广告区域水平居中
        var paddingX = 0f
        if (!StartupAdHelper.isThirdPartyAd()) {
            // Centers the 1520-wide ad frame; with widthUnit 1080 and ratio 1, paddingX is -220,
            // pushing equal amounts past both edges.
            paddingX = -(1520 * ratio - width) / 2
        }
        LayoutUtil.adapterView4RL(adFrame, 1520 * ratio, 1800 * ratio, paddingX, 0f, paddingX, 0f)
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 676f, 424f - 68f)
        }

        if (adTipView != null) {
            // Subtracting paddingX keeps the tip inside the visible screen, e.g. 25 - (-220) =
            // 245.
            LayoutUtil.adapterView4RL(adTipView, 96f, 52f, 0f, 0f, 25 - paddingX, 25f)
        }

        val tvCopyright = findRootChild<TextView>(R.id.tv_copyright)
        LayoutUtil.adapterTextSize(tvCopyright, 36)
        LayoutUtil.adapterView4RL(tvCopyright, width, tvBottom)
        if (StartupAdHelper.isF2Enabled()) {
            val taker = StartupAdHelper.loadLogoBitmap(App.get(), "LEFT")
            if (taker != null) {
                channelLogo = findRootChild(R.id.iv_channel_logo)
                channelLogo!!.setImageBitmap(taker)
                channelLogo!!.visibility = VISIBLE
            }

            if (channelLogo != null) {
                //广告区域下方剩余高度，不小于版权控件高度
                var bottom = App.getPhoneConf().heightUnit - 1800 * ratio
                // With heightUnit 1920 and ratio 1, the space below the 1800-high frame is exactly
                // the 120 floor.
                if (bottom < tvBottom) {
                    bottom = tvBottom
                }
                LayoutUtil.adapterView4RL(channelLogo, 412f, 264f, 27f, 0f, 0f, bottom)
            }
        }
    }

    /** 开始倒计时  */
    fun startCountdown() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "if()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // The safe call makes this a no-op when no countdown exists or it has already finished.
        splashCountdown?.start()
    }

    /** 停止倒计时  */
    fun stopCountdown() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "for()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        splashCountdown?.stop()
    }

    /** 取消倒计时  */
    fun cancelCountdown() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "int()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        splashCountdown?.cancel()
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, "onClick(View)", arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // Only clicks on the ad background are forwarded to StartupAdHelper.onClick;
        // bindClickListener registers no other view.
        if (view == backgroundView) {
            LogUtil.i(logTag, "onclick")
            StartupAdHelper.onClick()
        }
    }

    /**
     * 依据id，检索界面布局控件
     */
    private fun <T : View> findRootChild(id: Int): T {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, "if(int)", arrayOf(Int::class.javaPrimitiveType!!), View::class.java)
        if (result.isSupported) {
            return result.result as T
        }
        // The cast to T is unchecked, so a mismatch between the id and the requested type surfaces
        // where the result is used.
        return rootView!!.findViewById<View>(id) as T
    }

    /**
     * 获取缓存 View
     */
    fun getCachedView(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, "do(int)", arrayOf(Int::class.javaPrimitiveType!!), View::class.java)
        if (result.isSupported) {
            return result.result as View?
        }
        // The map is created lazily on first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup result is stored but not treated as cached, so missing ids are searched
        // again each call.
        var view: View? = viewCache!![id]
        if (view != null) {
            return view
        }
        // Searches from this view, which is the same object rootView holds.
        view = findViewById(id)
        viewCache!![id] = view
        return view
    }

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "new()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
            return
        }
        // Only empties the map; the views themselves are untouched.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
