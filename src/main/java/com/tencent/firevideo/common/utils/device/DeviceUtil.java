package com.tencent.firevideo.common.utils.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.qqlive.utils.AndroidUtils;

/**
 * 设备信息：标识、型号、内存与存储空间、电量等。读取不到(无权限或不支持)时返回空串或 0。
 */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        return getAndroidIdDirect(context);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidIdDirect(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 设备标识：系统已不向普通应用提供 IMEI，使用 Android ID */
    public static String getDeviceId(Context context) {
        return getAndroidIdDirect(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 例如 "Android 9, API 28" */
    public static String getDeviceInfoString() {
        return "Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT;
    }

    public static String getProcessName(Context context) {
        return AndroidUtils.getProcessName(context);
    }

    public static boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroid19() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAutoRotateEnabled(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** 电量百分比，取不到时为 -1 */
    public static int getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** {可用内存, 总内存}，单位字节 */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return new long[]{info.availMem, info.totalMem};
    }

    /** 内部存储 {可用, 总量}，单位字节 */
    public static long[] getDataStorageSpace() {
        return space(Environment.getDataDirectory().getPath());
    }

    /** 外部存储 {可用, 总量}，未挂载时为 0 */
    public static long[] getStorageSpace() {
        if (!isExternalStorageMounted()) {
            return new long[]{0, 0};
        }
        return space(Environment.getExternalStorageDirectory().getPath());
    }

    private static long[] space(String path) {
        try {
            StatFs stat = new StatFs(path);
            return new long[]{stat.getAvailableBytes(), stat.getTotalBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    public static long bytesToMb(long bytes) {
        return bytes / (1024 * 1024);
    }
}
