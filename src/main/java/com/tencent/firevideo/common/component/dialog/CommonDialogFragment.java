/*
 * Hosts a CommonDialog inside a fragment: createBuilder returns a Builder that collects title,
 * message, buttons and flags into a DialogParams, and Builder.show creates the fragment, hands it
 * the builder and shows it. When the framework asks for the dialog, onCreateDialog calls back into
 * that builder to build a CommonDialog from the params. Button listeners are wrapped so that the
 * dialog is dismissed before the caller's listener runs.
 */
package com.tencent.firevideo.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.BaseDialogFragment;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.ActivityTranslucency;

public class CommonDialogFragment extends BaseDialogFragment {

    protected Builder builder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The builder is assigned only in Builder.show, so a fragment created any other way, for
        // example by the framework when it restores state, has none. Debug builds crash here;
        // other builds fall back to the base dialog.
        if (builder == null) {
            if (DebugConfig.isDebugEnabled()) {
                throw new RuntimeException("CommonDialogFragment异常，强制抛出crash");
            }

            return super.onCreateDialog(savedInstanceState);
        }

        // Each call builds a fresh CommonDialog from the same shared params.
        return builder.createDialog();
    }

    /**
     * 创建 {@link Builder}
     */
    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private DialogInterface.OnCancelListener cancelListener;

        private DialogInterface.OnDismissListener dismissListener;

        /**
         * Copied onto the fragment's mNotifyPopup in show.
         */
        private boolean notifyPopup;

        private Context context;

        /**
         * Created in the constructor with the same context. Every setter below writes into it, and
         * createDialog reads it.
         */
        private DialogParams params;

        private Builder(Context context) {
            this.context = context;
            this.params = new DialogParams(context);
        }

        public Builder setNotifyPopup(boolean notifyPopup) {
            this.notifyPopup = notifyPopup;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setBackKeyAllowed(boolean allowed) {
            this.params.backKeyAllowed = allowed;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            this.params.fullWidth = fullWidth;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.params.icon = icon;
            return this;
        }

        public Builder setType(String type) {
            this.params.type = type;
            return this;
        }

        /**
         * The listener may be null, in which case the click only dismisses. If the dialog passed
         * in is the CommonDialog, dismissing also removes its scheduler task through
         * ScheduleDialog.dismiss.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.params.positiveText = text;
            this.params.positiveListener = (dialog, which) -> {
                dialog.dismiss();
                NullSafe.ifPresent(listener, it -> it.onClick(dialog, which));

            };
            return this;
        }

        /**
         * Same wrapping as the positive button: dismiss first, then the optional listener.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.params.negativeText = text;
            this.params.negativeListener = (dialog, which) -> {
                dialog.dismiss();
                NullSafe.ifPresent(listener, it -> it.onClick(dialog, which));

            };
            return this;
        }

        private Dialog createDialog() {
            return CommonDialog.create(params);
        }

        public CommonDialogFragment show() {
            // A finishing activity crashes debug builds; other builds carry on and show the
            // fragment anyway.
            if (ActivityTranslucency.isActivityFinishing(context)) {
                if (DebugConfig.isDebugEnabled()) {
                    throw new RuntimeException("已发生内存泄漏，强制抛crash");
                }
            }

            // The builder is kept on the fragment so that onCreateDialog can build the dialog from
            // it when asked.
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.builder = this;
            fragment.mNotifyPopup = this.notifyPopup;
            fragment.setOnCancelListener(this.cancelListener);
            fragment.setOnDismissListener(this.dismissListener);
            fragment.show(context);
            return fragment;
        }
    }

}
