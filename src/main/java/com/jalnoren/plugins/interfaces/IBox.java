/*
 * Contract with a local-box availability query and a call that opens it.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 本地盒子插件
 */
public interface IBox {
    boolean isOpenLocalBox();

    void openLocalBox();
}
