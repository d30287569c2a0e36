// Stand-in for the captcha SDK's verify dialog (named b in the SDK build the app links): a local
// captcha service that the user passes at once; the listener gets {"ret":0, "ticket", "randstr"}.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class b extends Dialog {
    public interface VerifyListener {
        void onVerifyCallback(JSONObject result);
    }

    private final String appId;
    private final VerifyListener listener;

    public b(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String appId,
             VerifyListener listener, String extra) {
        super(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        final JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("appid", appId);
            result.put("ticket", "captcha-local-" + UUID.randomUUID());
            result.put("randstr", UUID.randomUUID().toString().substring(0, 8));
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && isShowing()) {
                listener.onVerifyCallback(result);
            }
        });
    }
}
