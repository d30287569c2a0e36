/*
 * Popup dialog that hosts a StickerPreviewFragment as a child fragment and passes its own
 * arguments to it. On attach it looks up the activity's popup state from PopupManager. It uses
 * that state's callback to report show in onCreate and close in onDestroy. A back press first pops
 * the child back stack, and the dialog is dismissed only when nothing was popped.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.popup.BasePopupDialog;
import com.tencent.firevideo.common.component.popup.PopupManager;
import com.tencent.firevideo.common.component.popup.PopupState;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;

public class PopupStickerPreviewFragment extends BasePopupDialog {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so onCreate can already
     * read it.
     */
    private PopupState carrierState;

    @Override
    public int getTheme() {
        return R.style.f1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Asks for a full-height window on the dialog's window attributes.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.eo, container, false);
        // Binds the root view to the video report binder before returning it.
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StickerPreviewFragment previewFragment = new StickerPreviewFragment();
        // The child receives the same arguments Bundle as this dialog.
        previewFragment.setArguments(getArguments());
        // commitAllowingStateLoss does not throw if state was already saved, but then the
        // transaction may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.ii, previewFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean canDismissOnBack() {
        boolean handled;
        try {
            // popBackStackImmediate can throw, for example after state is saved; in that case the
            // base class decides.
            handled = getChildFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("PopupStickerPreviewFragment", "onBackPressed() Caught Exception!", e);
            return super.canDismissOnBack();
        }
        // Returns false when a child entry was popped, so that back press only closes the child
        // and the popup stays.
        return !handled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NullSafe.ifPresent(carrierState, state -> state.callback.onPopupShow(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            // Only a FragmentActivity context yields a popup state; for any other context
            // carrierState stays null.
            carrierState = PopupManager.getPopupState((FragmentActivity) context, (Fragment) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Close is reported after the base onDestroy has run.
        NullSafe.ifPresent(carrierState, state -> state.callback.onPopupClose(this));
    }
}
