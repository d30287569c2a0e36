/*
 * Shows a cancellable loading dialog whose title gives a plugin download's percentage, and turns a
 * user cancel into a cancellation on that download's callback. Every public method posts its work
 * to the main thread, so the dialog field is only read and written there. The dialog is created by
 * the first progress update that finds a top activity, and later updates only retitle it.
 */
package com.tencent.firevideo.modules.plugin.loader;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.firevideo.modules.plugin.PluginManager2;
import com.tencent.firevideo.modules.plugin.PluginReport;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

public class LoadingTip {

    private PluginManager2.LoadCallback callback;

    private String pluginName;

    /**
     * Null until showProgress finds a top activity; it stays set after dismissal.
     */
    private LoadingDialogFragment dialog;

    public LoadingTip(String pluginName, PluginManager2.LoadCallback callback) {
        this.pluginName = pluginName;
        this.callback = callback;
    }

    /**
     * Shows 0% at once, before any progress callback arrives.
     */
    public void start() {
        PluginReport.reportDownloadStart(pluginName);
        FireApplication.postToMainThread(() -> showProgress(0));
    }

    public void updateProgress(int progress) {
        FireApplication.postToMainThread(() -> showProgress(progress));
    }

    public void showFailure() {
        FireApplication.postToMainThread(() -> {
            dismissDialog();
            com.tencent.firevideo.common.component.Toast.ToastHelper.showToast("载入失败");
        });
    }

    public void hide() {
        FireApplication.postToMainThread(() -> dismissDialog());
    }

    private void showProgress(int progress) {

        // Once a dialog exists, progress only changes its title, e.g. "正在载入 40%".
        if (dialog != null) {
            dialog.setDialogTitle("正在载入 " + progress + "%");
        } else {
            FragmentActivity activity = ActivityListManager.getTopActivity();
            // With no activity nothing is shown now, but the next update tries again.
            if(activity == null){
                PluginLog.info("PLUGIN_FRAMEWORK","当前无Activity，不显示loading");
                return;
            }

            dialog = LoadingDialogFragment.newBuilder(activity)
                    .setTitle("正在载入 " + progress + "%")
                    .setCancelable(true)
                    .setBackKeyAllowed(true)
                    .setOnCancelListener((DialogInterface.OnCancelListener) dialog -> onUserCancel())
                    .show();
        }
    }

    private void dismissDialog() {
        // isAdded skips dismissing a fragment that is not currently attached.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
        }
    }

    private void onUserCancel() {
        if (callback == null) {
            return;
        }
        // Only reports the end event and notifies the callback; the download itself is not stopped
        // here.
        PluginReport.reportDownloadEnd(pluginName);
        callback.onCancelled();
    }
}
