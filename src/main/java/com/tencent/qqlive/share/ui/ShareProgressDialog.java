/*
 * Progress dialog sized to its content that shows an optional message and ignores taps outside it.
 * By default it also blocks the back key. It holds its Activity only through a weak reference,
 * skips show when that Activity is finishing, and dismisses only while the Activity is still
 * active.
 */
package com.tencent.qqlive.share.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qqlive.module.videoreport.widget.dialog.ReportDialog;
import com.tencent.qqlive.share.ShareResources;

import java.lang.ref.WeakReference;

/**
 * 进度条对话框
 */
public class ShareProgressDialog extends ReportDialog implements ShareDialog {
    private String message;
    private boolean backKeyEnabled = false;
    private WeakReference<Activity> activityRef;

    public ShareProgressDialog(Context context) {
        super(context, ShareResources.style.progressDialog);
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<Activity>((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // -2 is WRAP_CONTENT, which sizes the window to the progress layout.
            lp.width = -2;
            lp.height = -2;
            window.setAttributes(lp);
        }
    }

    private void setupContent() {
        setContentView(ShareResources.layout.ona_layout_progressdialog);
        // With an empty message, the layout's own tip text is kept.
        if (!TextUtils.isEmpty(message)) {
            // set the message
            TextView tvMsg = (TextView) findViewById(ShareResources.id.tipText);
            tvMsg.setText(message);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 返回键未启用时拦截该事件
        if (!this.backKeyEnabled && keyCode == KeyEvent.KEYCODE_BACK) {
            // Dialog handles the back key in onKeyUp, so consuming the key-up event here keeps the
            // dialog open.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void show() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity != null && activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // 检测Activity是否已经摧毁
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        // Dismissing requires a live Activity. If the dialog was built from a non-Activity
        // context, or the Activity has been garbage-collected, nothing is dismissed.
        if (activity != null && !activity.isFinishing()) {
            if (this.isShowing()) {
                // An IllegalArgumentException thrown when the window is no longer attached is
                // ignored.
                try {
                    super.dismiss();
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

}
