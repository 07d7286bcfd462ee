/*
 * Loads one splash ad into shared state, then answers display and click questions about it.
 * loadAdData fetches JSON from the international or domestic ad source, depending on
 * ApkUtil.isInternationalApp, and keeps the first parsed entry in currentAd, which most later
 * methods read. onClick throttles repeated taps, then sends ad-type entries through
 * handleOpenType, drops third-party ones, and sends the rest through reportAdClick. Both of those
 * paths can reach launchOrInstall, which stores clickInfo before openAppLink reads it. loadAdData
 * has to run first, or the other methods see no ad.
 */
package com.jalnoren.plugin.startupview.screen

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.aiolos.AiolosFacade as Aiolos
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.plugin.startupview.manager.SplashTracker
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.utils.ADUtil
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.google.gson.Gson
import jonathanfinerty.once.Once
import java.util.concurrent.TimeUnit

/**
 * 开屏广告数据加载与交互帮助类。
 * <p>
 * 负责广告拉取、点击处理、跳转映射。
 */
object StartupAdHelper {

    private const val TAG = "PluginStartupView"
    private const val clickOnceKey = "ONCE_PLUGIN_STARTUPRE_CLICK"
    private const val metaF2Key = "F2"
    private const val metaF3Key = "F3"

    /**
     * Written by launchOrInstall and later passed to MarketUtil.openLink, so openAppLink uses the
     * info from the most recent launchOrInstall, or an empty string before any.
     */
    private var clickInfo = ""
    /**
     * Set only when loadAdData parses a non-empty list, so an empty response leaves the previous
     * ad in place.
     */
    private var currentAd: ADMediaBean? = null

