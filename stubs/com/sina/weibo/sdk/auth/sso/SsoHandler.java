// Stand-in for the Weibo SDK's SSO sign-in: a local Weibo app approves at once and returns the
// token of this device's local account to the activity's onActivityResult, as the Weibo app does.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class SsoHandler {
    private static final int REQUEST_SSO = 32973;
    private final Activity activity;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        SharedPreferences prefs = activity.getSharedPreferences("standin_weibo_account", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffffL));
            prefs.edit().putString("uid", uid).apply();
        }
        Intent data = new Intent();
        data.putExtra("uid", uid);
        data.putExtra("userName", "weibo_" + uid);
        data.putExtra("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.putExtra("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        data.putExtra("expires_in", "7200");
        final Intent result = data;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_SSO, Activity.RESULT_OK, result);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                authorizeCallBack(REQUEST_SSO, Activity.RESULT_OK, result);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SSO || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            listener.onComplete(new Bundle(data.getExtras()));
        } else {
            listener.onCancel();
        }
    }
}
