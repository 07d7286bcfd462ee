/*
 * Robolectric tests of the daily play limit, the night sleep window and timed hints, all driven by
 * parent-center keys set through PC_KeyChainUtils. setUp turns night rest off and sets a
 * one-minute daily limit before each test; tests that need more time raise PC_Daily_UseTime to 60.
 * Each test starts Main and advances main-looper time with play. restStarted reads a rest-screen
 * launch from the application's started-activity queue, and shownHint reads a hint's text from the
 * latest dialog.
 */
package com.jalnoren.plugin.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.managers.TimerManager;
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.PC_KeyChainUtils;
import com.jalnoren.utils.SpUtil;
import com.sinyee.jalnoren.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UsageTimerTest {
    /**
     * Set by each test that starts the game, so tearDown can pause it if it is still running.
     */
    private ActivityController<Main> main;

    @Before
    public void setUp() {
        // Night rest "0" and a daily limit of "1" minute are the baseline that each test starts
        // from.
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "0");
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "1");
    }

    @After
    public void tearDown() {
        if (main != null && !main.get().isFinishing()) {
            main.pause();
        }
    }

    private void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The intent of the rest screen, if the app started it. */
    private static Intent restStarted() {
        // Drains the queue: intents ahead of the rest screen are consumed and dropped, so a second
        // call returns null unless a new rest screen was started.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && RestActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The text of the hint that shows over the game. */
    private static String shownHint() {
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        // The hint is read by position: a LinearLayout whose first child is the text and whose
        // second child, clicked in the sitting test, closes it.
        LinearLayout content = (LinearLayout) ((ViewGroup) hint.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private static String minutesFromNow(int minutes) {
        // minutes * 60000L is done in long arithmetic, and the result is formatted in the default
        // time zone. For example, at 10:05, minutesFromNow(-2) is "10:03" and minutesFromNow(2) is
        // "10:07".
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void aMinuteOfPlayUnderAOneMinuteLimitOpensTheRestScreenUntilTheRestIsOver() {
        main = Robolectric.buildActivity(Main.class).setup();
        // 30 s stays under the 60 s limit; 31 more seconds make 61 s, which passes it.
        play(30);
        assertNull(restStarted());
        play(31);
        Intent rest = restStarted();
        assertNotNull(rest);
        RestActivity screen = Robolectric.buildActivity(RestActivity.class, rest).setup().get();
        ViewGroup shown = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The second child shows the rest time left as mm:ss. Either 03 or 02 minutes is accepted,
        // because the three-minute rest may already have ticked.
        assertTrue(((TextView) shown.getChildAt(1)).getText().toString().matches("Time to rest: 0[23]:\\d\\d"));
        assertFalse(screen.isFinishing());
        // the three minutes of rest have passed
        SpUtil.putString("REST_START", (System.currentTimeMillis() / 1000 - 181) + "");
        play(1);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void timeIsNotCountedWhileAnotherActivityIsInFront() {
        main = Robolectric.buildActivity(Main.class).setup();
        // With WebViewActivity set up in front of the game, 61 s of looper time must not start the
        // rest screen.
        Robolectric.buildActivity(WebViewActivity.class).setup();
        play(61);
        assertNull(restStarted());
    }

    @Test
    public void playedTimeSurvivesAStopAndStart() {
        main = Robolectric.buildActivity(Main.class).setup();
        // 40 s plus 25 s is 65 s, which passes the 60 s limit only if the 40 s counted before the
        // pause are kept.
        play(40);
        main.pause().resume();
        play(25);
        assertNotNull(restStarted());
    }

    @Test
    public void periodSettingsUseTodaysWeekdayOrWeekendLimit() {
        // PC_TimeSetting "1" switches to separate weekday and weekend limits. Today's limit is set
        // to 1 minute and the other to 60, so a rest at 61 s shows that today's limit was used.
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_TimeSetting", "1");
        boolean weekend = DateUtil.todayIsWeekend();
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_PR_Weekend_UseTime", weekend ? "1" : "60");
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_PR_Weekday_UseTime", weekend ? "60" : "1");
        main = Robolectric.buildActivity(Main.class).setup();
        play(61);
        assertNotNull(restStarted());
    }

    @Test
    public void nightSleepWindowComesFromWakeAndSleepTimes() {
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "1");
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_WakeTime", minutesFromNow(-2));
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", minutesFromNow(2));
        // For example, at 10:05 the wake time is 10:03 and the sleep time 10:07, so now falls
        // between them and the child is awake.
        assertFalse(TimerManager.get().isSleepTime());
        // the window wraps past midnight: asleep after the sleep time and before the wake time
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", minutesFromNow(-1));
        assertTrue(TimerManager.get().isSleepTime());
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", minutesFromNow(2));
        // Wake at +1 and sleep at +2, e.g. 10:06 and 10:07 at 10:05: now is before the wake time,
        // so it is still inside the window that began at the previous sleep time.
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_WakeTime", minutesFromNow(1));
        assertTrue(TimerManager.get().isSleepTime());
        // a sleep time after midnight: awake until it comes
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", minutesFromNow(1));
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_WakeTime", minutesFromNow(2));
        assertFalse(TimerManager.get().isSleepTime());
    }

    @Test
    public void babyAlarmFiresAtItsConfiguredMinute() throws Exception {
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_BabyAlarm", "1");
        // Raised to 60 so the one-minute limit from setUp is not reached while the test waits up
        // to a minute.
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "60");
        String nextMinute = minutesFromNow(1);
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_BrushTip", nextMinute);
        main = Robolectric.buildActivity(Main.class).setup();
        // the tip matches one second only: let everything else run first, then tick at that second
        Thread.sleep(Math.max(0, 59000 - System.currentTimeMillis() % 60000));
        shadowOf(Looper.getMainLooper()).idle();
        DateUtil.getCurHHmmss();
        // Sleeps to 50 ms into the next minute, e.g. 1.05 s from :59.000, so the one-second tick
        // lands in the tip's minute. The asserts then check that minute and that exactly one
        // dialog was shown.
        Thread.sleep(60050 - System.currentTimeMillis() % 60000);
        play(1);
        assertEquals(nextMinute, DateUtil.getCurHHmmss().substring(0, 5));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Time to brush your teeth!", shownHint());
    }

    @Test
    public void seventeenMinutesOfPlayShowTheSittingHintUntilItsButtonClosesIt() {
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "60");
        main = Robolectric.buildActivity(Main.class).setup();
        // 1021 s is seventeen minutes and one second, well under the 60-minute limit, so no rest
        // screen gets in the way.
        play(1021);
        assertEquals("Sit up straight and rest your eyes!", shownHint());
        Dialog hint = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) hint.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Clicking the second child of the hint's layout must close it.
        assertFalse(hint.isShowing());
    }
}
