/*
 * Passes a JSON instruction from the game to the RouteHandler registered under its target and
 * returns that handler's reply as JSON text; register must run for a target before request can
 * answer it.
 */
package com.jalnoren.bbmodule.system.route;

import com.jalnoren.bbmodule.system.route.a.RouteHandler;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏调用的路由入口：把一条指令交给其 target 注册的处理者，返回应答
 */
public class RouteManager {
    /**
     * Keyed by getTarget(); registering a second handler with the same target replaces the first.
     */
    private static final Map<String, RouteHandler> handlers = new HashMap<>();

    public static void register(RouteHandler handler) {
        handlers.put(handler.getTarget(), handler);
    }

    /**
     * @param json 指令，见 RouteRequest
     * @return 应答（RouteResult.toJson），指令没有应答时为 null
     */
    public static String request(String json) throws JSONException {
        RouteRequest request = new RouteRequest(json);
        RouteHandler handler = handlers.get(request.target);
        // An unknown target gives null, the same answer as a handler that never replied.
        if (handler == null) {
            return null;
        }
        handler.dispatch(request);
        // Only what the handler stored on this request during dispatch comes back; with no reply
        // the caller gets null.
        return request.getResult() == null ? null : request.getResult().toJson();
    }
}
