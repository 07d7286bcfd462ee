/*
 * Shows a reminder text, picked from a string array by tip type, in a dialog with an OK button on
 * the most recent activity.
 */
package com.jalnoren.plugin.alarm;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.managers.TimerManager;
import com.jalnoren.plugins.interfaces.IAlarm;
import com.jalnoren.utils.MessageDialog;

/**
 * 提醒插件（"Alarm"）：在游戏、视频或休息界面上弹出提醒（1 刷牙，2 吃饭，3 午休，4 坐姿）和关闭按钮
 */
public class AlarmPlugin implements IAlarm {

    @Override
    public void showHint(String tipType) {
        // Nothing is shown unless the timer manager reports the current screen as one that takes
        // hints.
        if (!TimerManager.get().isHintAct()) {
            return;
        }
        Activity activity = App.get().getLastAct();
        // tipType is 1-based, so "2" selects array index 1. Non-numeric text throws
        // NumberFormatException.
        String hint = activity.getResources().getStringArray(R.array.alarm_hints)[Integer.parseInt(tipType) - 1];
        new MessageDialog(activity, hint, R.string.alarm_ok).show();
    }
}
