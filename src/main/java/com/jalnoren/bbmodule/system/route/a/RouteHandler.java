/*
 * Base class for the handlers of one target: dispatch keeps the current RouteRequest, and the
 * protected readers and reply helpers all work on that stored request. The typed reply helpers
 * wrap their value in a success result, while reply accepts a result with any code.
 */
package com.jalnoren.bbmodule.system.route.a;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

/**
 * 一个模块（target）的路由指令处理者。dispatch 保存当前指令，供读参数和应答的方法使用。
 */
public abstract class RouteHandler {
    private final String target;
    /**
     * Null until the first dispatch, so readers or replies before then throw NullPointerException;
     * each dispatch replaces it, so one handler serves one request at a time.
     */
    private RouteRequest request;

    public RouteHandler(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void dispatch(RouteRequest request) {
        this.request = request;
    }

    /** 参数不存在时为 null */
    protected String readString(String key) {
        // has() separates a missing key, which gives null, from a present one; optString turns a
        // non-string value into text, so 5 becomes "5".
        return request.params.has(key) ? request.params.optString(key) : null;
    }

    protected String readString(String key, String def) {
        return request.params.has(key) ? request.params.optString(key) : def;
    }

    protected int readInt(String key, int def) {
        // optInt returns def when the key is missing or cannot be read as a number; a string "12"
        // gives 12 and 3.7 is truncated to 3.
        return request.params.optInt(key, def);
    }

    protected void reply(RouteResult result) {
        // Stored on the current request, where RouteManager reads it after dispatch returns; a
        // later reply in the same dispatch overwrites this one.
        request.reply(result);
    }

    protected void replyString(String value) {
        reply(RouteResult.success(value));
    }

    protected void replyBoolean(boolean value) {
        // The primitive is boxed so toJson writes it as a JSON boolean; replyInt, replyLong and
        // replyDouble do the same for numbers.
        reply(RouteResult.success(value));
    }

    protected void replyInt(int value) {
        reply(RouteResult.success(value));
    }

    protected void replyLong(long value) {
        reply(RouteResult.success(value));
    }

    protected void replyDouble(double value) {
        reply(RouteResult.success(value));
    }

    protected void replyValue(Object value) {
        reply(RouteResult.success(value));
    }
}
