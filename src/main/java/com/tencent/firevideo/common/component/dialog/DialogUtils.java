package com.tencent.firevideo.common.component.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.tencent.firevideo.R;

/**
 * Shortcuts for the loading and confirm dialogs of the publish screens, over LoadingDialogFragment
 * and CommonDialogFragment. Empty button texts fall back to 确定/取消; a null cancel text leaves
 * the dialog with its confirm button only.
 */
public class DialogUtils {

    public interface DialogCallback2 {
        void onConfirm();

        default void onCancel() {
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public static DialogFragment showLoading(Activity activity, String msg, boolean cancelable) {
        return showLoadingDialog(activity, msg, cancelable, cancelable, false, null);
    }

    public static DialogFragment showLoadingDialog(Activity activity, String msg, boolean cancelable) {
        return showLoading(activity, msg, cancelable);
    }

    public static DialogFragment showProgressDialog(Activity activity, String msg, boolean cancelable) {
        return showLoading(activity, msg, cancelable);
    }

    /**
     * Returns null when there is no live activity to show on.
     */
    public static DialogFragment showLoadingDialog(Activity activity, String msg, boolean cancelable,
                                                   boolean backKeyAllowed, boolean canceledOnTouchOutside,
                                                   DialogInterface.OnCancelListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return LoadingDialogFragment.newBuilder(activity)
                .setTitle(msg)
                .setCancelable(cancelable)
                .setBackKeyAllowed(backKeyAllowed)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setOnCancelListener(cancelListener)
                .show();
    }

    public static void dismiss(DialogFragment dialog) {
        dismissDialog(dialog);
    }

    public static void dismissDialog(DialogFragment dialog) {
        if (dialog != null && dialog.getFragmentManager() != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static DialogFragment showConfirm(Activity activity, String msg, String confirmText, String cancelText,
                                             DialogCallback2 callback) {
        return show(activity, null, msg, confirmText, cancelText, callback == null ? null : callback::onConfirm,
                callback == null ? null : callback::onCancel);
    }

    public static DialogFragment showConfirm(Activity activity, String title, String msg, String confirmText,
                                             String cancelText, DialogCallback2 callback) {
        return show(activity, title, msg, confirmText, cancelText, callback == null ? null : callback::onConfirm,
                callback == null ? null : callback::onCancel);
    }

    public static DialogFragment showConfirmDialog(Activity activity, String msg, String confirmText, String cancelText,
                                                   DialogCallback2 callback) {
        return showConfirm(activity, msg, confirmText, cancelText, callback);
    }

    public static DialogFragment showConfirmDialog(Activity activity, String msg, String confirmText, String cancelText,
                                                   OnConfirmListener listener) {
        return show(activity, null, msg, confirmText, cancelText, listener == null ? null : listener::onConfirm, null);
    }

    public static DialogFragment showConfirmDialog(Activity activity, String title, String msg, String confirmText,
                                                   String cancelText, DialogCallback2 callback) {
        return showConfirm(activity, title, msg, confirmText, cancelText, callback);
    }

    public static DialogFragment showDialog(Activity activity, String msg, String confirmText, String cancelText,
                                            DialogCallback2 callback) {
        return showConfirm(activity, msg, confirmText, cancelText, callback);
    }

    public static DialogFragment showAlert(Activity activity, String msg, String confirmText, String cancelText,
                                           DialogCallback2 callback) {
        return showConfirm(activity, msg, confirmText, cancelText, callback);
    }

    public static DialogFragment showTipDialog(Activity activity, String title, String msg, String confirmText,
                                               String cancelText, DialogCallback2 callback) {
        return showConfirm(activity, title, msg, confirmText, cancelText, callback);
    }

    private static DialogFragment show(Activity activity, String title, String msg, String confirmText,
                                       String cancelText, Runnable onConfirm, Runnable onCancel) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommonDialogFragment.Builder builder = CommonDialogFragment.createBuilder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? activity.getString(R.string.cl) : confirmText,
                (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText.isEmpty() ? activity.getString(R.string.bh) : cancelText,
                    onCancel == null ? null : (dialog, which) -> onCancel.run());
        }
        return builder.show();
    }
}
