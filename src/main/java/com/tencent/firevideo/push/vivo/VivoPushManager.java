/*
 * Registers with the vivo PushClient using the Context from PushHub, so PushHub.init must have run
 * first. A checkManifest failure is logged but registration continues; initialize and turnOnPush
 * follow, and state 0 in the listener fetches the regId and sends it to VivoPushDispatch.onToken.
 */
package com.tencent.firevideo.push.vivo;

import com.tencent.firevideo.push.PushHub;
import com.tencent.firevideo.push.PushLogger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo相关sdk处理逻辑类
 */
class VivoPushManager {
    private VivoPushManager() {

    }

    /**
     * Lazily created single instance; class initialisation guarantees it is built only once.
     */
    private static class VivoSingleton {
        private static VivoPushManager INSTANCE = new VivoPushManager();
    }

    static VivoPushManager getInstance() {
        return VivoPushManager.VivoSingleton.INSTANCE;
    }

    void register() {
        PushLogger.debug("zmh_push_VivoPushManager", "vivo push register");
        try {
            PushClient.getInstance(PushHub.getContext()).checkManifest();
            PushLogger.error("zmh_push_VivoPushManager", " checkManifest success");
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.error("zmh_push_VivoPushManager", " checkManifest exception");
        }
        // Unlike checkManifest, initialize and turnOnPush are not wrapped here; their exceptions
        // reach VivoPushDispatch.register, which catches them.
        PushClient.getInstance(PushHub.getContext()).initialize();

        PushClient.getInstance(PushHub.getContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // 状态码：0代表成功，其他值代表失败。
                if (state == 0) {
                    PushLogger.debug("zmh_push_VivoPushManager", " vivo onStateChanged 注册成功");
                    VivoPushDispatch.onToken(PushClient.getInstance(PushHub.getContext()).getRegId());
                } else {
                    PushLogger.debug("zmh_push_VivoPushManager", "vivo onStateChanged 注册失败 state = " + state);
                }

            }
        });
    }

}
