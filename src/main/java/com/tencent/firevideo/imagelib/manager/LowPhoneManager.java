/*
 * Decides whether the device counts as low-end, so that image loads can drop animation. The check
 * is skipped entirely when a stored preference switch is off. Total RAM is read once from
 * ActivityManager and cached in a static field. A device counts as low-end when its RAM is known
 * and below 2.5 GiB, or when its Android version is 5.1 or lower. The reason is logged only on the
 * call that first reads the memory.
 */
package com.tencent.firevideo.imagelib.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tencent.firevideo.imagelib.imagecache.ImageCacheLog;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.util.SharpUtil;

public class LowPhoneManager {
    private final static String TAG = "LowPhoneManager";
    // 小于2.5g内存则判定为低端机
    private static final float MIN_RAM = 2.5f;

    /**
     * Cached total RAM in bytes, where 0 means not yet read. If the system reports 0, for example
     * because ActivityManager was null, the read and the log run again on later calls.
     */
    private static long sSysMaxMemory = 0L;
    public static final String KEY_LOW_PHONE_SWITCH = "keyLowPhone";

    //低端机判定规则：
    //1.开关关闭时不判定低端机
    //2.最大运行内存低于2.5g的机器
    //3.安卓版本小于6.0的机器
    public static boolean isLowPhone() {
        if (!supportDemotion()) {
            // 如果开关关了，则都不进行判低端机
            return false;
        }

        boolean isSysMemLower;
        // LOLLIPOP_MR1 is API 22, so this is true only below Android 6.0.
        boolean isSysVerLower = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
        boolean isFirstLoad = false;
        if (sSysMaxMemory == 0L) {
            // 只打印一次日志
            isFirstLoad = true;
        }
        if (sSysMaxMemory == 0L) {
            sSysMaxMemory = getRAMInfo()[1];
        }
        // The threshold works out to 2.5 * 1024^3 = 2,684,354,560 bytes. A 2 GiB device
        // (2,147,483,648 bytes) is low-end, and an unknown size of 0 never is.
        isSysMemLower = sSysMaxMemory > 0 && sSysMaxMemory < MIN_RAM * 1024 * 1024 * 1024;
        if (isSysMemLower) {
            // 如果最大内存低于要求
            if (isFirstLoad) {
                ImageCacheLog.d(TAG, "lowMem ,dontAnim " + SharpUtil.formateFileSize(sSysMaxMemory));
            }
            return true;
        }
        // 如果安卓版本小于6.0，则直接判定为低端机
        if (isSysVerLower) {
            if (isFirstLoad) {
                ImageCacheLog.d(TAG, "lowSys ,SDK " + Build.VERSION.SDK_INT);
            }
            return true;
        }
        return false;
    }

    /**
     * The preference defaults to true, so the low-end check runs unless the switch has been turned
     * off.
     */
    public static boolean supportDemotion() {
        return SharpUtil.getValueFromPreferences(KEY_LOW_PHONE_SWITCH, true);
    }

    /**
     * Returns {availMem, totalMem}; callers here use only index 1, the total.
     */
    private static long[] getRAMInfo() {

        ActivityManager am = (ActivityManager) ImageCacheManager.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
        }

        return new long[]{mi.availMem, mi.totalMem};
    }
}
