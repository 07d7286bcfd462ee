/*
 * Keeps four static launch-screen flags as Boolean objects, so null stands for not yet recorded.
 * The setters store values as given, and reset returns all four to null.
 */
package com.jalnoren.plugin.startupview.manager;

/**
 * 启动页的展示状态：广告标识、广告背景、广告点击、因广告打开了应用
 */
public class SplashTracker {
    /**
     * The static fields are shared across every splash showing until reset is called.
     */
    private static Boolean adTipShown;
    private static Boolean backgroundShown;
    private static Boolean adClicked;
    private static Boolean adLaunched;

    public static void setAdTipShown(Boolean shown) {
        adTipShown = shown;
    }

    public static void setBackgroundShown(Boolean shown) {
        backgroundShown = shown;
    }

    public static void setAdClicked(Boolean clicked) {
        adClicked = clicked;
    }

    public static void setAdLaunched(Boolean launched) {
        adLaunched = launched;
    }

    public static void reset() {
        adTipShown = null;
        backgroundShown = null;
        adClicked = null;
        adLaunched = null;
    }
}
