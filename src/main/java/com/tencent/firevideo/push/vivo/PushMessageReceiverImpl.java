/*
 * Receives vivo SDK callbacks: a clicked notification's VIVOPUSH parameter is forwarded through
 * VivoPushDispatch to PushHub, and a received regId is only logged.
 */
package com.tencent.firevideo.push.vivo;

import android.content.Context;

import com.tencent.firevideo.push.PushLogger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * vivo厂商推送监听消息
 */
public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    private static final String TAG = "zmh_push_PushMessageReceiverImpl";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null message or a null params map ends the method after an error log, so nothing is
        // dispatched.
        if (msg == null) {
            PushLogger.error(TAG, "onNotificationMessageClicked msg = null");
            return;
        }
        Map<String, String> params = msg.getParams();
        if (params == null) {
            PushLogger.error(TAG, "onNotificationMessageClicked params = null");
            return;
        }

        // A missing VIVOPUSH key yields null, which is still dispatched as the message.
        String uri = params.get("VIVOPUSH");
        PushLogger.debug(TAG, "uri " + uri);
        // 跳转处理
        VivoPushDispatch.dispatchMessage(uri);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        PushLogger.debug(TAG, "regId = " + regId);
    }

}
