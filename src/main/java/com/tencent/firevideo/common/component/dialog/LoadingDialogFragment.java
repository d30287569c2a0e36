/*
 * Dialog fragment wrapper for LoadingDialog. Builder collects settings into DialogParams, and
 * create hands the fragment the builder and listeners. onCreateDialog later builds the
 * LoadingDialog from those params. The fragment keeps the dialog it created so setDialogTitle can
 * change its text, and drops it in onDestroyView. Without a builder it crashes in debug builds and
 * falls back to the base dialog otherwise.
 */
package com.tencent.firevideo.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.BaseDialogFragment;

import com.tencent.firevideo.common.global.debug2.DebugConfig;

public class LoadingDialogFragment extends BaseDialogFragment {

    private Builder builder;
    /**
     * Set in onCreateDialog and cleared in onDestroyView. Outside that span it is null, and
     * setDialogTitle does nothing.
     */
    private Dialog dialog;

    public LoadingDialogFragment() {
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("BottomDialogFragment异常，强制抛出crash");
            }

            return super.onCreateDialog(savedInstanceState);
        }
        dialog = builder.createDialog();
        return dialog;
    }

    public void setDialogTitle(CharSequence title) {
        // instanceof is false for null, so a call before creation or after destruction is ignored.
        if (dialog instanceof LoadingDialog) {
            dialog.setTitle(title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private Context context;
        /**
         * Every setter writes into this one DialogParams, which LoadingDialog.build reads when the
         * dialog is created.
         */
        private DialogParams params;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;

        Builder(Context context) {
            this.context = context;
            // Back key use defaults to off.
            params = new DialogParams(context);
            // LoadingDialog的默认配置
            params.backKeyAllowed = false;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Back键可以dismiss
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * back键取消这个Dialog
         */
        public Builder setBackKeyAllowed(boolean allowed) {
            params.backKeyAllowed = allowed;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            params.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.cancelListener = onCancelListener;
            return this;
        }

        /**
         * Called from onCreateDialog, so params changed on this builder before then still apply.
         */
        private Dialog createDialog() {
            return LoadingDialog.build(params);
        }

        /**
         * Creates without showing; Builder.show calls this and then shows the fragment on the
         * builder's context.
         */
        public LoadingDialogFragment create() {
            LoadingDialogFragment fragment = new LoadingDialogFragment();
            fragment.setOnCancelListener(cancelListener);
            fragment.setOnDismissListener(dismissListener);
            fragment.builder = this;

            return fragment;
        }

        public LoadingDialogFragment show() {
            LoadingDialogFragment fragment = create();
            fragment.show(context);
            return fragment;
        }
    }
}
