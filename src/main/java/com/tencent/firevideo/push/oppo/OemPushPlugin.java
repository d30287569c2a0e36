/*
 * Entry point for the oppo path: setConfig installs the shared PushLogger sink and
 * registerOEMToken hands the token callback to PushManager, which starts registration.
 */
package com.tencent.firevideo.push.oppo;

import com.tencent.firevideo.plugin.push.IPushLog;
import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.firevideo.push.PushLogger;

public class OemPushPlugin implements IPushPlugin {


    public static IPushPlugin create() {
        return new OemPushPlugin();
    }

    @Override
    public void registerOEMToken(InitCallback callback) {
        PushManager.register(callback);
    }

    @Override
    public void setConfig(IPushLog logger) {
        PushLogger.setLogger(logger);
    }
}
