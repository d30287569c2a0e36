package com.tencent.firevideo.common.base.push;

/**
 * 宿主厂商接收器的出口：跳转地址交给 FireOpenActivity，token 上报后台
 */
public class PushDispatcher {

    public static void handleActionUri(String actionUri) {
        PushAccountManager.openPushUrl(actionUri);
    }

    public static void reportToken(String token, String pushType) {
        PushAccountManager.registerPushToken(token, pushType);
    }
}
