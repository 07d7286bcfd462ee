/*
 * Maps each platform-module RouteRequest action string to a static PlatformSystem call and answers
 * through the reply helpers inherited from RouteHandler. dispatch hands the request to the base
 * class first, then switches on the action; each private handler reads its parameters, checks
 * them, calls PlatformSystem and sends a reply. Handlers with a required string argument answer
 * RouteResult.invalidArgs() when it is null or empty and skip the PlatformSystem call. Command
 * handlers with no return value answer RouteResult.success() after the call.
 */
package com.jalnoren.bbmodule.system.route.a;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

/**
 * 说明:平台模块路由指令管理
 */

public class PlatformRouteHandler extends RouteHandler {
    public PlatformRouteHandler(String target) {
        super(target);
    }

    @Override
    public void dispatch(RouteRequest request) {
        // The base class dispatch runs before the switch, so it comes before any handler below
        // reads parameters or sends a reply.
        super.dispatch(request);
        switch (request.action) {
            case "isOpenLocalBox":
                replyIsOpenLocalBox();
                break;
            case "openLocalBox":
                launchLocalBox();
                break;
            case "openWebNavigator":
                launchWebNavigator();
                break;
            case "showRest":
                showRest();
                break;
            case "showVerify":
                showVerifyPage();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "getAge4Umeng":
                replyUmengAge();
                break;
            case "getAppAge":
                replyAppAge();
                break;
            case "getLangGroup":
                replyLangGroup();
                break;
            case "requestAdList":
                requestAdList();
                break;
            case "getADData":
                replyAdData();
                break;
            case "handleLocalData":
                handleLocalData();
                break;
            case "getDefaultData":
                replyDefaultData();
                break;

            // An action not listed above falls to default, and this method sends no reply for it.
            default:
                break;
        }
    }

    private void replyIsOpenLocalBox() {
        replyBoolean(PlatformSystem.isOpenLocalBox());
    }

    private void launchLocalBox() {
        PlatformSystem.openLocalBox();
        reply(RouteResult.success());
    }

    private void launchWebNavigator() {
        // url and type are passed on without any check; a missing url becomes "" and a missing
        // type becomes 0.
        PlatformSystem.openWebNavigator(readString("url", ""), readInt("type", 0));
        reply(RouteResult.success());
    }

    private void showRest() {
        PlatformSystem.showRest();
        reply(RouteResult.success());
    }

    private void showVerifyPage() {
        // -1 is the default when kind is absent and is treated as missing, so a caller cannot pass
        // -1 as a real kind; a null or empty place is rejected the same way.
        int kind = readInt("kind", -1);
        String place = readString("place");
        if (kind == -1 || TextUtils.isEmpty(place)) {
            reply(RouteResult.invalidArgs());
            return;
        }
        PlatformSystem.showVerify(kind, place);
        reply(RouteResult.success());
    }

    private void showParentCenter() {
        PlatformSystem.showParentCenter();
        reply(RouteResult.success());
    }

    private void replyUmengAge() {
        replyString(PlatformSystem.getAge4Umeng());
    }

    private void replyAppAge() {
        replyString(PlatformSystem.getAppAge());
    }

    private void replyLangGroup() {
        replyString(PlatformSystem.getLangGroup());
    }

    private void requestAdList() {
        String type = readString("type");
        if (TextUtils.isEmpty(type)) {
            reply(RouteResult.invalidArgs());
            return;
        }
        PlatformSystem.requestAdList(type);
        reply(RouteResult.success());
    }

    private void replyAdData() {
        String kind = readString("kind");
        if (TextUtils.isEmpty(kind)) {
            reply(RouteResult.invalidArgs());
            return;
        }
        // The ad data string for the given kind is sent as the reply value itself rather than as a
        // success result.
        replyString(PlatformSystem.getADData(kind));
    }

    private void handleLocalData() {
        String type = readString("type");
        if (TextUtils.isEmpty(type)) {
            reply(RouteResult.invalidArgs());
            return;
        }
        PlatformSystem.handleLocalData(type);
        reply(RouteResult.success());
    }

    private void replyDefaultData() {
        // The lookup key comes from the "kind" parameter, not "key", and the result goes through
        // replyValue, so the reply type follows whatever getDefaultData returns.
        String key = readString("kind");
        if (TextUtils.isEmpty(key)) {
            reply(RouteResult.invalidArgs());
            return;
        }
        replyValue(PlatformSystem.getDefaultData(key));
    }

}
