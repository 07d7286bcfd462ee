/*
 * Counts play time and sitting time once per second, forces a rest when the limit is reached, and
 * raises timed reminders. Configuration comes from the parent-center key chain through loadConfig.
 * Time counters persist across sessions: stop saves them with an exit timestamp, and start
 * restores them unless the gap since that exit exceeds the expiry window. Storage goes to the key
 * chain when logged in and to shared preferences otherwise. The exceptions are the sitting
 * counter, always kept in the key chain, and the exit time, always written to the key chain.
 * TickTask drives every per-second check, and start and stop must be paired.
 */
package com.jalnoren.plugin.timer.usage;

import android.os.Handler;

import com.jalnoren.app.App;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.managers.TimerManager;
import com.jalnoren.plugins.pao.AlarmPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PC_KeyChainUtils;
import com.jalnoren.utils.SpUtil;

/**
 * Description： 时间控制管理类
 */
public class UsageTimer {

    private static class Holder {
        private final static UsageTimer INSTANCE = new UsageTimer();
    }

    public static UsageTimer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Divides the use limit and the sitting threshold. With 1, a limit of "20" minutes becomes
     * 1200 ticks.
     */
    private int timeDivisor = 1; // 时间除数因子
    private TickTask ticker; // 定时器
    private int usedTime; // 玩游戏已使用时间
    private int maxUseTime; // 最大允许使用时间
    private String useTimeLimitText; // 使用时长配置(分钟)
    private String restTimeText; // 休息时长配置(分钟)
    private int restDuration; // 设置的休息时间
    private int sittingTime; // 坐姿提醒已使用时间
    private String brushTipTime; //刷牙提醒时间
    private String eatTipTime; //吃饭提醒时间
    private String noonTipTime; //午休提醒时间
    private String babyAlarmSwitch; //宝宝小闹钟开关
    private String sittingTipSwitch; //坐姿提醒开关
    private String tipType; // 提醒类型

    /**
     * Skips loading entirely for domestic-channel international builds.
     */
    public void init() {

        if (ApkUtil.isDomesticChannelInternationalApp()) {//国内渠道的国际版不需要
            return;
        }

        // 时间除数
        if (App.get().debug) {
            timeDivisor = 1;
        }
        loadConfig();
    }

    /**
     * 开始计时
     */
    public void start() {
        // International builds are not timed, as stop leaves them alone.
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        // 每次重新读家长中心的配置
        loadConfig();
        // Restoring adds onto the in-memory counters, which stop has already zeroed.
        restoreTimes();
        // 每次判断是否重新new
        if (null == ticker) {
            // Handler's no-argument constructor binds to the calling thread's Looper, so start
            // must run on a thread that has one.
            ticker = new TickTask();
        }
        ticker.startTicking();
    }

    /**
     * 停止计时
     */
    public void stop() {

        if (ApkUtil.isInternationalApp()) {
            return;
        }

        LogUtil.e("TimerSystem stopTime");
        if (null != ticker) {
            ticker.stopTicking();
            ticker = null;

            // The counters are saved only when a ticker existed, so calling stop twice does not
            // overwrite saved values with zeros.
            saveUseTime(usedTime + "");
            usedTime = 0;

            saveSittingTime(sittingTime + "");
            sittingTime = 0;

            saveOutTime();
        }
    }

