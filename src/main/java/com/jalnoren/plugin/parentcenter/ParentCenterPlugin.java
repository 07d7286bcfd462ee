/*
 * Implements the parent-center plugin interface. It always reports not logged in, opens
 * ParentCenterActivity from the application context, and forwards game log entries to
 * PlayLogStore.
 */
package com.jalnoren.plugin.parentcenter;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenter.manager.PlayLogStore;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugins.interfaces.IParentCenter;

/**
 * 家长中心插件（"ParentCenter"）：打开家长中心，保存游戏的使用记录
 */
public class ParentCenterPlugin implements IParentCenter {

    /** 家长账号登录是登录服务，不在本工程中：始终未登录 */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void showParentCenter() {
        Intent intent = new Intent(App.get(), ParentCenterActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }

    @Override
    public void addGameLog(String message, String code, int type) {
        // Only message and type are stored; code is not passed on.
        PlayLogStore.add(message, type);
    }
}
