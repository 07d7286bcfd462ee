/*
 * Robolectric tests for the splash view laid over the main activity's window and for the exit
 * dialog shown on the back key. One StandIn server, shared by the class, serves two images and an
 * ad list with one type-1 ad and one type-2 ad. loadAds asks for one type and waits until its data
 * holds the "-live" ident. splashOf looks for the splash among the decor view's direct children,
 * so null means the countdown has taken it off. Main-looper time is advanced with idleFor to run
 * the countdown, and answerParentCheck passes or fails the sum asked by the parent dialog.
 */
package com.jalnoren.plugin.startupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.app.TestApp;
import com.jalnoren.plugin.startupview.view.SplashView;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.testing.StandIn;
import com.jalnoren.utils.GameCallbackManager;
import com.sinyee.jalnoren.Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class SplashAndExitTest {
    /**
     * Created once before the first test and stopped after the last, so every test reads the same
     * ad list.
     */
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandIn();
        server.put("/res/img/s1.png", "png");
        server.put("/res/img/m2.png", "png");
        // The list has status 1 and one entry per adType, each holding one ad. Each ident ends in
        // "-live", which loadAds waits for, and each image path matches a file put above. The
        // type-1 openUrl is the link the click test expects to be started.
        server.put("/api/ad/list", "{\"status\":\"1\",\"data\":["
                + "{\"adType\":\"1\",\"common\":[{\"id\":\"102\",\"ident\":\"s-live\",\"image\":\"img/s1.png\",\"verticalImage\":\"img/s1.png\","
                + "\"openUrl\":\"market://details?id=com.example.live\",\"openType\":\"1\"}]},"
                + "{\"adType\":\"2\",\"common\":[{\"id\":\"202\",\"ident\":\"m-live\",\"image\":\"img/m2.png\","
                + "\"openUrl\":\"market://details?id=com.example.exit\",\"openType\":\"1\"}]}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Only direct children of the decor view are searched; a splash nested deeper would not be
     * found and would read as removed.
     */
    private static SplashView splashOf(Main main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SplashView) {
                return (SplashView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Polls with StandIn.await until the stored data for this type contains a "-live" ident, so
     * the test goes on only once the server's list has been taken in.
     */
    private static void loadAds(String type) throws Exception {
        BBAdSystemPao.requestAdList(type);
        StandIn.await(() -> BBAdSystemPao.getADData(type).contains("-live"));
    }

    @Test
    public void splashCoversTheGameAndItsCountdownRemovesItWithEndSplash() {
        ((TestApp) App.get()).useNetwork(ConnectivityManager.TYPE_MOBILE);
        // Collects every string passed to the game callback listener, so END_SPLASH can be looked
        // for after the countdown.
        List<String> events = new ArrayList<>();
        GameCallbackManager.addListener(events::add);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        SplashView splash = splashOf(main);
        assertNotNull(splash);
        // without ad data only the logo shows
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.iv_bg).getVisibility());

        // Three seconds of main-looper time run the countdown out; after that the splash must be
        // gone from the decor and END_SPLASH must have been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(splashOf(main));
        assertTrue(events.contains("END_SPLASH"));
    }

    @Test
    public void theCountdownKeepsItsTimeLeftWhileTheGameIsInTheBackground() {
        // 2 s before the pause and 1 s after the resume make the same 3 s as the first test. If
        // the pause lost or reset the time left, the splash would still be attached after the last
        // second.
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(splashOf(main.get()));
    }

    @Test
    public void clickOnTheSplashAdOnMobileDataOpensItsLinkOnlyAfterTheParentCheck() throws Exception {
        ((TestApp) App.get()).useNetwork(ConnectivityManager.TYPE_MOBILE);
        loadAds("1");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        View background = splashOf(main).findViewById(R.id.iv_bg);
        assertEquals(View.VISIBLE, background.getVisibility());
        // Empties the queue of earlier started activities, so the checks below see only what the
        // clicks start.
        shadowOf(App.get()).clearNextStartedActivities();
        background.performClick();
        // A wrong answer must close the dialog without starting anything.
        answerParentCheck(false);
        assertNull(shadowOf(App.get()).getNextStartedActivity());
        // a second click counts after one second
        Thread.sleep(1100);
        background.performClick();
        answerParentCheck(true);
        // The started intent carries the openUrl of ad 102 from the server's list.
        assertEquals("market://details?id=com.example.live", shadowOf(App.get()).getNextStartedActivity().getDataString());
    }

    /** Taps a right or a wrong answer to the sum that the parent check asks. */
    private static void answerParentCheck(boolean right) {
        // The dialog is read by position: the content's first child holds the question text at
        // index 0 and the row of answer buttons at index 1.
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        ViewGroup content = (ViewGroup) ((ViewGroup) check.findViewById(android.R.id.content)).getChildAt(0);
        // For example, "3 + 4" gives groups 3 and 4 and the answer "7". With right true, the
        // button reading 7 is clicked; with false, the first button whose text differs from 7 is
        // clicked.
        Matcher sum = Pattern.compile("(\\d+) \\+ (\\d+)").matcher(((TextView) content.getChildAt(0)).getText());
        assertTrue(sum.find());
        String answer = String.valueOf(Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2)));
        ViewGroup answers = (ViewGroup) content.getChildAt(1);
        for (int i = 0; i < answers.getChildCount(); i++) {
            TextView button = (TextView) answers.getChildAt(i);
            if (answer.equals(button.getText().toString()) == right) {
                button.performClick();
                break;
            }
        }
        // Either answer, right or wrong, must close the dialog.
        assertFalse(check.isShowing());
    }

    @Test
    public void backKeyShowsTheExitDialogWithTheShutdownAdAndCloseKeepsTheGame() throws Exception {
        loadAds("2");
        // the ad carries its info for the click, exposure and download statistics
        assertTrue(BBAdSystemPao.getADData("2").contains("\"adInfo\":\"2|ad|202\""));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A drawable on the picture view shows that the type-2 image reached the dialog.
        assertNotNull(((ImageView) dialog.findViewById(com.jalnoren.plugin.shutdown.R.id.iv_pic)).getDrawable());
        dialog.findViewById(com.jalnoren.plugin.shutdown.R.id.rl_close).performClick();
        assertFalse(dialog.isShowing());
        // Close only dismisses the dialog; the activity must not be finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitWithoutShutdownAdDataLeavesWithoutADialog() {
        // With the AD_MEDIA_SHUT_DOWN metadata flag off, back must finish the activity directly
        // and no dialog may ever have been shown.
        App.get().METADATA.putBoolean("AD_MEDIA_SHUT_DOWN", false);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
    }
}
