/*
 * Sends the user to the system screen for this app's draw-over-other-apps permission as soon as it
 * is created. When that screen returns, it re-checks the permission, hands the outcome to
 * ValidationManager and closes itself.
 */
package com.tencent.qqlive.module.videoreport.validation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 悬浮窗权限页面<br>
 * 6.0 以上需通过页面跳转请求权限
 */
@TargetApi(23)
public class AlertWindowPermissionActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestOverlayPermission();
    }

    private void requestOverlayPermission() {
        // The package URI opens the settings entry for this app only, and request code 10001 is
        // the value onActivityResult matches.
        startActivityForResult(
                new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())
                ),
                10001
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes skip the callback, but finish still runs for every result.
        if (requestCode == 10001) {
            boolean open = android.provider.Settings.canDrawOverlays(this);
            ValidationManager.getInstance().onPermissionResult(open);
        }
        finish();
    }
}
