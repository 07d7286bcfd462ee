/*
 * Tests the banner flow against an ad config served by StandIn, where items are grouped under
 * format keys: key 17 holds banner items and key 1 general ones. BannerManager skips items whose
 * platform plugin is absent, adds a banner layout to the activity's content frame and removes it
 * again, and showing a banner a second time leaves one banner in place. bannerCount measures this
 * by counting visible content children that contain the banner frame. Further tests cover the
 * error for an empty banner group, the time-away report after a banner sends the child out of the
 * app, and how codes 2 and 12 map to a platform name by channel.
 */
package com.jalnoren.plugin.admanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.adconfig.AdConfigLoader;
import com.jalnoren.plugin.admanager.adconfig.AdPlatformNames;
import com.jalnoren.plugin.admanager.adconfig.BannerManager;
import com.jalnoren.plugin.admanager.listener.AdConfigListener;
import com.jalnoren.testing.StandIn;
import com.sinyee.jalnoren.Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * The shared server lives for the whole class, so a body put here by one test is what later
     * tests in the class receive.
     */
    private static final String CONFIG = "/api/ad/config";
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        // Key 17 lists a type 2 banner before a type 99 one, and key 1 a general type 99 item; the
        // pick test relies on type 2 being passed over.
        server.put(CONFIG, "{\"status\":\"1\",\"data\":[{\"17\":[{\"advertiserType\":\"2\",\"adFormat\":\"7\"},"
                + "{\"advertiserType\":\"99\",\"adFormat\":\"7\"}],\"1\":[{\"advertiserType\":\"99\",\"adFormat\":\"1\"}]}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Counts only direct children of android.R.id.content that are visible and contain the banner
     * frame, so a removed or hidden banner counts as zero and two added layouts count as two.
     */
    private static int bannerCount(Main main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        int banners = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).findViewById(R.id.admanager_fl_content) != null
                    && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                banners++;
            }
        }
        return banners;
    }

    @Test
    public void startingTheMainActivityShowsTheBannerAndRemoveTakesItAway() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The banner appears only after the config request returns, away from the test thread, so
        // the count is polled until exactly one banner is present.
        StandIn.awaitMain(() -> bannerCount(main) == 1);
        BannerManager.getInstance().removeBanner();
        // Idling the main looper lets any removal work queued there finish before the banners are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bannerCount(main));
    }

    @Test
    public void pickSkipsItemsWhosePlatformPluginIsAbsentAndShowingTwiceAddsNothing() throws Exception {
        List<AdConfigItemBean> items = Arrays.asList(new AdConfigItemBean("2", "7"), new AdConfigItemBean("99", "7"));
        // Given items of type 2 and 99, type 2 is passed over and 99 is returned; a list holding
        // only type 13 gives null rather than throwing.
        AdConfigItemBean picked = BannerManager.getInstance().pickBanner(items);
        assertEquals("99", picked.getAdvertiserType());
        assertNull(BannerManager.getInstance().pickBanner(Arrays.asList(new AdConfigItemBean("13", "7"))));

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        StandIn.awaitMain(() -> bannerCount(main) == 1);
        // Showing the item that is already on screen must not add a second layout, so the count
        // stays at one.
        BannerManager.getInstance().showBanner(picked, 0);
        assertEquals(1, bannerCount(main));
    }

    @Test
    public void emptyBannerListReportsAnErrorAndStillHandsOnTheGeneralItems() throws Exception {
        // An empty banner array next to a non-empty general array.
        server.put(CONFIG, "{\"status\":\"1\",\"data\":[{\"17\":[],\"1\":[{\"advertiserType\":\"99\",\"adFormat\":\"1\"}]}]}");
        List<String> errors = new ArrayList<>();
        List<List<AdConfigItemBean>> general = new ArrayList<>();
        // onBannerItems does nothing because the error is the expected result for the banner
        // group.
        AdConfigLoader.get().requestAdConfig(new AdConfigListener() {
            @Override
            public void onError(String msg) {
                errors.add(msg);
            }

            @Override
            public void onItems(List<AdConfigItemBean> items) {
                general.add(items);
            }

            @Override
            public void onBannerItems(List<AdConfigItemBean> items) {
            }
        });
        // The error arrives asynchronously, so the list is polled until the message is there.
        StandIn.awaitMain(() -> !errors.isEmpty());
        assertEquals(Arrays.asList("response banner data empty"), errors);
        assertNotNull(general.get(general.size() - 1));
        // Afterwards the endpoint answers status 0, so later tests in this class no longer receive
        // the banner items put in startServer.
        server.put(CONFIG, "{\"status\":\"0\"}");
    }

    @Test
    public void comingBackToTheGameReportsHowLongABannerKeptTheChildAway() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        // The exit is recorded under this banner name; the main activity is then paused for 1100
        // ms and resumed, which falls in the 0-5s bucket of the reported event.
        BannerManager.getInstance().onLeaveApp("CustomBanner");
        main.pause();
        Thread.sleep(1100);
        main.resume();
        assertTrue(ShadowLog.getLogsForTag("UmengAnalytics").stream()
                .anyMatch(log -> log.msg.equals("F322432A3C275B6CAC776F1409947B36 {CustomBanner=0-5s} true")));
    }

    @Test
    public void codesTwoAndTwelveChooseThePlatformByChannel() {
        // Under channel A023 both codes map to the same name, while under A001 code 12 maps to
        // another, so the code alone does not fix the platform.
        App.get().channel = "A023";
        assertEquals("Skydex", AdPlatformNames.getPlatformForCode("2"));
        assertEquals("Skydex", AdPlatformNames.getPlatformForCode("12"));
        App.get().channel = "A001";
        assertEquals("BaiduMobAds", AdPlatformNames.getPlatformForCode("12"));
    }
}
