/*
 * Tells whether the device matches one manufacturer string. InputMethodLeakFixer uses this to
 * decide whether to clear an extra InputMethodManager field.
 */
package com.tencent.qqlive.modules.login;

import android.os.Build;

public class DeviceUtils {
    private static boolean unusedFlagOne = false;
    private static boolean unusedFlagTwo = false;

    private static boolean huaweiCached = false;
    private static boolean huaweiChecked = false;

    /**
     * True when the upper-cased Build.MODEL contains the literal, or when the upper-cased
     * Build.MANUFACTURER equals it exactly.
     */
    public static boolean isHuaweiDevice() {
        if(Build.MODEL != null && Build.MODEL.toUpperCase().contains("HUAWEI")){
            return true;
        }
        if (Build.MANUFACTURER.toUpperCase().compareTo("HUAWEI") == 0) {
            return true;
        } else {
            return false;
        }
    }
}
