/*
 * Holds at most one OpenScreenController: show creates and shows one, remove tears it down and
 * clears the field, and pause and resume forward to it only while it exists. The constructor
 * registers for game callbacks, and an "END_SPLASH" event triggers remove.
 */
package com.jalnoren.plugin.startupview;

import com.jalnoren.plugin.startupview.screen.OpenScreenController;
import com.jalnoren.plugins.interfaces.IStartupView;
import com.jalnoren.utils.GameCallbackManager;

/**
 * 启动页插件（"StartupView"）：游戏主界面启动时盖上启动页，倒计时结束（END_SPLASH）时移除
 */
public class StartupViewPlugin implements IStartupView, GameCallbackManager.Listener {
    private OpenScreenController controller;

    public StartupViewPlugin() {
        GameCallbackManager.addListener(this);
    }

    @Override
    public void show() {
        controller = new OpenScreenController();
        controller.show();
    }

    /** 进入后台：暂停倒计时，保留剩余时间（控制器的 resume 即 stopCountdown；它的 pause 会取消倒计时） */
    @Override
    public void pause() {
        if (controller != null) {
            controller.resume();
        }
    }

    /** 回到前台：继续倒计时 */
    @Override
    public void resume() {
        if (controller != null) {
            controller.finish();
        }
    }

    @Override
    public void remove() {
        if (controller != null) {
            controller.remove();
            // Clearing the field makes later pause, resume or remove calls do nothing until show
            // runs again.
            controller = null;
        }
    }

    /** 本插件的启动页不是九宫格 logo 页 */
    @Override
    public boolean isShowNineLogoView() {
        return false;
    }

    @Override
    public void onGameCallback(String event) {
        if ("END_SPLASH".equals(event)) {
            remove();
        }
    }
}
