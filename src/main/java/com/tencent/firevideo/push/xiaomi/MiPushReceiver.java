/*
 * Receives callbacks from the Xiaomi push SDK and hands their results to XiaomiPushManager: a
 * successful register command delivers its token to the waiting init callback, and each
 * pass-through message has its content dispatched to the push hub.
 */
package com.tencent.firevideo.push.xiaomi;

import android.content.Context;

import com.tencent.firevideo.push.PushLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    private static final String TAG = "zmh_push_MiPushReceiverH";

    /**
     * onCommandResult 是当APP调用MiPushClient的register、setAlias、subscribe等方法时，
     * 小米推送会回调这个类，告知这些方法的执行结果。
     *
     * @param context 上下文
     * @param message 小米推送回调MiPushCommandMessage，包含cmd/code/reason等信息
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();

        List<String> arguments = message.getCommandArguments();
        // The first command argument is taken as the token; with null or empty arguments the token
        // is an empty string.
        String token = (arguments != null && arguments.size() > 0) ? arguments.get(0) : "";
        PushLogger.info(TAG, "onCommandResult message:" + message);
        if ("register".equals(command)) {
            // Only a zero result code counts as success; other commands and failed registrations
            // are logged and otherwise ignored.
            if (message.getResultCode() == 0L) {  // 注册成功
                XiaomiPushManager.deliverToken(token);
            }
        }
    }

    /**
     * 收到小米推送的消息时回调，将消息内容交给推送模块处理。
     * @param context 上下文
     * @param message 小米推送消息
     */
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
        PushLogger.error(TAG, "onReceiveMessage: " + message.toString());
        XiaomiPushManager.handleMessage(message.getContent());
    }
}
