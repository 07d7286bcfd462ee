/*
 * Tests the app box, campaigns and push notices against one StandIn API: an icon list with its
 * logo zip, a new-app list, campaign entries with images, and push messages split into common and
 * specage groups. openBoxNewApps waits for the icons to be unpacked into C.Path.ICON_PATH and for
 * IconBoxManager to report enough apps. It then opens BoxActivity from the intent PlatformSystem
 * starts and returns the activity's new-app list. Between steps, tests switch installed packages
 * and the network type through TestApp, which drives the row tags, the market taps and which push
 * entry is chosen. A push request is made once a day, tracked by a keychain entry, and deleting
 * that entry lets a test act as the next day.
 */
package com.jalnoren.plugin.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.app.TestApp;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.babybusad.data.AdDataStore;
import com.jalnoren.plugin.box.activity.BoxActivity;
import com.jalnoren.plugin.box.data.cache.IconCacheStore;
import com.jalnoren.plugin.box.icon2.IconBoxManager;
import com.jalnoren.plugin.magicview.campaign.manager.CampaignManager;
import com.jalnoren.plugin.notification.push.PushNotifier;
import com.jalnoren.plugin.notification.service.ClickService;
import com.jalnoren.testing.StandIn;
import com.jalnoren.utils.KeyChainUtil;
import com.sinyee.jalnoren.Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BoxCampaignPushTest {
    /**
     * Every endpoint below shares this prefix, with the action name appended.
     */
    private static final String API = "/api/api.php/v4/";
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        // The logo zip holds one PNG per app key, named after the package, which is the file name
        // the tests wait for in ICON_PATH.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String app : new String[]{"com.example.a", "com.example.b"}) {
                out.putNextEntry(new ZipEntry(app + ".png"));
                out.write("png".getBytes());
            }
        }
        new File(server.folder, "res/icons").mkdirs();
        Files.write(new File(server.folder, "res/icons/logo.zip").toPath(), zip.toByteArray());
        // logozip and logo are relative to the server's res folder, as are the campaign img paths
        // below.
        server.put(API + "get_and_logo_list", "{\"status\":\"1\",\"data\":[{\"logozip\":\"icons/logo.zip\",\"iconBeen\":["
                + "{\"appKey\":\"com.example.a\",\"updatetime\":\"1\",\"logo\":\"icons/a.png\"},"
                + "{\"appKey\":\"com.example.b\",\"updatetime\":\"1\",\"logo\":\"icons/b.png\"}]}]}");
        server.put(API + "get_new_app", "{\"status\":\"1\",\"data\":[{\"appKey\":\"com.example.a\",\"appName\":\"A\"},"
                + "{\"appKey\":\"com.example.b\",\"appName\":\"B\"}]}");
        server.put("/res/camp/w.png", "png");
        server.put("/res/camp/c.png", "png");
        server.put(API + "campaign", "{\"status\":\"1\",\"data\":[{\"id\":\"1\",\"type\":\"1\",\"img\":\"camp/w.png\",\"code\":\"w\"},"
                + "{\"id\":\"2\",\"type\":\"2\",\"img\":\"camp/c.png\",\"code\":\"c\"}]}");
        // The common group has one app a test installs and one left uninstalled; specage holds a
        // third entry, which is used once every common app is installed.
        server.put(API + "msg_push", "{\"status\":\"1\",\"data\":{\"common\":["
                + "{\"appKey\":\"com.example.installed\",\"openType\":\"2\",\"openUrl\":\"https://example.com/1\",\"title\":\"First\"},"
                + "{\"appKey\":\"com.example.new\",\"openType\":\"2\",\"openUrl\":\"https://example.com/2\",\"title\":\"Second\",\"intro\":\"Try it\"}],"
                + "\"specage\":[{\"appKey\":\"com.example.age\",\"openType\":\"2\",\"openUrl\":\"https://example.com/3\",\"title\":\"Age\"}]}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * b's icon on disk shows the zip was unpacked. The first hasEnoughApps result is ignored, the
     * call is then polled until it returns true, and both served new apps must be in newAppList.
     */
    private static RecyclerView openBoxNewApps() throws Exception {
        StandIn.awaitMain(() -> new File(C.Path.ICON_PATH, "com.example.b.png").isFile());
        IconBoxManager.getInstance().hasEnoughApps();
        StandIn.awaitMain(() -> IconBoxManager.getInstance().hasEnoughApps());
        assertEquals(2, IconBoxManager.getInstance().newAppList.size());

        // openLocalBox only starts an intent, so the activity is built from that intent and gets
        // the same extras.
        PlatformSystem.openLocalBox();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BoxActivity.class.getName(), opened.getComponent().getClassName());
        BoxActivity box = Robolectric.buildActivity(BoxActivity.class, opened).setup().get();
        return box.findViewById(R.id.box_rv_new);
    }

    @Test
    public void boxOpensWithTheNewAppsWhoseIconsAreSynced() throws Exception {
        RecyclerView newApps = StandIn.layOut(openBoxNewApps());
        assertEquals(2, newApps.getAdapter().getItemCount());
        // a row recycled for an installed app drops the download tag
        RecyclerView.ViewHolder row = newApps.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.box_tag_download).getVisibility());
        ((TestApp) App.get()).install("com.example.b");
        // The holder built for position 0 (app a) is bound to position 1 (app b, now installed),
        // so a download tag left visible from a's row would fail the check.
        newApps.getAdapter().bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.box_tag_download).getVisibility());
    }

    @Test
    public void iconFilesWithoutTheirListAreFetchedAgainAndTheListIsSaved() throws Exception {
        // Icons from the first sync are already present. The hundred extra files, with an empty
        // saved list, form a cache that has no list, and waiting for b in the saved JSON shows the
        // list was fetched and written.
        StandIn.awaitMain(() -> new File(C.Path.ICON_PATH, "com.example.b.png").isFile());
        for (int i = 0; i < 100; i++) {
            Files.write(new File(C.Path.ICON_PATH, "com.example.x" + i + ".png").toPath(), "png".getBytes());
        }
        IconCacheStore.getInstance().saveIconListJson("");
        IconBoxManager.getInstance().requestIconLib();
        StandIn.awaitMain(() -> IconCacheStore.getInstance().getIconListJson().contains("com.example.b"));
    }

    @Test
    public void aNewAppTapOnMobileDataWithoutAMarketTipsAndOnWifiOpensTheMarket() throws Exception {
        RecyclerView newApps = StandIn.layOut(openBoxNewApps());
        // The same row 0 view (app a) is tapped twice. On mobile data with no market installed,
        // the tap shows a toast and starts nothing; with a market installed and Wi-Fi active, it
        // opens the market details URI for a.
        View tap = newApps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.box_click);
        ((TestApp) App.get()).useNetwork(ConnectivityManager.TYPE_MOBILE);
        tap.performClick();
        assertEquals("没有可用的应用市场", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(App.get()).getNextStartedActivity());

        ((TestApp) App.get()).installMarket("com.example.market");
        ((TestApp) App.get()).useNetwork(ConnectivityManager.TYPE_WIFI);
        tap.performClick();
        assertEquals("market://details?id=com.example.a", shadowOf(App.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void boxStaysClosedWithFewerThanTwoAppsAndOfflineOpensOnlyWithDefaults() {
        // With the network as set up, there are too few apps; with no active network, the answer
        // is true with resultCode 0. A channel file whose welre list is empty then turns the
        // offline answer back to false.
        assertFalse(IconBoxManager.getInstance().hasEnoughApps());
        shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(IconBoxManager.getInstance().hasEnoughApps());
        assertEquals(0, IconBoxManager.getInstance().resultCode);

        AdDataStore.getInstance().putString(AdDataStore.CHANNEL_FILE, "{\"welre\":[]}");
        assertFalse(IconBoxManager.getInstance().hasEnoughApps());
    }

    @Test
    public void campaignsAreStoredAndTheCardOneComesWithItsImage() throws Exception {
        // Campaigns arrive in the background. Type 2 is the card and comes with its code and a
        // local copy of its image, and type 1 is stored as well.
        StandIn.awaitMain(() -> CampaignManager.getInstance().getCampaignByType("2") != null);
        CampaignBean card = CampaignManager.getInstance().getCampaignByType("2");
        assertEquals("c", card.getCode());
        assertTrue(new File(card.getImgPath()).isFile());
        assertNotNull(CampaignManager.getInstance().getCampaignByType("1"));
    }

    @Test
    public void pushSkipsTheInstalledAppAndItsTapStartsClickService() throws Exception {
        ((TestApp) App.get()).install("com.example.installed");
        // Building the main activity leads to the push request, and the keychain entry appearing
        // shows that request was handled.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        StandIn.awaitMain(() -> KeyChainUtil.get().getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA") != null);
        // The app is paused and stopped before the notification with id 100 is read.
        main.pause().stop();
        NotificationManager manager = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100);
        // The installed first entry is skipped, so Second is posted, and its tap targets
        // ClickService with the open URL as the url extra.
        assertEquals("Second", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClickService.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://example.com/2", tap.getStringExtra("url"));

        // asked once a day
        int asked = server.requests().size();
        // The day's keychain entry is still present, so the server must see no new msg_push call
        // in the 300 ms after this request; requestsSince counts only the requests after the
        // earlier total.
        PushNotifier.getInstance().request();
        Thread.sleep(300);
        assertEquals(0, server.requestsSince(asked).stream().filter(r -> r.optString("path").endsWith("msg_push")).count());
    }

    @Test
    public void aLaterDayWithEveryCommonAppInstalledPushesTheAgeEntry() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        StandIn.awaitMain(() -> KeyChainUtil.get().getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA") != null);
        ((TestApp) App.get()).install("com.example.installed");
        ((TestApp) App.get()).install("com.example.new");
        // the next day asks again
        KeyChainUtil.get().deleteKeyChain("REQUEST_NOTIFICATION_SAVE_DATA");
        // With both common apps installed, no common entry is left to push, so this request should
        // post the specage entry.
        PushNotifier.getInstance().request();
        // The entry being written again shows the second request finished before the notification
        // is read.
        StandIn.awaitMain(() -> KeyChainUtil.get().getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA") != null);
        main.pause().stop();
        Notification notification = shadowOf((NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("Age", shadowOf(notification).getContentTitle().toString());
    }
}
