/*
 * Maps the app's READ_PHONE_STATE permission status to one of the integer codes of the nested
 * DevicePermissionState enum.
 */
package com.tencent.firevideo.common.global.manager;

import android.Manifest;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public class DevicePermissionStateManager {

    public enum DevicePermissionState{
        INVALID(0),
        UN_DECISION(1),
        NO_PERMISSION(2),
        HAS_PERMISSION(3);

        private final int value;
        DevicePermissionState(int type){
            this.value = type;
        }

        public int getValue(){
            return value;
        }
    }

    /**
     * Checks run in order. If the permission is granted, the result is HAS_PERMISSION (3).
     * Otherwise, if the top activity says a rationale should be shown, the result is NO_PERMISSION
     * (2). Otherwise it is UN_DECISION (1). The INVALID starting value is always overwritten, so 0
     * is never returned.
     */
    public static int getPhoneStatePermissionState(){
        int permissionState = DevicePermissionState.INVALID.getValue();
        if(PermissionManager.getInstance().isGranted(FireApplication.getAppContext(), Manifest.permission.READ_PHONE_STATE)){
            permissionState = DevicePermissionState.HAS_PERMISSION.getValue();
        }else if(shouldShowRationale(ActivityListManager.getTopActivity(), Manifest.permission.READ_PHONE_STATE)){
            permissionState = DevicePermissionState.NO_PERMISSION.getValue();
        }else{
            permissionState =  DevicePermissionState.UN_DECISION.getValue();
        }
        return permissionState;
    }

    /**
     * Returns false when there is no top activity, so that case falls through to UN_DECISION
     * instead of passing null to ActivityCompat.
     */
    private static boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
