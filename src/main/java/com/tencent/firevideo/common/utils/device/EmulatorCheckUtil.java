package com.tencent.firevideo.common.utils.device;

import android.content.Context;
import android.os.Build;

/**
 * 综合判断是否运行在模拟器上：模拟器文件 / 套接字痕迹，或系统构建信息里的模拟器特征。
 */
public class EmulatorCheckUtil {

    public static boolean isLikelyEmulator(Context context) {
        return EmulatorFileCheckUtil.hasQemuFiles() || EmulatorFileCheckUtil.hasQemuSockets()
                || EmulatorFileCheckUtil.hasGenymotionSockets() || hasEmulatorBuild();
    }

    /** QEMU 相关系统属性，"key=value" 逗号分隔 */
    public static String getEmulatorInfo(Context context) {
        String[] keys = EmulatorFileCheckUtil.QemuPropertyKeys.QEMU_PROPERTIES;
        String[] values = EmulatorFileCheckUtil.canonicalizePaths(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(keys[i]).append('=').append(values[i]);
            }
        }
        return sb.toString();
    }

    private static boolean hasEmulatorBuild() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for");
    }
}
