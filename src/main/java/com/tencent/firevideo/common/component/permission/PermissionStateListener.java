/*
 * Callbacks for a granted, denied or finished outcome, plus a status.
 */
package com.tencent.firevideo.common.component.permission;

public interface PermissionStateListener {
    void onGranted();

    void onDenied();

    void onFinished();

    int getStatus();
}
