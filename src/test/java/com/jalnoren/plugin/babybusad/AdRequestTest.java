/*
 * Tests the ad list flow against StandIn, which serves an ad list grouped by adType together with
 * the image and zip files it references. requestAdList fetches the list and downloads those files,
 * and getAdValue returns per-type JSON built from the stored ads and their local paths. An ad
 * whose show limit is used up is no longer returned, an entry with an endTime of 1000 is left out
 * of the welcome list, and zip resources are unpacked into the ad's folder. Downloads run off the
 * test thread, so each test polls getAdValue with StandIn.await until the expected ident or a
 * non-empty value appears. Other tests cover the default startup ad when nothing has been
 * requested, the ad key format, and the link a click opens.
 */
package com.jalnoren.plugin.babybusad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.plugin.babybusad.request.AdRequestManager;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.testing.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        server.put("/res/img/s1.png", "png");
        server.put("/res/img/rest.png", "png");
        server.put("/res/img/w4.png", "png");
        // Each zip holds one entry of four bytes of text, and only the unpacked file names are
        // checked.
        writeZip(new File(server.folder, "res/zip/audio.zip"), "sound.mp3");
        writeZip(new File(server.folder, "res/zip/custom.zip"), "welcome.png");
        // Image and zip paths are relative to the server's res folder, where the files above were
        // put. adType 1 holds one ad with start and end times and one without; 10 is a rest ad
        // with zipped audio; 4 lists welcome ads under specage instead of ad; 11 is a custom ad
        // with a pzip.
        server.put("/api/ad/list", "{\"status\":\"1\",\"data\":["
                + "{\"adType\":\"1\",\"ad\":["
                + "{\"id\":\"101\",\"ident\":\"s-old\",\"image\":\"img/s1.png\",\"startTime\":\"100\",\"endTime\":\"1000\"},"
                + "{\"id\":\"102\",\"ident\":\"s-live\",\"image\":\"img/s1.png\",\"verticalImage\":\"img/s1.png\",\"showNum\":\"1\",\"updateTime\":\"7\","
                + "\"openUrl\":\"https://example.com/live\",\"isSystemBrowser\":\"1\"}]},"
                + "{\"adType\":\"10\",\"ad\":[{\"id\":\"1001\",\"ident\":\"r1\",\"image\":\"img/rest.png\",\"verticalImage\":\"img/rest.png\","
                + "\"audio\":\"zip/audio.zip\",\"openType\":\"0\"}]},"
                + "{\"adType\":\"4\",\"specage\":["
                + "{\"id\":\"401\",\"ident\":\"w-old\",\"image\":\"img/w4.png\",\"endTime\":\"1000\",\"openUrl\":\"market://details?id=com.example.old\"},"
                + "{\"id\":\"402\",\"ident\":\"w-live\",\"image\":\"img/w4.png\",\"openUrl\":\"https://example.com/w\",\"isSystemBrowser\":\"1\"}]},"
                + "{\"adType\":\"11\",\"ad\":[{\"id\":\"1101\",\"ident\":\"c1\",\"pzip\":\"zip/custom.zip\",\"updateTime\":\"1\"}]}"
                + "]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * The zip stream is closed before its bytes are read, because closing writes the end of the
     * archive; mkdirs makes sure the target folder exists before the write.
     */
    private static void writeZip(File file, String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write("data".getBytes(StandardCharsets.UTF_8));
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes.toByteArray());
    }

    private static String adValue(String type) {
        return AdRequestManager.getInstance().getAdValue(type);
    }

    @Test
    public void startupAdListGivesTheLiveAdWithItsDownloadedImage() throws Exception {
        BBAdSystemPao.requestAdList("0");
        // Polling until the live ident appears means the ad was stored with localImagePath, a
        // local file named like the server image.
        StandIn.await(() -> adValue("1").contains("s-live"));
        JSONObject ad = new JSONObject(adValue("1"));
        assertTrue(new File(ad.getString("localImagePath")).isFile());
        assertEquals("s1.png", new File(ad.getString("localImagePath")).getName());

        // a show-count limit of one stops the ad once it was shown
        BBAdSystemPao.writeShowTime("selfad_1_s-live", "7", "1");
        // The key names type 1 and the ident s-live, and 7 equals that ad's updateTime; the next
        // read no longer lists the ad.
        assertFalse(adValue("1").contains("s-live"));
    }

    @Test
    public void restAdIsReadyOnceImageAndUnzippedAudioAreThere() throws Exception {
        BBAdSystemPao.requestAdList("10");
        // A non-empty value is taken as ready, and both the image and the unpacked audio are then
        // checked on disk.
        StandIn.await(() -> !adValue("10").isEmpty());
        JSONObject ad = new JSONObject(adValue("10"));
        assertTrue(new File(ad.getString("image")).isFile());
        // The audio unpacks under a zip subfolder of folderPath, keeping the zip/ directory of the
        // ad's audio path.
        assertTrue(new File(ad.getString("folderPath"), "zip/sound.mp3").isFile());
    }

    @Test
    public void welcomeAndCustomAdsListTheirLocalFiles() throws Exception {
        BBAdSystemPao.requestAdList("0");
        // One request fills both types, so the wait covers both; the welcome value is a JSON array
        // whose first entry is the live one.
        StandIn.await(() -> adValue("4").contains("w-live") && !adValue("11").isEmpty());
        JSONArray welcome = new JSONArray(adValue("4"));
        assertEquals("w-live", welcome.getJSONObject(0).getString("ident"));
        assertFalse(adValue("4").contains("w-old"));
        JSONObject custom = new JSONObject(adValue("11"));
        // The custom zip's single entry lands directly in folderPath.
        assertTrue(new File(custom.getString("folderPath"), "welcome.png").isFile());
    }

    @Test
    public void withoutServerDataTheStartupAdIsTheDefaultOne() throws Exception {
        // No request is made here, and type 1 gives a default entry whose image is a relative path
        // under res/img/default/startup.
        JSONArray ads = new JSONArray(adValue("1"));
        assertEquals("default", ads.getJSONObject(0).getString("adType"));
        assertTrue(ads.getJSONObject(0).getString("localImagePath").startsWith("res/img/default/startup"));
    }

    @Test
    public void adKeyHasTheAgeFieldExceptForSharedTypes() {
        // Type 1 gets a fourth part, 3, after the shared 2_3 prefix, while types 9 and 18 end
        // right after their type number with no such part.
        assertEquals("2_3_1_3", AdRequestManager.getInstance().buildAdKey("1"));
        assertEquals("2_3_9", AdRequestManager.getInstance().buildAdKey("9"));
        assertEquals("2_3_18", AdRequestManager.getInstance().buildAdKey("18"));
    }

    @Test
    public void clickOnStartupOrWelcomeAdOpensItsLink() throws Exception {
        BBAdSystemPao.requestAdList("0");
        StandIn.await(() -> adValue("1").contains("s-live") && adValue("4").contains("w-live"));
        // Both ads must be loaded before clicking; each click starts an ACTION_VIEW with the
        // openUrl passed in, and the entries behind those ids have isSystemBrowser set to 1.
        AdRequestManager.getInstance().handleAdClick("x_1", "102", "https://example.com/live");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/live", opened.getDataString());

        AdRequestManager.getInstance().handleAdClick("x_4", "402", "https://example.com/w");
        assertEquals("https://example.com/w", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