    /**
     * 加载每日/周末配置
     */
    public void loadConfig() {

        //是否按时段设置时长
        if ("1".equals(PC_KeyChainUtils.INSTANCE.getValues("PC_TimeSetting", "0"))) {
            loadPeriodConfig();
        } else {
            loadDailyConfig();
        }
        // Values are in seconds: the defaults "20" and "3" give maxUseTime 1200 and restDuration
        // 180. A non-numeric setting falls back to those defaults.
        maxUseTime = IntegerUtil.str2Int(useTimeLimitText, 20) * 60 / timeDivisor;
        restDuration = IntegerUtil.str2Int(restTimeText, 3) * 60;
        //宝宝闹钟开关
        babyAlarmSwitch = PC_KeyChainUtils.INSTANCE.getValues("PC_BabyAlarm", "0");
        //刷牙提醒时间
        brushTipTime = PC_KeyChainUtils.INSTANCE.getValues("PC_BrushTip", "07:30") + ":00";
        //吃饭提醒时间
        eatTipTime = PC_KeyChainUtils.INSTANCE.getValues("PC_EatTip", "18:00") + ":00";
        //午休提醒时间
        noonTipTime = PC_KeyChainUtils.INSTANCE.getValues("PC_NoonTip", "13:00") + ":00";
        //坐姿提醒开关
        sittingTipSwitch = PC_KeyChainUtils.INSTANCE.getValues("PC_SittingTip", "1");
    }

    /**
     * 将存储的时间恢复
     */
    private void restoreTimes() {
        // 恢复用时
        String useTime, outTime;
        // The out time is read from the same store as the use time. Sitting time below always uses
        // the key-chain copy.
        if (ParentCenterPao.isLogin()) {
            useTime = PC_KeyChainUtils.INSTANCE.getValues("USE_TIME", "0");
            outTime = PC_KeyChainUtils.INSTANCE.getValues("USE_OUT_TIME", "0");
        } else {
            useTime = SpUtil.getString("USE_TIME", "0");
            outTime = SpUtil.getString("USE_OUT_TIME", "0");
        }

        long now = System.currentTimeMillis() / 1000;

        // Short-circuiting skips the expiry check when nothing is saved. Otherwise the check
        // clears the stored value as a side effect when expired. For example, out 1000 and now
        // 1150 with restDuration 180 is not expired, so the saved seconds are restored.
        if (!"0".equals(useTime) && !isUseExpired(outTime, now)) {
            int savedTime = IntegerUtil.str2Int(useTime);
            usedTime += savedTime;
            LogPao.addGameLog("继续游戏时长 = " + usedTime, "123", 1);
            // The stored value is zeroed once it is folded into memory, so it lives only in
            // usedTime until the next stop.
            saveUseTime("0");
        }

        // 恢复坐姿用时
        String sittingUseTime = PC_KeyChainUtils.INSTANCE.getValues("Sitting_UseTime", "0");
        outTime = PC_KeyChainUtils.INSTANCE.getValues("USE_OUT_TIME", "0");

        if (!"0".equals(sittingUseTime) && !isSittingExpired(outTime, now)) {
            int savedTime = IntegerUtil.str2Int(sittingUseTime);
            sittingTime += savedTime;
            LogPao.addGameLog("继续坐姿时长 = " + sittingTime, "123", 1);
            saveSittingTime("0");
        }


    }

    /**
     * 游戏使用时间是否过期
     *
     * @param outTime 退出时间
     * @param now     当前时间
     */
    public boolean isUseExpired(String outTime, long now) {
        if (isExpired(outTime, now, restDuration)) {
            LogPao.addGameLog("清空游戏时长", "123", 1);
            saveUseTime("0");
            return true;
        }
        return false;
    }

    /**
     * 坐姿使用时间是否过期
     *
     * @param outTime 退出时间
     * @param now     当前时间
     */
    public boolean isSittingExpired(String outTime, long now) {
        // Sitting time expires after a gap of 1020 seconds regardless of the rest setting.
        if (isExpired(outTime, now, 1020)) {
            LogPao.addGameLog("清空坐姿时长 ", "123", 1);
            saveSittingTime("0");
            return true;
        }
        return false;
    }

