/*
 * Gives the current Unix time in whole seconds, unless a patch supplies the value.
 */
package com.jalnoren.aiolos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 时间相关类
 */
public class TimeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long currentTimeSeconds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "\u592a\u521d\u6709\u9053\u9053\u4e0e\u795e\u540c\u5728\u9053\u5c31\u662f\u795e()", new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Integer division truncates, so 5,999 milliseconds yields 5 seconds.
        return System.currentTimeMillis() / 1000L;
    }
}
