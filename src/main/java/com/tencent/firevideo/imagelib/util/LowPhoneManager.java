/*
 * Classifies the device as low-end when a preference switch allows it and either total RAM is
 * below 2.5 GB or the API level is 22 or lower. Total RAM is read from ActivityManager on the
 * first call and cached in a static field.
 */
package com.tencent.firevideo.imagelib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;

public class LowPhoneManager {
    private static final String TAG = "LowPhoneManager";

    public static final String KEY_LOW_PHONE_SWITCH = "keyLowPhone";

    private static final float MIN_RAM = 2.5f;//2.5 g ram devices
    /**
     * Total RAM in bytes; 0 means it has not been read yet.
     */
    private static long sSysMaxMemory;

    /**
     * 是否是低配机型
     * 默认逻辑：
     * 1 降级开关开启
     * 2 总ram<2.5G 或者 手机sdk版本<=22 的情况
     */
    public static boolean isLowPhone() {
        boolean ifDontAnim = false;
        if (supportDemotion()) {
            boolean firstInit = sSysMaxMemory == 0;
            if (sSysMaxMemory == 0) {
                sSysMaxMemory = getRAMInfo()[1];
            }//init sSysMaxMemory

            // The limit is 2684354560 bytes. A 2147483648-byte device is low, and an unread or
            // zero total never counts as low.
            boolean lowMem = sSysMaxMemory > 0 && sSysMaxMemory < 1024L * 1024 * 1024 * MIN_RAM;
            boolean lowSys = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
            // 仅在首次初始化时打印日志
            if (lowMem) {
                if (firstInit) {
                    ImageCacheLog.d(TAG, "lowMem ,dontAnim " + SharpUtil.formateFileSize(sSysMaxMemory));
                }
                ifDontAnim = true;
            } else if (lowSys) {
                if (firstInit) {
                    ImageCacheLog.d(TAG, "lowSys ,SDK " + Build.VERSION.SDK_INT);
                }
                ifDontAnim = true;
            }
        }

        return ifDontAnim;
    }

    /**
     * 是否支持降级
     */
    public static boolean supportDemotion() {
        // The switch defaults to on when no preference is stored.
        return SharpUtil.getValueFromPreferences(KEY_LOW_PHONE_SWITCH, true);
    }

    /**
     * 返回 [可用RAM, 总RAM]
     */
    private static long[] getRAMInfo() {
        ActivityManager am =
                (ActivityManager) ImageCacheManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        // If the service is missing, both values stay 0, so the total is read again on the next
        // call.
        return new long[]{mi.availMem, mi.totalMem};
    }
}