    /**
     * 是否过期
     *
     * @param outTime 退出时间
     * @param now     当前时间
     */
    public boolean isExpired(String outTime, long now, int expiredDuration) {
        try {
            long previous = Long.parseLong(outTime);
            // A clock earlier than the saved time counts as expired, as does an unparsable value
            // such as an empty string.
            return (now < previous) || now - previous > expiredDuration;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 保存退出游戏的时间
     */
    private void saveOutTime() {
        long time = System.currentTimeMillis() / 1000;
        PC_KeyChainUtils.INSTANCE.setKeyData("USE_OUT_TIME", time + "");
        // Written to the key chain unconditionally, and to preferences as well when logged out,
        // matching where restoreTimes reads it.
        if (!ParentCenterPao.isLogin()) {
            SpUtil.putString("USE_OUT_TIME", time + "");
        }
    }

    /**
     * 是否应该休息
     */
    private boolean shouldRest() {
        // Fires at the tick where usedTime reaches maxUseTime, for example tick 1200 with the
        // default limit, or at any tick during sleep time.
        return TimerManager.get().isSleepTime() || usedTime - maxUseTime >= 0;
    }

    /**
     * 根据条件返回提醒类型
     */
    public String getTipType() {
        // Tip times are compared as exact "HH:mm:ss" strings. "07:30" becomes "07:30:00" and
        // matches only during that one second, which the per-second tick catches. This call resets
        // tipType to "0" on every call.
        tipType = "0"; // 提醒类型, 0 - 不提醒，1 - 刷牙提醒，2 - 吃饭提醒，3 - 午休提醒，4 - 提醒坐姿
        if ("1".equals(babyAlarmSwitch)) {
            String curTime = DateUtil.getCurHHmmss();
            if (brushTipTime.equals(curTime)) {
                tipType = "1";
            } else if (eatTipTime.equals(curTime)) {
                tipType = "2";
            } else if (noonTipTime.equals(curTime)) {
                tipType = "3";
            }
        }
        return tipType;
    }

    /**
     * 检查坐姿
     */
    private boolean checkSitting() {
        // The switch is re-read from the key chain on every tick, where the parent center keeps it.
        sittingTipSwitch = PC_KeyChainUtils.INSTANCE.getValues("PC_SittingTip", "1");
        // Counting sitting time needs both the switch set to "1" and the Alarm plugin installed.
        // The hint fires at sittingTime 1020 ticks.
        if ("1".equals(sittingTipSwitch) && PluginManager.get().checkPluginIsExist("Alarm")) {
            sittingTime += 1;
            if (1020 / timeDivisor <= sittingTime) {
                tipType = "4";
                return true;
            }
        }
        return false;

    }

    /**
     * 是否有提醒
     */
    public boolean hasTip() {
        return !"0".equals(getTipType());
    }

    /**
     * 加载每日统一的游戏时长和休息时长
     */
    private void loadDailyConfig() {
        useTimeLimitText = PC_KeyChainUtils.INSTANCE.getValues("PC_Daily_UseTime", "20");
        restTimeText = PC_KeyChainUtils.INSTANCE.getValues("PC_Daily_RestTime", "3");
    }

    /**
     * 加载按时间段的配置
     */
    private void loadPeriodConfig() {
        if (DateUtil.todayIsWeekend()) { // 周末
            useTimeLimitText = PC_KeyChainUtils.INSTANCE.getValues("PC_PR_Weekend_UseTime", "45");
            restTimeText = PC_KeyChainUtils.INSTANCE.getValues("PC_PR_Weekend_RestTime", "30");
        } else { // 工作日
            useTimeLimitText = PC_KeyChainUtils.INSTANCE.getValues("PC_PR_Weekday_UseTime", "15");
            restTimeText = PC_KeyChainUtils.INSTANCE.getValues("PC_PR_Weekday_RestTime", "10");
        }
    }

    /**
     * 保存当前使用时间
     */
    private void saveUseTime(String time) {
        if (ParentCenterPao.isLogin()) {
            PC_KeyChainUtils.INSTANCE.setKeyData("USE_TIME", time);
        } else {
            SpUtil.putString("USE_TIME", time);
        }
    }

    /**
     * 保存坐姿计时
     */
    private void saveSittingTime(String time) {
        PC_KeyChainUtils.INSTANCE.setKeyData("Sitting_UseTime", time);
    }

    /**
     * 是否正在休息
     */
    private boolean isResting() {
        // Returns true while a saved rest start is within restDuration of now.
        return getRestRemaining() >= 0;
    }

    /**
     * 重置使用时间并显示休息
     */
    private void resetUse() {
        // Zeroing on every resting tick keeps play time from accumulating during a rest.
        usedTime = 0;
        RestPao.showRest();
    }

    /**
     * 显示提醒坐姿
     */
    private void showSittingHint() {
        // The counter restarts so the next hint needs another full 1020 ticks.
        sittingTime = 0;
        AlarmPao.showHint(tipType);
    }

    private class TickTask extends Handler implements Runnable {

        void startTicking() {
            // Removing pending callbacks first keeps repeated starts from running parallel tick
            // chains.
            stopTicking();
            post(this);
        }

        void stopTicking() {
            removeCallbacksAndMessages(null);
        }

        @Override
        public void run() {
            // The next tick is posted before the work, so the one-second cadence continues
            // whichever branch runs.
            postDelayed(this, 1000);

            // hasTip runs first and resets tipType. checkSitting may then set it to "4", which
            // showSittingHint passes on. Reordering these calls would change the hint type.
            if (hasTip()) {
                AlarmPao.showHint(tipType);
            } else if (TimerManager.get().isUseTimeAct()) {//只有UseTimeAct页面可以计时
                ++usedTime;

                // Resting is checked before the limit, so a rest already in progress is not
                // restarted. For example, with a limit of 1200 and a rest of 180, rest begins at
                // tick 1200 and every counted tick for the next 180 seconds resets usedTime.
                if (isResting()) {
                    resetUse();
                } else if (shouldRest()) {
                    saveRestStart();
                    resetUse();
                } else if (checkSitting()) {
                    showSittingHint();
                }
            }
        }

    }

    /**
     * 还需要休息的剩余时长
     *
     * @return 休息时长
     */
    private int getRestRemaining() {
        String startTime;
        if (ParentCenterPao.isLogin()) {
            startTime = PC_KeyChainUtils.INSTANCE.getValues("REST_START", "0");
        } else {
            startTime = SpUtil.getString("REST_START", "0");
        }

        if (!"0".equals(startTime)) {
            long start = Long.parseLong(startTime);
            long end = start + restDuration;
            long current = System.currentTimeMillis() / 1000;
            // The window is [start, start + restDuration). With start 5000, duration 180 and now
            // 5100, the result is 80. A start time in the future also gives -1.
            if (current >= start && current < end) {
                return (int) (end - current);
            }
        }
        return -1;
    }

    /*
     * 获取剩余的休息时间
     * 返回值为秒，不在休息中返回-1
     * */
    public int getRemainingSeconds() {
        // The config is reloaded first so restDuration reflects the current weekday or weekend
        // setting.
        loadConfig();

        int restRemaining = getRestRemaining();
        if (restRemaining >= 0) {
            return restRemaining;
        }

        return -1;
    }

    public void fillUseTime() {
        // The next counted tick makes usedTime exceed maxUseTime, so a rest starts at once.
        this.usedTime = maxUseTime;
    }

    public void setUseTimeNearEnd() {
        // The rest then begins on the tenth counted tick, when usedTime reaches maxUseTime.
        this.usedTime = maxUseTime - 10;
    }

    /**
     * 保存休息开启时间
     */
    private void saveRestStart() {
        long time = System.currentTimeMillis() / 1000;
        if (ParentCenterPao.isLogin()) {
            PC_KeyChainUtils.INSTANCE.setKeyData("REST_START", time + "");
        } else {
            SpUtil.putString("REST_START", time + "");
        }
    }

    public void clearUseTime() {
        // Clears the in-memory counter and the copy in whichever store is currently used.
        usedTime = 0;
        saveUseTime("0");
    }

}
