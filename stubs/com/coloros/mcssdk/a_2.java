// Stand-in for the OPPO push manager (as the app's code names it, a_2): registers this device (a
// registerId kept locally) and reports it to the app's callback.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.d.c;

import java.util.UUID;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Context context;
    private c callback;

    /** Whether the device supports OPPO push: the stand-in channel is always there. */
    public static boolean a(Context context) {
        return context != null;
    }

    public static a_2 c() {
        return INSTANCE;
    }

    /** Registers with the app key and secret; the registerId goes to callback.a(0, id). */
    public void a(Context context, String appKey, String appSecret, c callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        e();
    }

    /** Asks again for the registerId. */
    public void e() {
        if (context == null || callback == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("standin_oppopush", Context.MODE_PRIVATE);
        String id = prefs.getString("registerId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registerId", id).apply();
        }
        final String registerId = id;
        final c target = callback;
        new Handler(Looper.getMainLooper()).post(() -> target.a(0, registerId));
    }
}
