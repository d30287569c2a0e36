/*
 * Base for popups that sit at the bottom of the screen. When one is attached to a
 * FragmentActivity, it finds what lies under it: the nearest popup below it, or else the activity.
 * It tells that callback when it is shown and when it is destroyed. The window fills the width,
 * wraps its height and sticks to the bottom of the screen. Subclasses can block dismissal by back
 * press and can replace the theme. The empty PopupCallback methods let a popup hear show and close
 * events from popups opened above it.
 */
package com.tencent.firevideo.common.component.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.moka.statusbarcompat.StatusBarCompat;
import com.tencent.qqlive.action.lifecycle.PopupCallback;
import com.tencent.qqlive.module.videoreport.widget.dialog.ReportDialog;

public abstract class BasePopupDialog extends BaseDialogFragment implements PopupCallback {

    /**
     * Set in onAttach, which runs before onCreate, so the show notice can use it. It stays null
     * when the host is not a FragmentActivity, and then no callbacks are sent.
     */
    private PopupState popupState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            popupState = PopupManager.getPopupState((FragmentActivity) context, this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new ReportDialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // A back press closes the dialog only while canDismissOnBack returns true.
                if (canDismissOnBack()) {
                    super.onBackPressed();
                }
            }
        };
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the
            // keyboard opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            StatusBarCompat.setStatusBarColor(window, Color.TRANSPARENT, true);
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the popup or activity underneath that this popup is now shown. This is paired with
        // onPopupClose in onDestroy. An activity that is no PopupCallback has none to tell.
        NullSafe.ifPresent(popupState, state -> NullSafe.ifPresent(state.callback, c -> c.onPopupShow(this)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the pairing begun in onCreate and goes to the same callback that was found at
        // attach time.
        NullSafe.ifPresent(popupState, state -> NullSafe.ifPresent(state.callback, c -> c.onPopupClose(this)));
    }

    @Override
    public void onPopupShow(Fragment popup) {

    }

    @Override
    public void onPopupClose(Fragment popup) {

    }

    public boolean canDismissOnBack() {
        return true;
    }

    @Override
    public int getTheme() {
        return R.style.f0;
    }
}
