/*
 * Shows a splash-ad overlay and reports its lifecycle to analytics. show() posts a SplashView onto
 * the main activity's decor view, and createContainer() gives AdManagerPao a fresh RelativeLayout
 * with this controller as the callback. The ad callbacks log and send events; onError and
 * onDismissed are guarded by flags so each acts at most once per instance. onLeaveApp records when
 * and through which ad the user left, and finish() restarts the countdown, then reports and clears
 * that away time.
 */
package com.jalnoren.plugin.startupview.screen

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.startupview.view.SplashView
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.AnalysisStrUtil
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil

/**
 * Desc：开屏广告控制
 */
class OpenScreenController: IShowOpenScreenCallback {

    /**
     * 开屏广告实例
     */
    private var startupView: SplashView? = null

    /**
     * 离开app的时间点，时间戳（秒）
     */
    private var leaveAppTime: Long = -1
    /**
     * Name passed to onLeaveApp, sent with the away duration and cleared by reportDuration.
     */
    private var leaveAppName: String? = null

    /**
     * Neither flag is reset in this class, so one controller handles at most one error and one
     * dismissal.
     */
    private var hasError = false
    private var dismissed = false

    private val tag = "PluginStartupView"

    fun show() {
        UIUtil.postTaskSafely {

            val rootView = App.get().mainActivity.window.decorView as ViewGroup
            startupView = SplashView(App.get(), this)
            rootView.addView(startupView)
        }
    }

    fun createContainer(): ViewGroup {
        val container = RelativeLayout(App.get())
        AdManagerPao.showOpenScreen(container, this)
        return container
    }

    fun resume() {
        // Resume stops the countdown; finish() restarts it and pause() cancels it.
        startupView?.stopCountdown()
    }

    fun finish(){
        startupView?.startCountdown()
        reportDuration()
    }

    fun pause() {
        startupView?.cancelCountdown()
    }

    /**
     * 异步删除开屏控件界面
     */
    fun remove() {

        UIUtil.postTaskSafely {

            // The countdown is cancelled before the view is detached from the decor view.
            pause()
            startupView?.let {
                val rootView = App.get().mainActivity.window.decorView as ViewGroup
                rootView.removeView(startupView)
                it.destroyDrawingCache()
                startupView = null
            }
        }
    }

    /**
     * 报告离屏幕时长，消费
     */
    private fun reportDuration(){
        // -1 means no leave was recorded; returning here also skips the reset below.
        if (leaveAppTime <= 0) return
        // Both sides are in seconds, e.g. left at 1000 and now 1045000 ms gives 1045 - 1000 = 45.
        val leaveDuration = System.currentTimeMillis() / 1000 - leaveAppTime
        if (leaveDuration > 0) {
            val durStr = AnalysisStrUtil.getDuration4Analytics(leaveDuration)
            if (!TextUtils.isEmpty(durStr)){
                if (!TextUtils.isEmpty(leaveAppName)) {
                    UmengAnalytics.get().sendEventWithMap("F322432A3C275B6CAC776F1409947B36", leaveAppName, durStr)
                }
            }
        }
        // Cleared so a later finish() without a new onLeaveApp reports nothing.
        leaveAppTime = -1
        leaveAppName = null
    }

    /**
     * 开屏广告拉取广告接口回调
     */
    override fun onRequest(name: String) {
        LogUtil.ad("openScreen onRequest:$name",2)
        UmengAnalytics.get().sendEvent("D7FE6AF07740AD3C39DAC493D2860B8B", name, true)
    }

    /**
     * 开屏广告生成广告接口回调
     */
    override fun onCreate(name: String?) {
        LogUtil.ad("openScreen onCreate:$name",2)
        UmengAnalytics.get().sendEvent("B40747BD4C6A494184D36EA01965ECBC", name, true)
    }

    /**
     * 开屏广告通过接口回调
     */
    override fun onPass(name: String?) {
        LogUtil.ad("openScreen onPass:$name",2)
    }

    /**
     * 开屏广告点击接口回调
     */
    override fun onClick(name: String?) {
        LogUtil.ad("openScreen onClick:$name",2)
        UmengAnalytics.get().sendEvent("473265EA7578AE86D5C4102D9DFB5473", name, true)
    }

    /**
     * 开屏广告失败接口回调
     */
    override fun onError(name: String, msg: String) {
        // After an error or dismissal, later errors are ignored; a dismissal after an error still
        // runs once.
        if (hasError || dismissed) return
        hasError = true

        LogUtil.ad("openScreen onError:$name",2)
        UmengAnalytics.get().sendEventWithMap("5AF0FDAD6B662F83584E89791B391B4C", name, msg, true)

        startupView?.dismiss()
    }

    /**
     * 开屏广告离开应用回调，记录离开的时间和广告类型。
     *
     * @param name 广告类型
     */
    override fun onLeaveApp(name: String?) {
        UmengAnalytics.get().sendEvent("2F69297A5EB448D6098785C5E3B21EEE", name)

        // Stored in seconds to match the division in reportDuration.
        leaveAppTime = System.currentTimeMillis() / 1000
        leaveAppName = name
    }

    /**
     * 开屏广告消失接口回调
     */
    override fun onDismissed(name: String?) {
        if (dismissed) return
        dismissed = true

        LogUtil.ad("openScreen onDismissed:$name",2)
        // END_SPLASH goes to the game only when the nine-logo view is not shown.
        if (!StartupViewPao.isShowNineLogoView()) {
            GameCallbackManager.gameCallback("END_SPLASH")
        }
    }
}
