/*
 * Holds a status code and an optional value and turns them into the reply JSON; the static
 * factories cover the three codes, and only success can carry a value.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由结果，作为应答返回给游戏：{"code": 0 成功 / 1 失败 / 2 参数错误, "data": 值}
 */
public class RouteResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int INVALID_ARGS = 2;

    public final int code;
    public final Object value;

    public RouteResult(int code, Object value) {
        this.code = code;
        this.value = value;
    }

    public static RouteResult success() {
        return new RouteResult(SUCCESS, null);
    }

    public static RouteResult success(Object value) {
        return new RouteResult(SUCCESS, value);
    }

    public static RouteResult failure() {
        return new RouteResult(FAILURE, null);
    }

    public static RouteResult invalidArgs() {
        return new RouteResult(INVALID_ARGS, null);
    }

    public String toJson() {
        try {
            JSONObject reply = new JSONObject();
            reply.put("code", code);
            // org.json drops a key put with a null value, so JSONObject.NULL keeps "data" present;
            // failure() gives code 1 with data null.
            reply.put("data", value == null ? JSONObject.NULL : value);
            return reply.toString();
        } catch (JSONException e) {
            // put rejects non-finite numbers, so success(Double.NaN) ends here as an unchecked
            // IllegalStateException instead of a checked error for callers.
            throw new IllegalStateException(e);
        }
    }
}
