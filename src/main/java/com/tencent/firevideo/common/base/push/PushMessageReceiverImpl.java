/*
 * Handles notification clicks from the push SDK receiver. It reads the "VIVOPUSH" entry from the
 * message parameters, turns it into an action URI with PushUriParser.fromVivoParam, and hands a
 * non-empty result to PushDispatcher.handleActionUri. Registration IDs are only logged and are not
 * reported.
 */
package com.tencent.firevideo.common.base.push;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.Logger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    private static final String TAG = "PushMessageReceiverImpl";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String content;
        // A null message or a null parameter map ends handling after an error log, so nothing is
        // dispatched.
        if (msg == null) {
            Logger.e(TAG, "onNotificationMessageClicked msg = null");
            return;
        }
        Map<String, String> params = msg.getParams();
        if (params == null) {
            Logger.e(TAG, "onNotificationMessageClicked params = null");
            return;
        }
        content = params.get("VIVOPUSH");
        Logger.i("", "uri " + content);
        String actionUri = PushUriParser.fromVivoParam(content);
        Logger.i("", "actionUri " + actionUri);
        if (!TextUtils.isEmpty(actionUri)) {
            PushDispatcher.handleActionUri(actionUri);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Logger.i("", "regId = " + regId);
    }
}
