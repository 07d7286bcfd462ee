/*
 * Shows a dialog unless the Activity behind its context is finishing. The loop unwraps
 * ContextWrapper layers until it finds an Activity; a context with no Activity behind it still
 * shows the dialog.
 */
package com.jalnoren.plugin.parentcenter.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

/**
 * 显示弹框（所在界面已关闭时不显示）
 */
public class DialogHelper {

    public static void show(Dialog dialog) {
        Object context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }
}
