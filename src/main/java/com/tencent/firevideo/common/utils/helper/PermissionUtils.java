/*
 * Reports notification, location, camera, storage and microphone availability for the application
 * instance as string status codes; each runtime permission goes through hasPermission and then
 * toStatusCode.
 */
package com.tencent.firevideo.common.utils.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.tencent.firevideo.modules.FireApplication;

/**
 * 检查权限的工具类
 */

public class PermissionUtils {

    // 通知权限是否可用，应用实例不可用时返回"3"
    public static String notificationEnabledStatus() {
        if (FireApplication.getInstance() == null) {
            return "3";
        }
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(FireApplication.getInstance());
        return toStatusCode(managerCompat.areNotificationsEnabled());
    }

    public static String locationStatus() {
        // Only the coarse location permission is queried.
        return permissionStatus(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static String cameraStatus() {
        return permissionStatus(Manifest.permission.CAMERA);
    }

    public static String storageStatus() {
        // Only read access is queried.
        return permissionStatus(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static String audioStatus() {
        return permissionStatus(Manifest.permission.RECORD_AUDIO);
    }

    private static String permissionStatus(String permission) {
        return toStatusCode(hasPermission(permission));
    }

    private static boolean hasPermission(String permission) {
        try {
            // Any exception from the check is reported as not granted, so unlike
            // notificationEnabledStatus these methods never return "3".
            int result = ContextCompat.checkSelfPermission(FireApplication.getInstance(), permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    // 可用返回"1"，不可用返回"2"
    private static String toStatusCode(boolean hasPermission) {
        return hasPermission ? "1" : "2";
    }
}
