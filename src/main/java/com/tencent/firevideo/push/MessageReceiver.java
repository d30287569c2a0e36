/*
 * A broadcast receiver that logs every intent it gets. For the delete-push-message action only, it
 * removes the matching stored message from PushMessageStore, keyed by message type and
 * notification id.
 */
package com.tencent.firevideo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.firevideo.utils.Logger;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("PushService_MessageReceiver", "start onReceive", new Object[0]);

        if (intent != null) {
            String action = intent.getAction();
            Logger.log("PushService_MessageReceiver", "onReceive action = " + action, new Object[0]);
            // The comparison is called on the constant, so a null action simply fails to match and
            // nothing is deleted.
            if ("com.tencent.wseals.ACTION_DELETE_PUSH_MSG_RECEIVE".equalsIgnoreCase(action)) {
                // Missing extras default to msgType 0 and notifyId -1, and these values are passed
                // to deleteMessage unchanged.
                int msgType = intent.getIntExtra("msgType", 0);
                int notifyId = intent.getIntExtra("notifyId", -1);
                Logger.log("PushService_MessageReceiver", "1. msgType : " + msgType + ",notifyId : " + notifyId + " is deleted", new Object[0]);
                PushMessageStore.getInstance().deleteMessage(msgType, notifyId);
            }
        }
    }
}
