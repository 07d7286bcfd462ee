/*
 * Shows short toasts through the application context; showToastShort is an alias of toastShort.
 */
package com.jalnoren.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.jalnoren.app.App;

/**
 * 提示
 */
public class ToastUtil {

    public static void toastShort(String msg) {
        Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(String msg) {
        toastShort(msg);
    }

    public static void showToastInBottom(String msg) {
        Toast toast = Toast.makeText(App.get(), msg, Toast.LENGTH_SHORT);
        // Bottom gravity with zero offsets places the toast at the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }
}
