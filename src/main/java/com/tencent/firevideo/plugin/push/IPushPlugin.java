/*
 * Contract for a push plugin: the host supplies an IPushLog and requests token registration.
 * Results come back through InitCallback, as the token and as received message strings.
 */
package com.tencent.firevideo.plugin.push;

public interface IPushPlugin {

    void registerOEMToken(InitCallback callback);
    void setConfig(IPushLog iPushLog);

    interface InitCallback {
        void onComplete(String token);
        void onReceiveMessage(String msg);
    }
}
