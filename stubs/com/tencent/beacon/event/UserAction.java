// Stand-in for the beacon analytics SDK: records each user action locally (one line an action in the
// app's files/beacon_events.log) and hands out a device id (QIMEI) kept in the app's preferences.
package com.tencent.beacon.event;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserAction {
    private static Context appContext;
    private static String channelId;
    private static String userId;
    private static String qimei;

    public static void setLogAble(boolean logAble, boolean realtime) {
    }

    public static void setChannelID(String channel) {
        channelId = channel;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static boolean initUserAction(Context context, boolean isMainProcess) {
        appContext = context.getApplicationContext();
        return true;
    }

    public static synchronized String getQIMEI() {
        if (qimei == null && appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences("standin_beacon", Context.MODE_PRIVATE);
            qimei = prefs.getString("qimei", null);
            if (qimei == null) {
                qimei = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.edit().putString("qimei", qimei).apply();
            }
        }
        return qimei == null ? "" : qimei;
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime, boolean isImmediatelyUpload) {
        if (eventName == null) {
            return false;
        }
        Map<String, String> event = new HashMap<>();
        if (params != null) {
            event.putAll(params);
        }
        String line = eventName + "\t" + isSucceed + "\t" + channelId + "\t" + userId + "\t" + event + "\n";
        Context context = appContext;
        if (context == null) {
            return false;
        }
        synchronized (UserAction.class) {
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "beacon_events.log"), true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
