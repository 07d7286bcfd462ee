/*
 * Gates timing calls to a timer plugin and decides whether the current moment falls inside the
 * configured night rest window. startTime and stopTime reach TimerPao only when the build is not
 * international and a plugin named Timer exists. isSleepTime combines a stored on/off setting, a
 * process-wide opt-out flag set by setOutSleepRest, and the wake and sleep times from
 * PC_KeyChainUtils, all converted to seconds of the day. The remaining checks classify activities
 * held by App by comparing their class names.
 */
package com.jalnoren.managers;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.PC_KeyChainUtils;
import com.jalnoren.utils.TimeUtil;

public class TimerManager {

    /**
     * 单例方法
     */
    public static TimerManager get() {
        return Holder.INSTANCE;
    }

    /**
     * 静态内部类
     */
    private static class Holder {
        private final static TimerManager INSTANCE = new TimerManager();
    }

    /**
     * 程序外休息
     */
    private boolean isOutSleepRest;

    //    开始计时
    public void startTime() {
        // Returns before touching TimerPao when timing is off, so callers can invoke this without
        // checking first.
        if (isTimerOff()) return;
        TimerPao.startTime();
    }

    //    停止计时
    public void stopTime() {
        if (isTimerOff()) return;
        TimerPao.stopTime();
    }

    //是否不计时（国际版，或没有计时插件）
    private boolean isTimerOff() {
        if (ApkUtil.isInternationalApp() || !PluginManager.get().checkPluginIsExist("Timer")) {
            return true;
        }
        return false;
    }

    /**
     * 根据 00:00格式 获取时间总秒数
     **/
    private long getSecond(String string) {
        String[] times = string.split(":");
        // A reading of 00:00 becomes 24:00, so midnight sorts after every other time of day;
        // "00:00" yields 86400 and "00:00:15" yields 86415.
        if (times.length >= 2 && times[0].equals("00") && times[1].equals("00")) {
            times[0] = "24";
        }
        // Needs at least an hour and a minute field; for "07:30", 7*3600 + 30*60 = 27000, and the
        // 60L literals keep the arithmetic in long.
        long second = IntegerUtil.str2Int(times[0]) * 60L * 60L + IntegerUtil.str2Int(times[1]) * 60L;
        // A seconds field is added only when the string has exactly three parts.
        if (times.length == 3) second += IntegerUtil.str2Int(times[2]);
        return second;
    }

    public boolean isSleepTime() {
        // Night rest counts as on only when the stored value is "1", which is also the default
        // when nothing is stored.
        String hasRest = PC_KeyChainUtils.INSTANCE.getValues("PC_NightRest","1");
        // After setOutSleepRest has run, this is false for the life of the singleton, because
        // nothing resets the flag.
        if (!isOutSleepRest && "1".equals(hasRest) && timeToSleep()) {
            return true;
        }
        return false;
    }

    private long getCurrentSecond() {
        String dateStr = TimeUtil.getCurrentTime();
        // Keeps the text from index 11 on, which is the time part when the string begins with an
        // eleven-character date and separator.
        String timeStr = dateStr.substring(11, dateStr.length());
        return getSecond(timeStr);
    }

    //返回时间段内是否是休息时间
    private boolean timeToSleep() {
        // Since getSecond maps 00:00 to 86400, a sleep time of 00:00 with wake 07:00 is not below
        // the wake time and takes the wrapping branch: rest then holds for currSecond up to 25200
        // or from 86400 on.
        long wakeSecond = getSecondWithWake();
        long sleepSecond = getSecondWithSleep();

        long currSecond = getCurrentSecond();
        // A sleep time after midnight (e.g. 00:30, wake 07:00) gives one window within the day.
        if (sleepSecond < wakeSecond) return currSecond >= sleepSecond && currSecond <= wakeSecond;
        // Otherwise sleep time wraps past midnight: with defaults 07:00 and 23:00, any moment up to
        // 25200 seconds or from 82800 seconds on counts as rest time.
        if (currSecond <= wakeSecond) return true;
        if (currSecond >= sleepSecond) return true;
        return false;
    }

    /**
     * 起床时间（秒），默认07:00
     */
    private long getSecondWithWake() {
        return getSecond(PC_KeyChainUtils.INSTANCE.getValues("PC_WakeTime","07:00"));
    }

    /**
     * 休息时间（秒），默认23:00
     */
    private long getSecondWithSleep() {
        return getSecond(PC_KeyChainUtils.INSTANCE.getValues("PC_SleepTime","23:00"));
    }

    //返回是否是需要统计时间的activity
    public boolean isUseTimeAct() {
        // Looks at App's current activity, while isHintAct looks at App's last activity; a null
        // activity gives false through the guarded checks.
        return isMainAct(App.get().curActivity) || isVideoAct(App.get().curActivity);
    }

    //  最后的Activity是否为主界面、视频或休息界面
    public boolean isHintAct() {
        // Any exception from App or from the class checks is printed and reported as false.
        try {
            if (App.get().getLastAct() != null) {
                if (isMainAct(App.get().getLastAct()) || isVideoAct(App.get().getLastAct())
                        || isRestAct(App.get().getLastAct())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean isEnterRest() {
        // Unlike isRestAct this has no try block, so App's current activity must be non-null when
        // it is called.
        return "com.jalnoren.plugin.rest.activity.RestActivity".equals(App.get().curActivity.getClass().getName());
    }

    public boolean isMainAct(Activity act) {
        try {
            // Compares fully qualified class names as strings, so no compile-time reference to the
            // activity class is needed; a null act throws inside the try and yields false.
            return "com.sinyee.jalnoren.Main".equals(act.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //    是否视频Act
    private boolean isVideoAct(Activity act) {
        try {
            return "com.jalnoren.plugin.videool.activity.IqiyiVideoActivity".equals(act.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //    是否休息Act
    private boolean isRestAct(Activity act) {
        try {
            return "com.jalnoren.plugin.rest.activity.RestActivity".equals(act.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //程序外休息
    public void setOutSleepRest() {
        // A one-way switch: there is no method that turns the flag back off.
        isOutSleepRest = true;
    }

}
