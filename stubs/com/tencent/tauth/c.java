// Stand-in for the QQ open SDK's share client as the share code names it (c): each share is
// approved by LocalQQ and reported done through the activity's onActivityResult.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    private static final int REQUEST_SHARE_QQ = 10103;
    private static final int REQUEST_SHARE_QZONE = 10104;

    /** What the local QQ was handed to share (to a chat or to Qzone), oldest first. */
    public static final List<Bundle> SHARED = new CopyOnWriteArrayList<>();

    private final String appId;

    private c(String appId) {
        this.appId = appId;
    }

    public static c a(String appId, Context context) {
        return new c(appId);
    }

    /** Share to QQ. */
    public void a(Activity activity, Bundle params, b listener) {
        share(activity, REQUEST_SHARE_QQ, params, listener);
    }

    /** Share to QZone. */
    public void b(Activity activity, Bundle params, b listener) {
        share(activity, REQUEST_SHARE_QZONE, params, listener);
    }

    /** Publish images to QZone. */
    public void c(Activity activity, Bundle params, b listener) {
        share(activity, REQUEST_SHARE_QZONE, params, listener);
    }

    private void share(Activity activity, int requestCode, Bundle params, b listener) {
        SHARED.add(params);
        JSONObject done = LocalQQ.shareDone();
        com.tencent.connect.common.b.a().a(requestCode, listener);
        if (!LocalQQ.deliver(activity, requestCode, done)) {
            com.tencent.connect.common.b.a().a(requestCode, null);
            listener.a(done);
        }
    }

    public static boolean a(int requestCode, int resultCode, Intent data, b listener) {
        Object stored = com.tencent.connect.common.b.a().a(requestCode, null);
        b target = listener != null ? listener : stored instanceof b ? (b) stored : null;
        if (target == null) {
            return false;
        }
        JSONObject response = LocalQQ.response(resultCode, data);
        if (response != null) {
            target.a(response);
        } else {
            target.b();
        }
        return true;
    }
}
