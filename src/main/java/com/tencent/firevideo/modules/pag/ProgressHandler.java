package com.tencent.firevideo.modules.pag;

import android.app.Activity;
import android.app.ProgressDialog;

import com.tencent.qqlive.action.lifecycle.ActivityListManager;

/**
 * The PAG plug-in download's progress dialog over the top activity, 0 to 100; cancelling it tells
 * the callback. With no activity showing, progress is only kept.
 */
public class ProgressHandler {

    public interface CancelCallback {
        void onCancel();
    }

    private final CancelCallback cancelCallback;
    private ProgressDialog dialog;

    public ProgressHandler(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setProgress(int progress) {
        if (dialog == null) {
            Activity activity = ActivityListManager.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(d -> {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            });
            dialog.show();
        }
        dialog.setProgress(progress);
    }

    public void release() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
