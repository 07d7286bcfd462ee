/*
 * Immutable pair of a page tag and an untyped data object; readers must cast data themselves.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 要打开的页面：标签和它的数据
 */
public class LoadFragmentBean {
    public final String tag;
    public final Object data;

    public LoadFragmentBean(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
