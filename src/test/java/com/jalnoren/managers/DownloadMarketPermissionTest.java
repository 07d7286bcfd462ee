/*
 * Runs Robolectric checks on four app paths, reading the results through framework shadows and the
 * analytics log. A direct APK link is queued on the download manager and, once its completion
 * broadcast is handled, handed to the package installer. A channel opens its own market, a denied
 * storage permission is reported, and a rewarded ad becomes showable only after the main looper
 * runs. statistics joins everything logged under the analytics tag, so each test can look for an
 * expected event line with a substring check.
 */
package com.jalnoren.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.AdmobRewardedPao;
import com.jalnoren.utils.MarketUtil;
import com.sinyee.jalnoren.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DownloadMarketPermissionTest {

    /**
     * Joins every message logged under the analytics tag with newlines, so an expected event line
     * can be found with contains; earlier events in the same test still match later.
     */
    private static String statistics() {
        return ShadowLog.getLogsForTag("UmengAnalytics").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void aDirectApkLinkDownloadsThenInstallsWithStatistics() {
        // The 77 at the end of the pipe-separated fourth argument reappears in both expected
        // statistics lines, tying the start and finish events to this call.
        MarketUtil.openLink("http://127.0.0.1:18081/res/game.apk", "com.example.game", "Game", "1|ad|77", 1);
        assertTrue(statistics().contains("D5DF1AE929D342BF75BA5DE593AE1624 77 true"));
        DownloadManager manager = (DownloadManager) App.get().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        // The shadow gives no id up front, so ids are probed from 0 upward until one has a
        // request; the cap of 100 ends the loop even if no id matches.
        long id = 0;
        while (downloads.getRequest(id) == null && id < 100) {
            id++;
        }
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("http://127.0.0.1:18081/res/game.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("com.example.game.apk"));

        // The status is set before the completion broadcast, and the broadcast carries the probed
        // id; idling the main looper lets the receiver run before the assertions below.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        App.get().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(statistics().contains("CEBB467BBF3665B9C0884C96883893B8 77 true"));
        // The install step is an ACTION_VIEW intent with the APK MIME type, pointing at the same
        // file name the download was given.
        Intent install = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("com.example.game.apk"));
    }

    @Test
    public void theMarketChannelOpensItsMarketFromTheAsset() throws Exception {
        // The expected package and URL prefix are read from the same asset data the code uses, so
        // the test follows that asset; the channel A016 is set before openOtherMarket.
        JSONObject market = new JSONObject(MarketManager.get().getOppoOpenAppData());
        App.get().channel = "A016";
        MarketUtil.openOtherMarket("com.example.game");
        Intent opened = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(market.getString("marketPackage"), opened.getPackage());
        // detailUrl is a prefix, and the package name is appended straight after it with no
        // separator.
        assertEquals(market.getString("detailUrl") + "com.example.game", opened.getDataString());
    }

    @Test
    public void aDeniedStoragePermissionIsReported() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Request code 1 with the storage permission denied should log the event below, whose map
        // names the system denial.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(statistics().contains("B5A431A8B662B061564549892CBF1615 {系统=拒绝}"));
    }

    @Test
    public void rewardedAdsShowThroughTheRegisteredPlugin() {
        // After setup the rewarded ad is not yet showable; it becomes showable only once queued
        // main-looper work has run.
        Robolectric.buildActivity(Main.class).setup();
        assertFalse(AdmobRewardedPao.yomobCouldShowAd("reward-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdmobRewardedPao.yomobCouldShowAd("reward-1"));
        // Showing the ad opens a dialog and uses the ad up, so the same id reports not showable
        // while it is on screen.
        AdmobRewardedPao.yomobShowAd("reward-1");
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(AdmobRewardedPao.yomobCouldShowAd("reward-1"));
    }
}
