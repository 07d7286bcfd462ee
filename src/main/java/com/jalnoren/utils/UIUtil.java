/*
 * Mixed UI and device helpers built on the application context from App.get(). postTaskSafely is
 * the bridge to the main thread that RxBus uses for delivery, and isTablet decides LayoutUtil's
 * phone or tablet text size. The rest read the locale, display density, resources and assets, or
 * set images and backgrounds on views.
 */
package com.jalnoren.utils;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 界面与设备相关的工具
 */
public class UIUtil {

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 在主线程执行 */
    public static void postTaskSafely(Runnable task) {
        // On the main thread the task runs immediately and synchronously; otherwise it is queued
        // and this call returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** 大屏（平板） */
    public static boolean isTablet() {
        int size = App.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The large and extra-large screen size classes both count as tablets.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 系统语言，如 "zh"、"en" */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 语言分组：1 简体中文，2 繁体中文，3 其他语言 */
    public static int getLanguageInt() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return 3;
        }
        String country = locale.getCountry();
        // zh-TW, zh-HK, zh-MO or any Hant script give 2, zh-CN gives 1, and en gives 3.
        boolean traditional = "Hant".equals(locale.getScript())
                || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return traditional ? 2 : 1;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int dip2Px(int dp) {
        // Rounds to whole pixels: 10 dp at density 2.75 is 27.5, so 28 px.
        return Math.round(dp * App.get().getResources().getDisplayMetrics().density);
    }

    public static void drawBackgroundWithId(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    public static void drawWithDrawable(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    /** 图片视图显示图片，其他视图作为背景 */
    public static void drawWithDrawable(View view, Drawable drawable) {
        // An ImageView gets the drawable as its image content; every other view gets it as a
        // background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /** assets 中的图片，读不到时为 null */
    public static Drawable getDrawableWithAssets(String assetPath) {
        try (InputStream in = App.get().getAssets().open(assetPath)) {
            // Undecodable data yields a drawable with no bitmap rather than null; only a failure
            // to open the asset returns null.
            return new BitmapDrawable(App.get().getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    public static void drawBackgroundWithPath(View view, String filePath) {
        view.setBackground(new BitmapDrawable(App.get().getResources(), BitmapFactory.decodeFile(filePath)));
    }

    /** 按名称取资源 id */
    public static int getId(String defType, String name) {
        // getIdentifier returns 0 when nothing matches; getId("drawable", "icon") looks up
        // R.drawable.icon in this package.
        return App.get().getResources().getIdentifier(name, defType, App.get().getPackageName());
    }

    public static android.content.res.Resources getResources() {
        return App.get().getResources();
    }
}
