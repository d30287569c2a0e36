// Stand-in for the QQ app that the QQ open SDK hands requests to: it approves each request at once
// and returns the result to the requesting activity's onActivityResult, as the QQ app does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import java.util.UUID;

final class LocalQQ {
    static final String KEY_RESPONSE = "key_response";
    private static final String PREFS = "standin_qq_account";

    private LocalQQ() {
    }

    /** The answer of a sign-in the user approved: a token for the local account of this device. */
    static JSONObject approvedLogin(Context context, String appId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString("openid", openId).putString("access_token", token).putString("appid", appId).apply();
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("openid", openId);
            json.put("access_token", token);
            json.put("expires_in", "7776000");
        } catch (JSONException ignored) {
        }
        return json;
    }

    static boolean hasSession(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("access_token", null) != null;
    }

    static void clearSession(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("access_token").apply();
    }

    static JSONObject shareDone() {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Delivers the response to activity.onActivityResult(requestCode, RESULT_OK, data), as QQ returns it. */
    static boolean deliver(final Activity activity, final int requestCode, JSONObject response) {
        final Intent data = new Intent().putExtra(KEY_RESPONSE, response.toString());
        final Method onResult;
        try {
            onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
        } catch (Exception e) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                onResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        });
        return true;
    }

    /** The response carried by a result intent, or null when there is none. */
    static JSONObject response(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(KEY_RESPONSE) == null) {
            return null;
        }
        try {
            return new JSONObject(data.getStringExtra(KEY_RESPONSE));
        } catch (JSONException e) {
            return null;
        }
    }
}
