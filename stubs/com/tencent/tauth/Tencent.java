// Stand-in for the QQ open SDK's sign-in client (member names as the app's login code calls them):
// the sign-in is approved by LocalQQ and its token comes back through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Whether a signed-in session is held. */
    public boolean a() {
        return LocalQQ.hasSession(context);
    }

    /** Signs out. */
    public void a(Context context) {
        LocalQQ.clearSession(this.context);
    }

    /** Whether the session is valid for this activity. */
    public boolean a(Activity activity) {
        return LocalQQ.hasSession(context);
    }

    /** Sign-in through the web page. */
    public int a(Activity activity, String scope, IUiListener listener) {
        return login(activity, listener);
    }

    /** Sign-in through the QQ app (SSO). */
    public int b(Activity activity, String scope, IUiListener listener) {
        return login(activity, listener);
    }

    private int login(Activity activity, IUiListener listener) {
        JSONObject response = LocalQQ.approvedLogin(context, appId);
        com.tencent.connect.common.b.a().a(REQUEST_LOGIN, listener);
        if (!LocalQQ.deliver(activity, REQUEST_LOGIN, response)) {
            com.tencent.connect.common.b.a().a(REQUEST_LOGIN, null);
            listener.onComplete(response);
        }
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Object stored = com.tencent.connect.common.b.a().a(requestCode, null);
        IUiListener target = listener != null ? listener : stored instanceof IUiListener ? (IUiListener) stored : null;
        if (target == null) {
            return false;
        }
        JSONObject response = LocalQQ.response(resultCode, data);
        if (response != null) {
            target.onComplete(response);
        } else {
            target.onCancel();
        }
        return true;
    }
}
