/*
 * Builds the plaintext body of a permission check report as a '&'-joined key=value string. It
 * carries identifiers, device and app properties, and three 0/1 permission probes, then replaces
 * every '$' with '-' and returns the bytes. The omgid and omgbizid come from BaseRequest's
 * getters, and the holder given to the constructor is passed on to BaseRequest.
 */
package com.tencent.omgid.check;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.data.OmgidHolder;
import com.tencent.omgid.utils.DeviceUtils;
import com.tencent.omgid.util.Logger2;
import com.tencent.omgid.utils.SystemUtils;

/**
 * 权限检测的请求
 */
public class PermissionCheckRequest extends BaseRequest {
    @Override
    public byte[] buildPayload() {
        StringBuilder sb = new StringBuilder(200);
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;

        // _dc is Math.random() in [0,1) scaled by Long.MAX_VALUE and rounded, so it is a
        // non-negative long that varies per request.
        String plainText = sb.append("BossId=").append(4199)
            .append("&Pwd=").append("PERMISSION_CHECK_PWD_PLACEHOLDER")
            .append("&appid=").append(OmgidManager.getAppId())
            .append("&omgid=").append(getOmgid())
            .append("&omgbizid=").append(getOmgbizid())
            .append("&imei=").append(DeviceUtils.getImei(appContext))
            .append("&mac=").append(DeviceUtils.getMacAddress(appContext))
            .append("&android_id=").append(DeviceUtils.getAndroidId(appContext))
            .append("&model=").append(SystemUtils.encode(model))
            .append("&mf=").append(SystemUtils.encode(manufacturer))
            .append("&os_ver=").append("android" + DeviceUtils.getOsVersion())
            .append("&sdk_ver=").append("2.1.8")
            .append("&app_ver=").append(SystemUtils.getAppVersion(appContext))
            .append("&package_name=").append(appContext.getPackageName())
            .append("&root=").append(SystemUtils.isRooted() ? 1 : 0)
            .append("&rom=").append(SystemUtils.encode(Build.FINGERPRINT))
            .append("&per_setting=").append(checkSettingPermission())
            .append("&per_sdpri=").append(checkExternalStorage())
            .append("&per_sdpub=").append(checkExternalStorageWrite())
            .append("&_dc=").append(Math.round(Math.random() * Long.MAX_VALUE))
            .toString();
        plainText = plainText.replaceAll("\\$", "-");
        Logger2.debug("plaintext = " + plainText);
        return plainText.getBytes();
    }


    /**
     * 获取系统设置写权限的检测结果（安卓6.0及以上直接返回0）
     */
    private int checkSettingPermission() {
        // On API 23 and above the probe is skipped and 0 is reported, whatever the real grant.
        if (Build.VERSION.SDK_INT >= 23) {
            return 0;
        }
        if (!SystemUtils.checkPermission(appContext, "android.permission.WRITE_SETTINGS")) { // < 23
            return 0;
        }
        // Probes by actually writing the system setting "test" = "test". If the write does not
        // throw, 1 is reported, and any Throwable, such as a SecurityException, yields 0.
        try {
            Settings.System.putString(appContext.getContentResolver(), "test", "test");
            return 1;
        } catch (Throwable tr) {
            Logger2.error("checkSettingPermission " + tr.toString());
            return 0;
        }
    }

    /**
     * 返回外部储存写权限检测的结果，0表示无权限，1反之。
     */
    private int checkExternalStorage() {
        // On API 19 and above this reports 1 without any permission check; only older versions
        // consult WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 19) {
            return 1;
        }
        if (SystemUtils.checkPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 检查外部储存写权限
     */
    private int checkExternalStorageWrite() {
        // Reports the WRITE_EXTERNAL_STORAGE check on every API level, sent as per_sdpub.
        if (SystemUtils.checkPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return 1;
        } else {
            return 0;
        }
    }

    public PermissionCheckRequest(Context context, OmgidHolder holder) {
        super(context, "check permission", holder);
    }
}
