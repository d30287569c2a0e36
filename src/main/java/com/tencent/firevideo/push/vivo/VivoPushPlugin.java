/*
 * Entry point for the vivo path: setConfig installs the shared PushLogger sink and
 * registerOEMToken passes the token callback to VivoPushDispatch, which starts registration.
 */
package com.tencent.firevideo.push.vivo;

import com.tencent.firevideo.plugin.push.IPushLog;
import com.tencent.firevideo.plugin.push.IPushPlugin;
import com.tencent.firevideo.push.PushLogger;

public class VivoPushPlugin implements IPushPlugin {


    public static IPushPlugin create() {
        return new VivoPushPlugin();
    }

    @Override
    public void registerOEMToken(InitCallback callback) {
        VivoPushDispatch.register(callback);
    }

    @Override
    public void setConfig(IPushLog logger) {
        PushLogger.setLogger(logger);
    }
}
