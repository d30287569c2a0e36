/*
 * Drains PermissionManager's queue one permission at a time. It takes the first permission from
 * its launch extras; after each outcome, requestNextPermission picks the next queued entry, and
 * the activity finishes once the queue is empty. Normal permissions go through the runtime dialog,
 * while WRITE_SETTINGS and SYSTEM_ALERT_WINDOW open their system settings screens and are read
 * back in onActivityResult. The outcomes shown all end in dispatchResult or dispatchEverDenied,
 * which remove the entry so the loop advances.
 */
package com.tencent.firevideo.common.component.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.utils.AndroidUtils;

/**
 * 权限申请页面
 */
public class PermissionRequestActivity extends Activity {

    /**
     * Posts the next request after onRequestPermissionsResult returns; it is created only when a
     * permission is actually requested.
     */
    private Handler handler;

    /**
     * Static, so request codes keep rising across instances; the first prompt gets 2 and the next
     * gets 3. pendingRequestCode holds the code this instance is waiting for, and results with any
     * other code are ignored.
     */
    private static int sRequestCode = 1;
    private int pendingRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //只有大于等于23的sdk才能申请权限，否则直接返回
        if (!AndroidUtils.hasMarshmallow()) {
            finish();
            return;
        }

        Intent intent = getIntent();
        String permission = intent.getStringExtra("permission");
        int orientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (TextUtils.isEmpty(permission)) {
            finish();
        } else {
            // Only the two landscape orientations are applied; portrait or any other value leaves
            // the activity's default.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(orientation);
            }

            handler = new Handler();
            requestPermission(permission);
        }
    }

    private void requestPermission(String permission) {
        // Request codes 10000 and 10001 identify the two settings screens in onActivityResult. If
        // a screen cannot be opened, the permission is reported as denied with everDeny true and
        // the queue moves on.
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10000);
            } catch (Exception e) {
                LogUtils.logErrorThrowable("PermissionRequestActivity", e);
                PermissionManager.getInstance().dispatchResult(Manifest.permission.WRITE_SETTINGS, false, true);
                requestNextPermission();
            }
        } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10001);
            } catch (Exception e) {
                LogUtils.logErrorThrowable("PermissionRequestActivity", e);
                PermissionManager.getInstance().dispatchResult(Manifest.permission.SYSTEM_ALERT_WINDOW, false, true);
                requestNextPermission();
            }
        } else {
            if (PermissionManager.getInstance().isFirstRequest(permission)) {
                // The flag is cleared before the prompt, so from then on a missing rationale means
                // permanent denial rather than "never asked".
                clearRequestFlag(permission);

                pendingRequestCode = nextRequestCode();
                requestSystemPermissions(new String[]{permission}, pendingRequestCode);
            } else {
                boolean should = shouldShowRequestPermissionRationale(permission);
                if (should) {//用户此前拒绝过此权限申请，并且可以再次询问权限
                    pendingRequestCode = nextRequestCode();
                    requestSystemPermissions(new String[]{permission}, pendingRequestCode);
                } else {
                    // Asked before and no rationale: the system would not show the dialog, so the
                    // listeners hear onRequestPermissionEverDeny and no prompt is made.
                    PermissionManager.getInstance().dispatchEverDenied(permission);
                    requestNextPermission();
                }
            }
        }
    }

    private void requestSystemPermissions(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                requestPermissions(permissions, requestCode);
            } catch (ActivityNotFoundException e) {
                LogUtils.logErrorThrowable("PermissionRequestActivity", e);
                // If the dialog cannot be shown, each permission is reported denied but not
                // permanently, and the queue advances.
                for (String permission : permissions) {
                    PermissionManager.getInstance().dispatchResult(permission, false, false);
                }
                requestNextPermission();
            }
        }
    }

    private void clearRequestFlag(String permission) {
        PrefsHelper.putBoolean2(PermissionManager.getInstance().requestKey(permission), false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The next prompt is posted to the handler, so it starts only after this callback has
        // returned.
        if (requestCode == pendingRequestCode) {
            if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0) {
                int size = permissions.length;
                for (int i = 0; i < size; ++i) {
                    // everDeny is read after the answer. For example, CAMERA denied with "don't
                    // ask again" yields dispatchResult(CAMERA, false, true).
                    PermissionManager.getInstance().dispatchResult(permissions[i],
                            grantResults[i] == PackageManager.PERMISSION_GRANTED,
                            !shouldShowRequestPermissionRationale(permissions[i]));
                }
            }

            //申请下一个权限
            handler.post(new Runnable() {
                @Override
                public void run() {
                    requestNextPermission();
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screens return no grant data, so the real state is read with canWrite or
        // canDrawOverlays. Any other code dispatches nothing but still advances the queue.
        if (requestCode == 10000) {//写设置权限
            PermissionManager.getInstance().dispatchResult(Manifest.permission.WRITE_SETTINGS, Settings.System.canWrite(this), false);
        } else if (requestCode == 10001) {//悬浮窗权限
            PermissionManager.getInstance().dispatchResult(Manifest.permission.SYSTEM_ALERT_WINDOW, Settings.canDrawOverlays(this), false);
        }
        requestNextPermission();
    }

    private void requestNextPermission() {
        // Entries stay queued until they are dispatched, so this returns an unanswered permission;
        // when none is left, the activity finishes.
        PermissionManager.PendingRequest nextRequest = PermissionManager.getInstance().getFirstPendingRequest();
        if (nextRequest != null && !TextUtils.isEmpty(nextRequest.permission)) {
            requestPermission(nextRequest.permission);
        } else {
            finish();
        }
    }

    private static int nextRequestCode() {
        return ++sRequestCode;
    }
}
