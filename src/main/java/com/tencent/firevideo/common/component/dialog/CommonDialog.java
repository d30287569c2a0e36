/*
 * Builds a scheduled alert dialog from a DialogParams bundle: create constructs the dialog, whose
 * init makes an AlertController over the dialog's window and registers for foreground and
 * background switches, then copies the params into the controller and into the dialog itself.
 * Showing goes through the ScheduleDialog queue, keyed by the type set here. The controller sets
 * up the window only in onCreate. When the app goes to the background a cancelable dialog
 * dismisses itself, and key-up events are offered to the controller before the default handling.
 */
package com.tencent.firevideo.common.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.qqlive.utils.AppSwitchObserver;

public class CommonDialog extends ScheduleDialog implements DialogInterface, AppSwitchObserver.IFrontBackgroundSwitchListener {

    private AlertController controller;

    /**
     * Scheduler key returned by getType; create sets it from DialogParams.type, which defaults to
     * "default".
     */
    private String type;

    @Override
    protected String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Params are applied only after the constructor has run, because the controller they write
     * into is made in init. The cancelable flag reaches both the controller (through applyTo) and
     * the dialog.
     */
    public static CommonDialog create(DialogParams params) {
        CommonDialog dialog = new CommonDialog(params.context);
        params.applyTo(dialog.controller);
        dialog.setCancelable(params.cancelable);
        dialog.setType(params.type);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        dialog.setOnKeyListener(params.onKeyListener);
        return dialog;
    }

    private CommonDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        controller = new AlertController(context, this, getWindow());
        AppSwitchObserver.register(this);
    }

    @Override
    public void onSwitchBackground() {
        // Only cancelable dialogs are dismissed here, and dismiss also removes the dialog's
        // scheduler task.
        if (controller.isCancelable()) {
            dismiss();
        }
    }

    @Override
    public void onSwitchFront() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup waits for onCreate, which first runs when the scheduler's onStart actually
        // shows the dialog.
        controller.setupWindow();
    }

    /** A plain alert: a message and up to three buttons, each named by its string. */
    public static class Builder {
        private final android.app.AlertDialog.Builder builder;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
        public Builder setButton(int which, int textId, DialogInterface.OnClickListener listener) {
            CharSequence text = context.getText(textId);
            if (which == BUTTON_POSITIVE) {
                builder.setPositiveButton(text, listener);
            } else if (which == BUTTON_NEGATIVE) {
                builder.setNegativeButton(text, listener);
            } else {
                builder.setNeutralButton(text, listener);
            }
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            builder.setOnCancelListener(listener);
            return this;
        }

        /**
         * Returns a platform AlertDialog, so dialogs from this builder do not pass through the
         * scheduler queue.
         */
        public android.app.AlertDialog create() {
            return builder.create();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // True when the controller claims the key; otherwise the default Dialog handling decides.
        return controller.shouldConsumeBack(keyCode) || super.onKeyUp(keyCode, event);
    }
}
