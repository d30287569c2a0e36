/*
 * Receives a QQ share request packed by QQShareManager into an Intent (a params Bundle, an action
 * string and the ShareContent) and passes it to shareApi. The action, plus the params' cflag
 * value, picks one of three share methods. If shareApi or params is missing, the activity finishes
 * at once. Each share method passes a QQShareListener that reports success, error or cancel to the
 * QQShareManager singleton, which fires the caller's callback. onActivityResult forwards the
 * returned data by request code and then always finishes the activity.
 */
package com.tencent.qqlive.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.tencent.qqlive.log.Log;
import com.tencent.qqlive.share.BaseFragmentActivity;
import com.tencent.qqlive.share.ShareConfig;
import com.tencent.qqlive.share.ShareContent;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QQShareEntryActivity extends BaseFragmentActivity {

    /**
     * Built once in onCreate. A null value makes onCreate finish, and each share method checks it
     * again before use.
     */
    private c shareApi;
    /**
     * Bundle built by QQShareManager. Its cflag value chooses the image route, and on that route
     * it carries imageLocalUrl.
     */
    private Bundle params;
    private String action = null;
    private ShareContent shareContent;
    /**
     * Set only by shareImageToQQ, so onActivityResult can pass it on for request code 10104. It
     * stays null on the other routes.
     */
    private b qqListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent decor means the activity adds no visible screen of its own over the caller
        // while the share runs.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        Intent intent = getIntent();
        if (intent != null) {
            params = intent.getBundleExtra(QQShareManager.KEY_PARAMS);
            action = intent.getStringExtra(QQShareManager.KEY_ACTION);
            shareContent = intent.getParcelableExtra(QQShareManager.KEY_SHAREDATA);
        }

        shareApi = c.a("YOUR_QQ_APP_ID", ShareConfig.getApplication());

        // Without both shareApi and params there is nothing to send, so the activity closes. An
        // unknown action keeps it open with nothing sent.
        if (shareApi != null && params != null) {

            if (QQShareManager.SHARE_QQ.equals(action)) {
                // cflag 1 is set for image shares started from QQShareManager.shareToQZone. cflag
                // 2 (QQ image shares) and link shares go to shareToQQ: link shares carry no cflag,
                // so getInt returns 0.
                if (params.getInt("cflag") == 1) {
                    shareImageToQQ();
                } else {
                    shareToQQ();
                }
            } else if (QQShareManager.SHARE_QZONE.equals(action)) {
                shareToQZone();
            }

        } else {
            finish();
        }
    }

    public void shareToQQ() {
        if (shareApi != null) {
            // This listener is created per call and not stored, so onActivityResult never passes
            // it along.
            shareApi.a(this, params, new QQShareListener(this, "shareToQQ", shareContent));
        }
    }

    public void shareImageToQQ() {
        if (shareApi != null) {
            // A fresh Bundle is built instead of reusing params. Only the local image path is
            // copied over, wrapped in a one-element list under imageUrl, with req_type 3.
            Bundle paramsForImageShare = new Bundle();
            paramsForImageShare.putInt("req_type", 3);
            ArrayList<String> bitmaps = new ArrayList<>();
            bitmaps.add(params.getString("imageLocalUrl"));
            paramsForImageShare.putStringArrayList("imageUrl", bitmaps);
            qqListener = new QQShareListener(this, "shareToQQ", shareContent);
            shareApi.c(this, paramsForImageShare, qqListener);
        }
    }

    public void shareToQZone() {
        if (shareApi != null) {
            shareApi.b(this, params, new QQShareListener(this, "shareToQZone", shareContent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10103 passes a null listener and 10104 passes qqListener, which is null unless
        // shareImageToQQ ran. The activity finishes after any code.
        if (requestCode == 10103) {
            c.a(requestCode, resultCode, data, null);
        } else if (requestCode == 10104) {
            c.a(requestCode, resultCode, data, qqListener);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whichever share route was taken.
        com.tencent.connect.common.b.a().a(11104, null);
        com.tencent.connect.common.b.a().a(11103, null);
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a late callback does not
     * keep a destroyed activity reachable. shareAction only labels log lines.
     */
    private static class QQShareListener implements b {

        private WeakReference<Activity> activityRef;
        private String shareAction;
        private ShareContent shareContent;

        public QQShareListener(Activity activity, String shareAction, ShareContent shareContent) {
            activityRef = new WeakReference<Activity>(activity);
            this.shareAction = shareAction;
            this.shareContent = shareContent;
        }

        @Override
        public void a(Object response) {
            // Reports success to the manager. Unlike the error path, it leaves the activity
            // running.
            Log.i("QQShareEntryActivity", "share " + shareAction + " onComplete");
            QQShareManager.getInstance().onShareComplete();
        }

        @Override
        public void a(d uiError) {
            Log.e("QQShareEntryActivity", "share " + shareAction + " onError = " + uiError.b);
            // Only the error path finishes the activity itself, and only while the weak reference
            // still resolves.
            QQShareManager.getInstance().notifyError(uiError.a);
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }

        @Override
        public void b() {
            // Reports cancel to the manager without finishing the activity here.
            Log.i("QQShareEntryActivity", "share " + shareAction + " onCancel");
            QQShareManager.getInstance().notifyCancel();
        }
    }
}
