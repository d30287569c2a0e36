/*
 * Maps READ_PHONE_STATE to 3 when granted, else to 2 when permanently denied for the top activity,
 * else to 1.
 */
package com.tencent.firevideo.common.global.manager;

import android.Manifest;

import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * Description: 手机权限状态的检测类
 */

public class PhonePermissionChecker {

    public static int getPhonePermissionState() {
        if (PermissionManager.getInstance().isGranted(FireApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
            return 3; // 已授权
        }

        // This is checked only after the grant test fails, so a granted permission never reports
        // 2.
        if (PermissionManager.getInstance().isPermanentlyDenied(ActivityListManager.getTopActivity(), Manifest.permission.READ_PHONE_STATE)) {
            return 2; // 被永久拒绝
        }

        return 1; // 未授权
    }
}
