/*
 * Keeps the play log as one JSON array in shared preferences under "pc_play_log". add reads the
 * whole list, puts the new entry first and writes everything back.
 */
package com.jalnoren.plugin.parentcenter.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.plugin.parentcenter.bean.LogBean;
import com.jalnoren.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏的使用记录（家长中心的记录页），最新的在前
 */
public class PlayLogStore {
    private static final String KEY = "pc_play_log";

    /**
     * synchronized so that two calls cannot both read the same list and lose one entry when
     * writing back.
     */
    public static synchronized void add(String message, int type) {
        List<LogBean> logs = getLogs();
        LogBean log = new LogBean();
        log.setType(type);
        log.setTime(System.currentTimeMillis());
        log.setLogMessage(message);
        logs.add(0, log);
        SpUtil.putString(KEY, new Gson().toJson(logs));
    }

    public static List<LogBean> getLogs() {
        List<LogBean> logs = new Gson().fromJson(SpUtil.getString(KEY, "[]"), new TypeToken<List<LogBean>>() {
        }.getType());
        // Gson can return null, for example for an empty stored string, so callers always get a
        // list they can modify.
        return logs == null ? new ArrayList<LogBean>() : logs;
    }
}
