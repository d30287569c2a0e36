package com.tencent.firevideo.common.global.config;

import android.content.Context;

import com.tencent.firevideo.common.base.logreport.MTAReport;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.device.EmulatorFileCheckUtil;

/**
 * 运行环境检查：发现模拟器痕迹时上报。
 */
public class EmulatorChecker {

    public static void checkEnvironment(Context context) {
        boolean genymotion = EmulatorFileCheckUtil.hasGenymotionSockets();
        boolean qemuSockets = EmulatorFileCheckUtil.hasQemuSockets();
        boolean qemuFiles = EmulatorFileCheckUtil.hasQemuFiles();
        LogUtils.logInfoFormat("EmulatorChecker", "genymotion=%b, qemuSockets=%b, qemuFiles=%b",
                genymotion, qemuSockets, qemuFiles);
        if (genymotion || qemuSockets || qemuFiles) {
            MTAReport.reportUserEvent("emulator_check",
                    "geny_f", String.valueOf(genymotion),
                    "pipes_f", String.valueOf(qemuSockets),
                    "qemu_f", String.valueOf(qemuFiles));
        }
    }
}
