package com.jalnoren.plugin.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.managers.PluginManager;
import com.jalnoren.managers.TimerManager;
import com.jalnoren.plugin.parentcenter.ui.activity.WebViewActivity;
import com.jalnoren.plugins.interfaces.IAlarm;
import com.jalnoren.plugins.interfaces.IRest;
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
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UsageTimerTest {
    private final List<String> shown = new ArrayList<>();
    private ActivityController<Main> main;

    @Before
    public void setUp() {
        PluginManager.get().register("Rest", (IRest) () -> shown.add("rest"));
        PluginManager.get().register("Alarm", (IAlarm) tip -> shown.add("alarm " + tip));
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

    private static String minutesFromNow(int minutes) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void aMinuteOfPlayUnderAOneMinuteLimitStartsTheRest() {
        main = Robolectric.buildActivity(Main.class).setup();
        play(30);
        assertTrue(shown.isEmpty());
        play(31);
        assertTrue(shown.contains("rest"));
        assertNotEquals("0", SpUtil.getString("REST_START", "0"));
    }

    @Test
    public void timeIsNotCountedWhileAnotherActivityIsInFront() {
        main = Robolectric.buildActivity(Main.class).setup();
        Robolectric.buildActivity(WebViewActivity.class).setup();
        play(61);
        assertFalse(shown.contains("rest"));
    }

    @Test
    public void playedTimeSurvivesAStopAndStart() {
        main = Robolectric.buildActivity(Main.class).setup();
        play(40);
        main.pause().resume();
        play(25);
        assertTrue(shown.contains("rest"));
    }

    @Test
    public void periodSettingsUseTodaysWeekdayOrWeekendLimit() {
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_TimeSetting", "1");
        boolean weekend = DateUtil.todayIsWeekend();
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_PR_Weekend_UseTime", weekend ? "1" : "60");
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_PR_Weekday_UseTime", weekend ? "60" : "1");
        main = Robolectric.buildActivity(Main.class).setup();
        play(61);
        assertTrue(shown.contains("rest"));
    }

    @Test
    public void nightSleepWindowComesFromWakeAndSleepTimes() {
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_NightRest", "1");
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_WakeTime", minutesFromNow(-2));
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", minutesFromNow(2));
        assertFalse(TimerManager.get().isSleepTime());
        // the window wraps past midnight: asleep after the sleep time and before the wake time
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", minutesFromNow(-1));
        assertTrue(TimerManager.get().isSleepTime());
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_SleepTime", minutesFromNow(2));
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_WakeTime", minutesFromNow(1));
        assertTrue(TimerManager.get().isSleepTime());
    }

    @Test
    public void babyAlarmFiresAtItsConfiguredMinute() throws Exception {
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_BabyAlarm", "1");
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "60");
        String nextMinute = minutesFromNow(1);
        PC_KeyChainUtils.INSTANCE.setKeyData("PC_BrushTip", nextMinute);
        main = Robolectric.buildActivity(Main.class).setup();
        // the tip matches one second only: let everything else run first, then tick at that second
        Thread.sleep(Math.max(0, 59000 - System.currentTimeMillis() % 60000));
        shadowOf(Looper.getMainLooper()).idle();
        DateUtil.getCurHHmmss();
        Thread.sleep(60050 - System.currentTimeMillis() % 60000);
        play(1);
        assertEquals(nextMinute, DateUtil.getCurHHmmss().substring(0, 5));
        assertEquals(1, shown.stream().filter("alarm 1"::equals).count());
    }
}
