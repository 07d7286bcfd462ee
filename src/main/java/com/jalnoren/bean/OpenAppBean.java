/*
 * Three public fields with no methods, set and read directly.
 */
package com.jalnoren.bean;

/**
 * 要下载并打开的应用
 */
public class OpenAppBean {
    public String url;
    public String appKey;
    public String appName;
}
