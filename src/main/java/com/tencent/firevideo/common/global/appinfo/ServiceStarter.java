package com.tencent.firevideo.common.global.appinfo;

import android.content.Context;
import android.content.Intent;

import com.tencent.firevideo.common.base.push.PushService;
import com.tencent.firevideo.common.utils.LogUtils;

/**
 * 启动常驻的后台服务(推送长连接服务)。
 */
public class ServiceStarter {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, PushService.class));
        } catch (Exception e) {
            LogUtils.logErrorThrowable("ServiceStarter", e);
        }
    }
}
