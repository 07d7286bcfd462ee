/*
 * Keeps one process-wide list of listeners and passes every permission result from the activity to
 * all of them; listeners are never removed.
 */
package com.jalnoren.utils.permissionsutils;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 把界面收到的权限申请结果交给注册的监听者
 */
public class RequestPermissionResultManager {
    private static final RequestPermissionResultManager INSTANCE = new RequestPermissionResultManager();
    private final List<RequestPermissionListener> listeners = new ArrayList<>();

    public static RequestPermissionResultManager get() {
        return INSTANCE;
    }

    public void registerLintener(RequestPermissionListener listener) {
        // Registering a listener that is already in the list, as judged by equals, is ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Activity.onRequestPermissionsResult 的结果 */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Stops at the shorter array; for permissions [A, B] and results [granted, denied], each
        // listener gets success(A) and then cancel(B).
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            for (RequestPermissionListener listener : listeners) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    listener.success(permissions[i]);
                } else {
                    listener.cancel(permissions[i]);
                }
            }
        }
    }
}
