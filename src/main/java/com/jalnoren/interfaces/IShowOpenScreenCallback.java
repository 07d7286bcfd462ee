/*
 * Callbacks for a splash ad through request, creation, pass, click, leaving the app, dismissal and
 * error, each naming the platform.
 */
package com.jalnoren.interfaces;

/**
 * 开屏广告的回调，参数为广告平台名称
 */
public interface IShowOpenScreenCallback {
    void onRequest(String name);

    void onCreate(String name);

    void onPass(String name);

    void onClick(String name);

    void onLeaveApp(String name);

    void onDismissed(String name);

    void onError(String name, String msg);
}
