/*
 * Hands out one NotificationService built by ApiManager, unless a PatchProxy patch supplies the
 * result instead.
 */
package com.jalnoren.plugin.notification.api;

import com.jalnoren.utils.downloadutils.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NotificationApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile NotificationService api;

    public static NotificationService getApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], NotificationService.class);
        if (result.isSupported) {
            return (NotificationService) result.result;
        }
        // Double-checked locking on the volatile field: concurrent first callers create the
        // service once, and later calls return it without taking the lock.
        if (api == null) {
            synchronized (NotificationApiHolder.class) {
                if (api == null) {
                    api = ApiManager.get().create(NotificationService.class);
                }
            }
        }
        return api;
    }
}
