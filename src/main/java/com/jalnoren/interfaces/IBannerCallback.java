/*
 * Callbacks a banner ad source calls as its ad goes through request, creation, exposure, click,
 * leaving the app, dismissal and error; each method except onExposureDG names the platform.
 */
package com.jalnoren.interfaces;

/**
 * 横幅广告的回调，参数为广告平台名称
 */
public interface IBannerCallback {
    void onRequest(String orderPlatform);

    void onLeaveApp(String orderPlatform);

    void onCreate(String orderPlatform);

    void onExposure(String orderPlatform);

    /**
     * The only callback here without a platform argument.
     */
    void onExposureDG();

    void onErrorDG(String orderPlatform);

    void onDismiss(String orderPlatform);

    void onClick(String orderPlatform);

    /**
     * errMsg carries the error text alongside the platform name.
     */
    void onError(String orderPlatform, String errMsg);
}
