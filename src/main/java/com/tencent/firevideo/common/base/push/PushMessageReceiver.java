/*
 * Broadcast receiver whose onReceive returns without reading its context or intent.
 */
package com.tencent.firevideo.common.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
