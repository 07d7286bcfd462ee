/*
 * Base for the exit dialogs, passing a theme to Dialog. Its static exit calls finishAffinity on
 * the main activity and does nothing while mainActivity is null.
 */
package com.jalnoren.plugin.shutdown.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jalnoren.app.App;

/**
 * 退出相关弹框的基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** 退出游戏：关闭游戏主界面和它之上的界面 */
    public static void exit() {
        Activity main = App.get().mainActivity;
        if (main != null) {
            main.finishAffinity();
        }
    }
}
