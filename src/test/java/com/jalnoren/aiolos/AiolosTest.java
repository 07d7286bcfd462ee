/*
 * Robolectric tests of the analytics code against a local StandIn HTTP server shared by the whole
 * class. The server starts once with an area reply. Each test resets SessionCounter, restores the
 * log reply and waits for the area lookup to finish. Tests drive Main through its lifecycle,
 * record events, module visits and tracks, then read cache files in the app files dir or the
 * requests the server saw.
 */
package com.jalnoren.aiolos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.testing.StandIn;
import com.sinyee.jalnoren.Main;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiolosTest {
    private static final String LOG_PATH = "/index.php/Api/Log/revice";
    private static StandIn server;
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        // The data field is a JSON array inside a string; areaLookupFillsTheCountryFromTheServer
        // shows that its first, third and fourth items become country, city and carrier.
        server.put("/area", "{\"status\":\"1\",\"data\":\"[\\\"CN\\\",\\\"GD\\\",\\\"SZ\\\",\\\"CMCC\\\"]\"}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // activities of earlier tests in this sandbox were left started
        Field count = SessionCounter.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(null, 0);
        // Restored every time because uploadThatCannotCompleteKeepsTheCaches removes it.
        server.put(LOG_PATH, "{\"status\":\"1\"}");
        // Blocks until the carrier is no longer the not-set placeholder, so every test starts with
        // the area known.
        StandIn.await(() -> !"未设置".equals(AreaLogic.getInstance().getCarrier()));
    }

    private List<String> lines(String cacheName) throws Exception {
        File file = new File(context.getFilesDir(), cacheName);
        return file.exists() ? Files.readAllLines(file.toPath()) : Collections.emptyList();
    }

    /**
     * Counts uploads actually sent: POST requests to the log path over the server's whole run.
     */
    private long posts() throws Exception {
        return server.requests().stream()
                .filter(r -> "POST".equals(r.optString("method")) && LOG_PATH.equals(r.optString("path"))).count();
    }

    @Test
    public void areaLookupFillsTheCountryFromTheServer() {
        assertEquals("CN", AreaLogic.getInstance().getCountry());
        assertEquals("SZ", AreaLogic.getInstance().getCity());
        assertEquals("CMCC", AreaLogic.getInstance().getCarrier());
    }

    @Test
    public void recordedEventIsCachedAndStoppingAsksTheLogServer() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        AiolosAnalytics.get().recordEvent("event-one", "label");
        // The event is on disk as soon as it is recorded, before any upload.
        assertTrue(String.join("\n", lines("event.cache")).contains("\"eid\":\"event-one\""));

        int before = server.requests().size();
        // Pausing and stopping Main starts the upload, which sends a GET to the log path; only
        // requests after the before count are checked.
        main.pause().stop();
        StandIn.await(() -> server.requestsSince(before).stream()
                .anyMatch(r -> "GET".equals(r.optString("method")) && LOG_PATH.equals(r.optString("path"))));
    }

    @Test
    public void uploadThatCannotCompleteKeepsTheCaches() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        // With the log path no longer served, that GET does not succeed.
        server.remove(LOG_PATH);
        AiolosAnalytics.get().recordEvent("kept-on-404");
        int before = server.requests().size();
        main.pause().stop();
        StandIn.await(() -> server.requestsSince(before).stream()
                .anyMatch(r -> LOG_PATH.equals(r.optString("path"))));
        // Gives the unfinished upload time to settle before the cache is read.
        Thread.sleep(300);
        assertTrue(String.join("\n", lines("event.cache")).contains("kept-on-404"));
        // No POST means the events were never sent, and the cache still holds them.
        assertEquals(0, posts());
    }

    @Test
    public void moduleVisitAndCustomDataReachTheModuleCache() throws Exception {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        AiolosFacade.getInstance().enterModule("parent");
        AiolosFacade.getInstance().setCustomData("uco", "3");
        AiolosFacade.getInstance().exitModule("parent");
        main.pause().stop();
        String cache = String.join("\n", lines("module_parent.cache"));
        assertTrue(cache, cache.contains("\"uco\":\"3\""));
        assertTrue(cache, cache.contains("\"eex\""));
    }

    @Test
    public void startTrackWritesFlowAndUtmRecords() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        AiolosAnalytics.get().startTrack("box", "icon", "com.example.other");
        // onStop flushes both caches; the newest entry of each holds the target package, as aim in
        // the flow cache and uto in the UTM cache.
        AiolosFacade.getInstance().onStop();
        JSONArray flow = EventTracker.getInstance().readCache();
        assertEquals("com.example.other", flow.getJSONObject(flow.length() - 1).getString("aim"));
        JSONArray utm = CrossAppTracker.getInstance().readCachedEvents();
        assertEquals("com.example.other", utm.getJSONObject(utm.length() - 1).getString("uto"));
    }

    @Test
    public void flowCacheKeepsEveryBatch() throws Exception {
        EventTracker tracker = EventTracker.getInstance();
        tracker.clearCache();
        tracker.addEvent("first", "a", "com.example.one");
        // Each flush appends its batch as one element, so two flushes give two elements and the
        // second holds tr1 "second".
        tracker.flush();
        tracker.addEvent("second", "b", "com.example.two");
        tracker.flush();
        JSONArray flow = tracker.readCache();
        assertEquals(2, flow.length());
        assertEquals("second", flow.getJSONObject(1).getString("tr1"));
        tracker.clearCache();
        // After clearCache, readCache gives null rather than an empty array.
        assertNull(tracker.readCache());
    }

    @Test
    public void anEventAddedWhileAFlushWritesItsBatchIsKeptForTheNextFlush() throws Exception {
        EventTracker tracker = EventTracker.getInstance();
        tracker.clearCache();
        tracker.addEvent("first", "a", "com.example.one");
        Thread flush = new Thread(tracker::flush);
        Thread late = new Thread(() -> tracker.addEvent("late", "b", "com.example.two"));
        // the flush waits for the cache file while the late event comes in
        synchronized (FileUtil.class) {
            flush.start();
            // Waits until the flush thread is stuck on the FileUtil class lock held here.
            StandIn.await(() -> flush.getState() == Thread.State.BLOCKED);
            late.start();
            // addEvent may or may not need that lock, so either blocked or finished is accepted.
            StandIn.await(() -> late.getState() == Thread.State.BLOCKED || late.getState() == Thread.State.TERMINATED);
        }
        flush.join();
        late.join();
        tracker.flush();
        // Two elements, one per flush: the late event was neither lost nor folded into the batch
        // that was being written.
        assertEquals(2, tracker.readCache().length());
    }

    @Test
    public void aCrashIsHandedOnAtOnceWhenTheLogServerCannotBeReached() throws Exception {
        String logServer = AppInfo.logServer;
        // Binding port 0 picks a free port, and closing the socket at the end of the try leaves a
        // port that refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppInfo.logServer = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            long start = System.currentTimeMillis();
            CrashManager.get().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
            // The handler must return within 2.5 seconds even though the log server cannot be
            // reached.
            assertTrue(System.currentTimeMillis() - start < 2500);
        } finally {
            AppInfo.logServer = logServer;
        }
    }

    @Test
    public void lineValidatorAcceptsJsonObjectAndArrayLinesOnly() {
        LineValidator validator = new LineValidator();
        assertTrue(validator.isValid("{\"eid\":\"x\"}"));
        assertTrue(validator.isValid("[{\"tr1\":\"x\"}]"));
        // A cut-off object and plain text are both rejected; only whole JSON objects and arrays
        // pass.
        assertFalse(validator.isValid("{\"eid\":"));
        assertFalse(validator.isValid("plain text"));
    }
}
