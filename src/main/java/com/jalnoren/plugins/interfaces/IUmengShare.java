package com.jalnoren.plugins.interfaces;

/**
 * 分享插件
 */
public interface IUmengShare {
    /** 平台的分享参数已配置：1 微博，2 QQ，3 微信 */
    boolean dataComplete(int platform);

    /** 打开分享面板 */
    void share(String json);
}
