/*
 * Bridges the push SDK's receiver to PushDispatcher. A successful "register" command reports its
 * first argument as the token under the TYPE_XIAOMI code. Each received message goes through
 * PushUriParser.fromMessageContent, and the resulting action URI is dispatched when it is
 * non-empty.
 */
package com.tencent.firevideo.common.base.push;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // With no arguments the token falls back to an empty string rather than failing on a
        // missing element.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : "");
        Logger.i(TAG, "onCommandResult message:" + miPushCommandMessage);
        if ("register".equals(command)) {
            // Only result code 0 counts as success; failed registrations and every other command
            // are only logged.
            if (miPushCommandMessage.getResultCode() == 0L) {
                PushDispatcher.reportToken(cmdArg1, String.valueOf(PushConnectType.TYPE_XIAOMI.getCode()));
            }
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceiveMessage(context, miPushMessage);
        Logger.e(TAG, "onReceiveMessage: " + miPushMessage.toString());
        String actionUri = PushUriParser.fromMessageContent(miPushMessage.c());
        if (!TextUtils.isEmpty(actionUri)) {
            PushDispatcher.handleActionUri(actionUri);
        }
    }
}