    fun loadAdData() {
        val withSpace = if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.getADData("1")
        } else {
            BBAdSystemPao.getADData("1")
        }
        LogUtil.i(TAG, "getdata: $withSpace")
        if (!TextUtils.isEmpty(withSpace)) {
            var json = withSpace
            // A single object is wrapped so it parses as a list
            if (withSpace.startsWith("{")) {
                json = "[$withSpace]"
            }
            val adList =
                Gson().fromJson<MutableList<ADMediaBean>>(json, AdListTypeToken().type)
            // Only the first entry is kept; for example, a response with two ads keeps the first
            // one.
            if (adList != null && adList?.isNotEmpty() == true) {
                currentAd = adList?.first()
            }
        }
    }

    fun hasAd(): Boolean {
        return currentAd != null
    }

    fun getCurrentAd(): ADMediaBean? {
        return currentAd
    }

    fun recordShowTime() {
        currentAd?.let {
            // Show time is recorded only for ads that are not independent self ads, under a key
            // built from the ad ident.
            if (!ADUtil.isIndependentSelfAd(it.mediaType)) {
                BBAdSystemPao.writeShowTime(
                    "selfad_1_${it.ident}",
                    it.updateTime,
                    it.showNum
                )
            }
        }
    }

    fun loadAdBitmap(): Bitmap? {
        return currentAd?.let {
            // Default ads read localImagePath from assets, and all other ads read it from the file
            // system.
            if (ADUtil.isDefaultAd(it.adType)) {
                BitmapUtil.getBitmapFromAssets(it.localImagePath)
            } else {
                BitmapUtil.getBitmapFromPath(it.localImagePath)
            }
        }
    }

    fun isF2Enabled(): Boolean {
        // Needs the metadata flag and also requires that the build is not a domestic-channel
        // international app.
        return App.get().METADATA.getBoolean(metaF2Key, false) && !ApkUtil.isDomesticChannelInternationalApp()
    }

    fun isF3Enabled(): Boolean {
        return App.get().METADATA.getBoolean(metaF3Key, false)
    }

    fun isSpecialChannel(): Boolean {
        return "A023_SDK" == App.get().channel || ApkUtil.isDomesticChannelInternationalApp() || ApkUtil.isInternationalApp()
    }

    fun isThirdPartyAd(): Boolean {
        return ADUtil.isThirdAd(currentAd?.adType)
    }

    fun isAd(): Boolean {
        return ADUtil.isAd(currentAd?.adType)
    }

    fun isAdOrWifi(): Boolean {
        // True for the "ad" and "thirdad" types whatever the network, and for any other type only
        // on Wi-Fi.
        return "ad" == currentAd?.adType || "thirdad" == currentAd?.adType || NetUtil.isWiFiActive()
    }

    fun loadLogoBitmap(context: Context, position: String?): Bitmap? {
        // Any position other than "CENTER", including null, picks the left logo; "CENTER" gives
        // res/img/f2_logo_center.png.
        val suffix = if ("CENTER" == position) "center" else "left"
        val path = "res/img/f2_logo_$suffix.png"
        return BitmapUtil.getBitmapFromAssets(context, path)
    }

    fun onClick() {
        // Ignores a tap when the once key was marked within the last second; each accepted tap
        // marks it again, so a double tap runs the handler only once.
        if (Once.beenDone(TimeUnit.SECONDS, 1L, clickOnceKey)) {
            return
        }
        Once.markDone(clickOnceKey)
        LogUtil.e(TAG, "click")

        // Nothing happens offline, with no ad, or with an empty appLink.
        if (!NetUtil.isNetActive() || currentAd == null || TextUtils.isEmpty(currentAd?.appLink)) {
            return
        }

        // isAd is checked before isThirdPartyAd, so an entry that passes both checks takes the
        // open-type path.
        if (isAd()) {
            handleOpenType()
            return
        }

        if (isThirdPartyAd()) {
            return
        }

        reportAdClick()
    }

    fun openAppLink() {
        if (MarketUtil.checkDownloadMarket()) {
            Aiolos.getInstance().recordEvent("4FC79383-302E-96AD-CAF6-848FEADB6468", "跳转渠道")
        } else {
            Aiolos.getInstance().recordEvent("4FC79383-302E-96AD-CAF6-848FEADB6468", "下载")
        }
        // An empty openType becomes 1; any other value is parsed as an integer.
        MarketUtil.openLink(
            currentAd!!.appLink,
            currentAd!!.appKey,
            currentAd!!.appName,
            clickInfo,
            if (TextUtils.isEmpty(currentAd!!.openType)) 1 else currentAd!!.openType.toInt()
        )
    }

    private fun handleOpenType() {
        SplashTracker.setAdClicked(true)
        val openType = currentAd?.openType
        // Open type "1" launches or installs the app with info "1|ad|<adID>", "2" opens the ad web
        // view, and any other value only marks the click.
        if ("1" == openType) {
            launchOrInstall("1|ad|${currentAd!!.adID}")
        } else if ("2" == currentAd?.openType) {
            BBAdSystemPao.addAdWebView("1")
        }
    }

    private fun reportAdClick() {
        SplashTracker.setAdLaunched(true)
        Aiolos.getInstance().recordEvent("EADB1E00-F54F-0A83-4C6E-4C1A400515AF", currentAd!!.appKey)
        // Builds a "1|<label>|<id>" string; default ads use appKey as the id and all others use
        // adID, and the label falls back to a media-age string.
        var log = "1|"
        log += if (ADUtil.isDefaultAd(currentAd!!.adType)) {
            "默认图|${currentAd!!.appKey}"
        } else if (ADUtil.isIndependentSelfAd(currentAd!!.mediaType)) {
            "独立开屏|${currentAd!!.adID}"
        } else if (ADUtil.isAllAgeSelfAd(currentAd!!.mediaType)) {
            "通龄|${currentAd!!.adID}"
        } else {
            "${ADUtil.getStrFromMediaAge(currentAd!!.mediaAge)}|${currentAd!!.adID}"
        }
        launchOrInstall(log)
    }

    private fun launchOrInstall(info: String) {
        clickInfo = info
        val appKey = currentAd!!.appKey
        // Tries the installed app first, then a downloaded package, then the metered-network
        // check, and opens the link only when none of these apply.
        if (ApkUtil.isInstalled(appKey)) {
            Aiolos.getInstance().recordEvent("4FC79383-302E-96AD-CAF6-848FEADB6468", "打开")
            ApkUtil.launchApp(appKey, false)
        } else if (ApkUtil.isDownloaded(appKey)) {
            Aiolos.getInstance().recordEvent("4FC79383-302E-96AD-CAF6-848FEADB6468", "安装")
            ApkUtil.installApkWithInfo(appKey, clickInfo)
        } else if (NetUtil.isUseTraffic()) {
            // On metered data a verification prompt is shown instead of opening the link.
            VerifyPao.showVerify(6, 8430, "开屏")
        } else {
            openAppLink()
        }
    }
}
