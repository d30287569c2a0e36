/*
 * Listens for a push-message-deleted broadcast and tells PushNotifier which notification was
 * removed; any other action is only logged.
 */
package com.tencent.firevideo.common.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 推送系统回调
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logInfoFormat("PushService_MessageReceiver", "start onReceive");
        if (intent == null) return;

        String action = intent.getAction();
        LogUtils.logInfoFormat("PushService_MessageReceiver", "onReceive action = " + action);
        // The action is matched case-insensitively; missing extras default to msgType 0 and
        // notifyId -1, and those defaults are still forwarded.
        if ("com.tencent.wseals.ACTION_DELETE_PUSH_MSG_RECEIVE".equalsIgnoreCase(action)) {
            int msgType = intent.getIntExtra("msgType", 0);
            int notifyId = intent.getIntExtra("notifyId",-1);
            LogUtils.logInfoFormat("PushService_MessageReceiver", "1. msgType : " + msgType + ",notifyId : "+notifyId + " is deleted");
            PushNotifier.getInstance().onNotificationRemoved(msgType, notifyId);
        }
    }
}
