/*
 * Shows a single-button update prompt whose button text can later show download progress.
 * showDialog stores title, message, button text and a listener in fields and then shows the
 * dialog; the views are filled only in onCreate through initWindow, so setTitle and setMessage
 * called after that only change the fields. From then on setProgress and setStateText change just
 * the button text, posting it to the main thread. The back key is handled by its own listener,
 * which consumes the press and exits the app on a quick second press.
 */
package com.tencent.firevideo.modules.update.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.component.dialog.ScheduleDialog;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.LaunchInitManager;

public class UpdateDialog extends ScheduleDialog {

    /**
     * Null until bindButton runs in onCreate; postButtonText checks for that, so text posted
     * earlier is dropped.
     */
    private Button confirmButton;
    private CharSequence title;
    private CharSequence message;
    private CharSequence buttonText;
    private OnClickListener clickListener;
    /**
     * Time of the last counted back press in ms; starting at 0 makes the first press always show
     * the toast.
     */
    private long lastBackPressTime;

    private UpdateDialog(Context context) {
        super(context);
        initKeyListener();
    }

    public static UpdateDialog showDialog(Context context, String message, OnClickListener clickListener) {
        UpdateDialog dialog = new UpdateDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(MiscUtils.getStringSafe(R.string.mz));
        if (MiscUtils.isEmpty(message)) {
            message = MiscUtils.getStringSafe(R.string.gl);
        }
        dialog.setMessage(message);
        dialog.setButtonText(MiscUtils.getStringSafe(R.string.ng));
        // Only BUTTON_POSITIVE reaches the caller's listener, and a null listener is tolerated;
        // onConfirmClick is the path that sends it.
        dialog.setClickListener((di, which) -> {
            if (DialogInterface.BUTTON_POSITIVE == which && clickListener != null) {
                clickListener.onClick(di, which);
            }
        });
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    private void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
    }

    private void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setProgress(int percent) {
        // Values outside 0..100 are ignored and leave the current button text; 45 shows the
        // progress string formatted with 45.
        if (percent >= 0 && percent <= 100) {
            CharSequence text = MiscUtils.getFormattedString(R.string.e7, percent);
            postButtonText(text);
        }
    }

    public void setStateText(int state) {
        switch (state) {
            case 5:
                // State 5 shows the progress string formatted with 1; states 7, 8 and 9 put back
                // the original button text, and any other state leaves it unchanged.
                CharSequence text = MiscUtils.getFormattedString(R.string.e7, 1);
                postButtonText(text);
                break;
            case 7:
            case 8:
            case 9:
                postButtonText(MiscUtils.getStringSafe(R.string.ng));
                break;
            default:
                break;
        }
    }

    private void initKeyListener() {
        // a second back press within 2 seconds exits the app
        setOnKeyListener((dialog, keyCode, event) -> {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK : {
                    // Only the first down event counts, so a held key does not advance the timer.
                    // Presses at 10000 and 11500 ms differ by 1500, within 2000, so the app exits;
                    // a press at 12500 ms instead would show the toast again and restart the
                    // timer.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        long now = System.currentTimeMillis();
                        if (now - lastBackPressTime <= 2000) {
                            ToastHelper.cancelToast();
                            LaunchInitManager.exitApp();
                        } else {
                            ToastHelper.showToast(R.string.e8);
                            lastBackPressTime = now;
                        }
                        // Consuming the press keeps the default back handling from running, in
                        // both the toast and the exit branch.
                        return true;
                    }
                    break;
                }
            }
            return false;
        });
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(LayoutInflater.from(FireApplication.getInstance()).inflate(R.layout.bg, null));
        window.getAttributes().windowAnimations = R.style.er;
        initLayout();
        initContent();
    }

    private void initLayout() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed width of 296 dp converted to pixels for this device, with the height following
            // the content.
            params.width = DensityUtils.dipToPxRounded(getContext(), 296);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    private void initContent() {
        bindTitle();
        bindMessage();
        bindButton();
    }

    private void bindTitle() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        TextView tv = (TextView) window.findViewById(R.id.i8);
        // An empty title hides the view and a non-empty one shows it again; visibility is only
        // changed when it differs.
        if (TextUtils.isEmpty(title)) {
            if (tv.getVisibility() != View.GONE) {
                tv.setVisibility(View.GONE);
            }
        } else {
            if (tv.getVisibility() != View.VISIBLE) {
                tv.setVisibility(View.VISIBLE);
            }
            tv.setText(title);
        }
    }

    private void bindMessage() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        TextView tv = (TextView) window.findViewById(R.id.ix);
        // Same rule as for the title: an empty message hides its view.
        if (TextUtils.isEmpty(message)) {
            if (tv.getVisibility() != View.GONE) {
                tv.setVisibility(View.GONE);
            }
        } else {
            if (tv.getVisibility() != View.VISIBLE) {
                tv.setVisibility(View.VISIBLE);
            }
            tv.setText(message);
        }
    }

    private void bindButton() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        confirmButton = (Button) window.findViewById(R.id.iw);
        // Without button text the button is hidden and gets no click listener, so onConfirmClick
        // cannot be reached from it.
        if (TextUtils.isEmpty(buttonText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(buttonText);
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
        }
    }

    /**
     * Reached from ConfirmClickListener; it reports the click as BUTTON_POSITIVE and does not
     * dismiss the dialog itself.
     */
    final void onConfirmClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    private void postButtonText(final CharSequence text) {
        // Posted to the main thread so callers need not be on it to update the button.
        FireApplication.postToMainThread(() -> {
            if (confirmButton != null) {
                confirmButton.setText(text);
            }
        });
    }

    @Override
    protected String getType() {
        return "update";
    }
}
