/*
 * Adapts the Xiaomi push module to IPushPlugin: token registration is delegated to
 * XiaomiPushManager.init, and setConfig installs the logger used by PushLogger.
 */
package com.tencent.firevideo.push.xiaomi;

import com.tencent.firevideo.plugin.push.IPushLog;
import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.firevideo.push.PushLogger;

public class XiaomiPushPlugin implements IPushPlugin {

    public static IPushPlugin create() {
        return new XiaomiPushPlugin();
    }

    @Override
    public void registerOEMToken(InitCallback callback) {
        XiaomiPushManager.init(callback);
    }

    @Override
    public void setConfig(IPushLog log) {
        PushLogger.setLogger(log);
    }
}
