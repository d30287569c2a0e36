/*
 * Activity that asks the system for one runtime permission at a time, then works through further
 * requests queued in PermissionManager before finishing. The first permission comes from the
 * launching intent. Each outcome is written back through setPermissionResult or onNeverAskAgain,
 * and processNextRequest takes the next queued request or finishes when none remain.
 * WRITE_SETTINGS goes through the system settings screen and returns through onActivityResult.
 * Other permissions use requestPermissions and return through onRequestPermissionsResult, matched
 * by a per-request code.
 */
package com.tencent.firevideo.common.utils.helper.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.SpUtil;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.utils.AndroidUtils;

public class PermissionRequestActivity extends Activity {

    /**
     * Code of the outstanding requestPermissions call; results carrying any other code are
     * ignored.
     */
    private int pendingRequestCode = 1;

    private Handler handler;

    /**
     * Static, so codes keep increasing across activity instances within the process; because the
     * counter is incremented before it is returned, the first code issued is 2.
     */
    private static int requestCodeCounter = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist only from Marshmallow on, so older systems finish at once
        // without recording any result.
        if (!AndroidUtils.hasMarshmallow()) {
            finish();
            return;
        }

        Intent intent = getIntent();
        String permission = intent.getStringExtra("permission");
        // The orientation defaults to portrait; only the two landscape values are applied, and any
        // other value leaves the activity's orientation unchanged.
        int orientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (TextUtils.isEmpty(permission)) {
            finish();
            return;
        }
        // 横屏时保持调用方的横屏方向
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
            orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(orientation);
        }

        handler = new Handler();
        requestPermission(permission);
    }

    private void requestPermission(String permission) {
        if ("android.permission.WRITE_SETTINGS".equals(permission)) {
            try {
                // 10000 is the request code onActivityResult checks for this flow. If the intent
                // cannot be started, the permission is recorded as denied and the queue moves on.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 10000);
            } catch (Exception e) {
                LogUtils.logThrowable("PermissionRequestActivity", e);
                PermissionManager.getInstance().setPermissionResult(Manifest.permission.WRITE_SETTINGS, false, false);
                processNextRequest();
            }
        } else if (PermissionManager.getInstance().isFirstRequest(permission)) {
            // Before asking, the permission's first-request key in shared preferences is set to
            // false.
            updatePermissionState(permission);
            pendingRequestCode = nextRequestCode();
            requestPermissions(new String[]{permission}, pendingRequestCode);
        } else {
            // After the first request, a false rationale flag is treated as the user having chosen
            // not to be asked again.
            if (shouldShowRequestPermissionRationale(permission)) {
                pendingRequestCode = nextRequestCode();
                requestPermissions(new String[]{permission}, pendingRequestCode);
            } else {
                // 系统不会再弹出询问，直接记为拒绝
                PermissionManager.getInstance().onNeverAskAgain(permission);
                processNextRequest();
            }
        }
    }

    private void updatePermissionState(String permission) {
        String spKey = PermissionManager.getInstance().getFirstRequestKey(permission);
        SpUtil.putBoolean(spKey, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Only the result of the outstanding request is handled.
        if (requestCode == pendingRequestCode) {
            if (permissions != null && permissions.length > 0) {
                for (int p = 0, length = permissions.length; p < length; p++) {
                    String permission = permissions[p];
                    // Results are read in parallel with permissions by index; the third argument
                    // is true when the system will no longer show a rationale for that permission.
                    PermissionManager.getInstance().setPermissionResult(permission, grantResults[p] == PackageManager.PERMISSION_GRANTED, !shouldShowRequestPermissionRationale(permission));
                }
            }
            // The next request is posted to the handler instead of running inline, so it starts
            // after this callback returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    processNextRequest();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000) { //android.permission.WRITE_SETTINGS
            // The settings screen returns no grant result, so the current write-settings state is
            // queried directly, whatever resultCode says.
            boolean canWriteSettings = Settings.System.canWrite(this);
            PermissionManager.getInstance().setPermissionResult(Manifest.permission.WRITE_SETTINGS, canWriteSettings, false);
            processNextRequest();
        }
    }

    private void processNextRequest() {
        PermissionManager.Request request = PermissionManager.getInstance().nextRequest();
        // An empty queue, or a request without a permission, ends the activity.
        if (request == null || TextUtils.isEmpty(request.permission)) {
            finish();
        } else {
            requestPermission(request.permission);
        }
    }

    private static int nextRequestCode() {
        requestCodeCounter++;
        return requestCodeCounter;
    }
}
