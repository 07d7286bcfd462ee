/*
 * Accepts a line when, after trimming, it starts with { or [ and parses as a JSON object or array.
 */
package com.jalnoren.aiolos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存文件的行校验：每行是一个 JSON 对象（事件、版块缓存）或 JSON 数组（批量写入的缓存）
 */
public class LineValidator {

    public boolean isValid(String line) {
        if (line == null) {
            return false;
        }
        String text = line.trim();
        try {
            if (text.startsWith("{")) {
                new JSONObject(text);
                return true;
            }
            if (text.startsWith("[")) {
                new JSONArray(text);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        // Blank text or any other first character, as in "abc", is rejected.
        return false;
    }
}
