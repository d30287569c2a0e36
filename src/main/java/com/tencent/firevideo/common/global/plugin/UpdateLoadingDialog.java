/*
 * Shows a cancellable loading fragment, titled "正在更新...", over the top activity and forwards a
 * user cancel to a weakly held listener. show reuses a live fragment and only sets its title.
 * dismiss drops the fragment reference, so the next show builds a new fragment.
 */
package com.tencent.firevideo.common.global.plugin;

import android.content.DialogInterface;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.common.component.dialog.LoadingDialogFragment;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.plugin.PluginLog;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import java.lang.ref.WeakReference;

class UpdateLoadingDialog {

    /**
     * Both references are weak, so this wrapper keeps neither the fragment nor the listener alive.
     */
    private WeakReference<LoadingDialogFragment> loadingDialogRef;
    private WeakReference<CancelListener> listenerRef;

    public interface CancelListener {

        void onCancel();
    }

    UpdateLoadingDialog(CancelListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    void show() {
        // A fragment that is still alive only has its title set again, rather than a second one
        // being stacked on top.
        LoadingDialogFragment fragment = loadingDialogRef == null ? null : loadingDialogRef.get();
        if (fragment != null) {
            fragment.setDialogTitle("正在更新...");
        } else {
            FragmentActivity activity = ActivityListManager.getTopActivity();
            // With no top activity nothing is shown and no reference is kept, so a later show
            // tries again.
            if (activity == null) {
                PluginLog.info("PLUGIN_FRAMEWORK", "当前无Activity，不显示loading");
                return;
            }
            fragment = LoadingDialogFragment.newBuilder(activity)
                    .setTitle("正在更新...")
                    .setCancelable(true)
                    .setBackKeyAllowed(true)
                    .setOnCancelListener((DialogInterface.OnCancelListener) dialog -> onDialogCancelled())
                    .show();
            loadingDialogRef = new WeakReference<>(fragment);
        }
    }

    void dismiss() {
        LogUtils.logDebug("PluginUpdateLoading", "dismissDialog");
        if (loadingDialogRef != null) {
            NullSafe.ifPresent(loadingDialogRef.get(), BaseDialogFragment::dismiss);
            // Clearing the reference makes the next show create a new fragment.
            loadingDialogRef = null;
        }
    }

    private void onDialogCancelled() {
        LogUtils.logDebug("PluginUpdateLoading", "监听到取消dialog");
        // The fragment is dismissed before the listener is told. If the listener dismisses again,
        // this call does nothing because the reference is now null.
        dismiss();
        CancelListener listener = listenerRef.get();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
