// Stand-in for the Xiaomi push SDK's logger setup: keeps the app's log sink.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.c;

public class Logger {
    static c sink;

    public static void setLogger(Context context, c logger) {
        sink = logger;
    }
}
