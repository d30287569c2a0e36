/*
 * Hosts a share dialog inside a DialogFragment and reports its showing and closing to a popup
 * coordinator. The popup state is looked up at attach time, and the show is reported in onCreate.
 * The close is reported at most once, from either the fragment's own dismissal or a ShareDialog's
 * dismiss listener, and the state is dropped afterwards. The dialog comes from a DialogCreator
 * when one is given to newInstance; otherwise the base fragment builds it.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.component.popup.PopupState;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.qqlive.action.lifecycle.PopupCallback;

/**
 * Generic ShareDialog,without any comosite logic
 */

public class ShareDialogFragment extends BaseDialogFragment implements ShareDialog.DismissListener, PopupCallback {

    /**
     * Set only through newInstance. When it is null, onCreateDialog falls back to the dialog built
     * by the parent class.
     */
    private DialogCreator shareAdapter;

    /**
     * Stays null unless the fragment is attached to a FragmentActivity, and the show and close
     * notices are skipped while it is null.
     */
    private PopupState popupHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other kind of context leaves popupHolder unset, so this dialog never reports to the
        // popup coordinator.
        if (context instanceof FragmentActivity)
            popupHolder = PopupManager.getPopupState(((FragmentActivity) context), this);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(popupHolder, (peopupState) -> peopupState.callback.onPopupShow(this));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissPopup();
    }

    /**
     * Clearing popupHolder after the close notice makes a second call report nothing. For example,
     * onShareDismissed followed by onDismiss yields one close notice.
     */
    private void dismissPopup() {
        NullSafe.ifPresent(popupHolder, (popupState) -> popupState.callback.onPopupClose(this));
        popupHolder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface DialogCreator {
        Dialog createDialog(Context context);
    }

    /**
     * Reached only from a ShareDialog whose dismiss listener was set to this fragment in
     * onCreateDialog.
     */
    @Override
    public void onShareDismissed() {
        dismissPopup();
    }

    /**
     * Left empty because show and close go through popupHolder's callback instead.
     */
    @Override
    public void onPopupClose(final Fragment fragment) {
        //do nothing
    }

    @Override
    public void onPopupShow(final Fragment fragment) {
        // do nothing
    }

    /**
     * 获取 ShareDialogFragment 实例
     *
     * @return ShareDialogFragment对象
     */
    public static ShareDialogFragment newInstance(DialogCreator shareAdapter) {
        ShareDialogFragment sdf = new ShareDialogFragment();
        sdf.shareAdapter = shareAdapter;
        return sdf;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 未设置 DialogCreator 时使用父类创建的 dialog，否则由 DialogCreator 创建
        Dialog dialog = shareAdapter == null ? super.onCreateDialog(savedInstanceState) : null;
        if (dialog == null) {
            dialog = shareAdapter.createDialog(getActivity());
        }

        // Only a ShareDialog can report its own dismissal back to this fragment, which routes it
        // to dismissPopup.
        if (dialog instanceof ShareDialog) {
            ((ShareDialog) dialog).setDismissListener(this);
        }
        return dialog;
    }
}
