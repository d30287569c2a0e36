/*
 * Forwards each non-empty push token delivered to onToken to PushDispatcher.reportToken, tagged
 * with the TYPE_HUAWEI connect-type code turned into a string; an empty or null token is only
 * logged.
 */
package com.tencent.firevideo.common.base.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.tencent.firevideo.common.utils.Logger;

public class HuaWeiPushMessageReceiver extends PushEventReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Logger.i("", "get token  success，token = " + token);
        if (!TextUtils.isEmpty(token)) {
            PushDispatcher.reportToken(token, String.valueOf(PushConnectType.TYPE_HUAWEI.getCode()));
        }
    }
}
