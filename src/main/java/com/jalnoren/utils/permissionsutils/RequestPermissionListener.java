/*
 * Receives the grant or refusal of each requested permission, by name.
 */
package com.jalnoren.utils.permissionsutils;

/**
 * 权限申请的结果
 */
public interface RequestPermissionListener {
    void success(String permission);

    void cancel(String permission);
}
