/*
 * Registers each object passed to a as a listener on the CommonConfigManager singleton.
 */
package com.tencent.firevideo.modules.videoconfig;

import com.tencent.b.b.b.b;
import com.tencent.b.b.b.c;
import com.tencent.firevideo.common.global.config.CommonConfigManager;

public class LogWriter implements c {

    @Override
    public void a(b logEntry) {
        CommonConfigManager.getInstance().addListener(logEntry);
    }
}
