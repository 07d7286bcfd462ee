/*
 * Contract with one call that takes kind, code, place and type.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 家长验证插件
 */
public interface IVerify {
    void showVerify(int kind, int code, String place, int type);
}
