/*
 * Asks for permissions one at a time, driven by the queue in PermissionHelper. onCreate starts
 * with the permission in the "permission" extra. After each answer, requestNextPermission pulls
 * the next entry from PermissionHelper.nextRequest(), and the activity finishes when none is left.
 * WRITE_SETTINGS goes through the system settings screen and comes back through onActivityResult
 * with code 10000. Every other permission uses a runtime request, and only a callback whose code
 * matches currentRequestCode records the results and moves the queue on.
 */
package com.tencent.firevideo.helper.permission;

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

import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.Logger;
import com.tencent.qqlive.utils.DeviceUtils;

/**
 * 权限申请页面
 */
public class PermissionRequestActivity extends Activity {
    /**
     * Static, so it is shared by every instance. nextRequestCode pre-increments it, so the first
     * code issued is 2 and the next is 3.
     */
    private static int requestCodeSeed = 1;

    private int currentRequestCode = 1;

    private Handler mainHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the device is not ready, the activity finishes before reading any extras.
        if (!DeviceUtils.isDeviceReady()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        String permission = intent.getStringExtra("permission");
        int orientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (TextUtils.isEmpty(permission)) {
            finish();
            return;
        }

        // Only the two landscape values are applied. Any other value, including the portrait
        // default, leaves the orientation as it is.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(orientation);
        }
        // Created in onCreate on the main thread. onRequestPermissionsResult uses it to post the
        // next request.
        mainHandler = new Handler();
        requestPermission(permission);
    }

    private void requestPermission(String permission) {
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                // Code 10000 must match the check in onActivityResult, which records the result
                // and continues the queue.
                startActivityForResult(intent, 10000);
            } catch (Exception e) {
                Logger.e("PermissionRequestActivity", e);
                // If the settings screen cannot be launched, WRITE_SETTINGS is recorded as not
                // granted and the queue moves on, so the activity is not left waiting.
                PermissionHelper.getInstance().updatePermission(Manifest.permission.WRITE_SETTINGS, false, false);
                requestNextPermission();
            }
        } else {
            // There are three outcomes. When needsRequest is true, a tip is shown and the system
            // request is made. When the rationale flag is set, the request is made without a tip.
            // Otherwise the permission is marked denied locally and no request is made.
            if (PermissionHelper.getInstance().needsRequest(permission)) {
                showPermissionTip(permission);
                currentRequestCode = nextRequestCode();
                requestPermissions(new String[]{permission}, currentRequestCode);
            } else {
                if (shouldShowRequestPermissionRationale(permission)) {
                    currentRequestCode = nextRequestCode();
                    requestPermissions(new String[]{permission}, currentRequestCode);
                } else {
                    PermissionHelper.getInstance().markDenied(permission);
                    requestNextPermission();
                }
            }
        }
    }

    private void showPermissionTip(String permission) {
        String tips = PermissionHelper.getInstance().getTip(permission);
        KeyboardUtils.showTip(tips, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Callbacks carrying any other code are ignored and do not advance the queue.
        if (requestCode == currentRequestCode) {
            if (permissions != null && permissions.length > 0) {
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    // grantResults is read at the same index as permissions. The third argument is
                    // true when the rationale flag is now false for that permission.
                    PermissionHelper.getInstance().updatePermission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED, !shouldShowRequestPermissionRationale(permissions[i]));
                }
            }
            // The next request is posted rather than called directly, so it starts after this
            // callback has returned.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestNextPermission();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000) {
            // The grant state is read back with Settings.System.canWrite, not from resultCode.
            PermissionHelper.getInstance().updatePermission(Manifest.permission.WRITE_SETTINGS, Settings.System.canWrite(this), false);
            requestNextPermission();
        }
    }

    private void requestNextPermission() {
        PermissionHelper.PermissionRequest nextRequest = PermissionHelper.getInstance().nextRequest();
        // A null request or an empty permission name ends the queue and closes the activity.
        if (nextRequest != null && !TextUtils.isEmpty(nextRequest.permission)) {
            requestPermission(nextRequest.permission);
        } else {
            finish();
        }
    }

    private static int nextRequestCode() {
        return (++requestCodeSeed);
    }
}
