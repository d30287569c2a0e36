/*
 * Checks and requests Android runtime permissions for the publish code and reports outcomes
 * through three listener types: a change in overall grant state, a cancel or confirm choice, and
 * the per-permission result of a request, including a permission that was denied before.
 */
package com.tencent.firevideo.plugin.publish.proxy;

import android.app.Activity;
import android.content.Context;

public interface IPermissionManager {

    public interface OnPermissionChangedListener {
        public void onPermissionChanged(boolean allGranted);
    }

    public interface OnResultListener {
        public void onCancel();

        public void onConfirm();
    }

    public interface OnRequestPermissionResultListener {
        public void onRequestPermissionEverDeny(String permission);

        /**
         * 请求权限时
         */
        public void onRequestPermissionResult(String permission, boolean isGranted, boolean resultCode);
    }


    /**
     * Takes a varargs list, so one call can test several permissions at once against the given
     * context.
     */
    boolean forbidIfNoPermission(Context mContext, String... permissions);

    boolean checkPermission(Context context, String permission);

    /**
     * 请求Activity上下文所需要的权限
     */
    void requestPermission(Context context, String permission, OnRequestPermissionResultListener listener);

    void requestPermissions(Context context, String[] permissions, OnRequestPermissionResultListener listener);

    void removePremissionTask(String mPermissionToRequest);

    /**
     * Needs an Activity so the system permission settings page can be opened from it.
     */
    void goSystemPermissionPage(Activity activity);
}
