/*
 * Reports whether any broadcast receiver on the device would accept a given intent, asking the
 * package manager and treating a null or empty result as none.
 */
package com.tencent.firevideo.common.base.push.Badger.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ReceiverUtils {

    public static boolean hasReceiver(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryBroadcastReceivers(intent, 0);

        if (resInfos != null && resInfos.size() > 0) {
            return true;
        }
        return false;
    }
}
