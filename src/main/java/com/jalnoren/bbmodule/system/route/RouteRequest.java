/*
 * Parses one instruction text into target, action and a params object that is never null, and
 * carries the handler's reply back to RouteManager on the same object.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏发来的一条路由指令：{"target": 模块, "action": 指令, "params": {参数}}
 */
public class RouteRequest {
    public final String target;
    public final String action;
    public final JSONObject params;
    /** 处理者的应答；没有应答时为 null */
    private RouteResult result;

    public RouteRequest(String json) throws JSONException {
        JSONObject request = new JSONObject(json);
        // getString throws JSONException when target or action is missing, so RouteManager.request
        // fails before any handler runs.
        target = request.getString("target");
        action = request.getString("action");
        JSONObject given = request.optJSONObject("params");
        // Missing or non-object params become an empty object, so RouteHandler's readers call
        // has() and opt*() without null checks.
        params = given == null ? new JSONObject() : given;
    }

    public void reply(RouteResult result) {
        // Each call overwrites the previous result, so the last reply wins.
        this.result = result;
    }

    public RouteResult getResult() {
        return result;
    }
}
