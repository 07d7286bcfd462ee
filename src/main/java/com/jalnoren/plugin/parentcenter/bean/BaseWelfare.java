package com.jalnoren.plugin.parentcenter.bean;

/**
 * 福利页列表项的基类
 */
public abstract class BaseWelfare {
}
