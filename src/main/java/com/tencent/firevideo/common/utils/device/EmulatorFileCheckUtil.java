package com.tencent.firevideo.common.utils.device;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 模拟器痕迹检测：Genymotion / QEMU 的套接字与文件，以及 QEMU 相关系统属性的取值。
 */
public class EmulatorFileCheckUtil {

    private static final String[] GENYMOTION_SOCKETS = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    private static final String[] QEMU_SOCKETS = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] QEMU_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
            "/system/bin/qemu-props"};

    public static class QemuPropertyKeys {
        public static final String[] QEMU_PROPERTIES = {"init.svc.qemud", "init.svc.qemu-props", "qemu.hw.mainkeys",
                "qemu.sf.fake_camera", "qemu.sf.lcd_density", "ro.bootloader", "ro.bootmode", "ro.hardware",
                "ro.kernel.android.qemud", "ro.kernel.qemu.gles", "ro.kernel.qemu", "ro.product.device",
                "ro.product.model", "ro.product.name", "ro.serialno"};
    }

    public static boolean hasGenymotionSockets() {
        return anyExists(GENYMOTION_SOCKETS);
    }

    public static boolean hasQemuSockets() {
        return anyExists(QEMU_SOCKETS);
    }

    public static boolean hasQemuFiles() {
        return anyExists(QEMU_FILES);
    }

    /** 依次读取系统属性的值，读不到的为空串；结果与 keys 一一对应 */
    public static String[] canonicalizePaths(String[] keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = getSystemProperty(keys[i]);
        }
        return values;
    }

    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
