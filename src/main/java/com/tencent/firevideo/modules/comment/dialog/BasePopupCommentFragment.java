/*
 * Hosts a comment screen as a popup dialog whose window fills the screen height, with a top area
 * sized to 22% of the display and the sheet view pushed down by the same margin. Touching the top
 * area dismisses the popup. Subclasses supply the sheet and container view ids and the content
 * fragment, which is placed in the container as a child fragment during view creation. The back
 * key first pops the child back stack and only lets the dialog close when nothing was popped.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.popup.BasePopupDialog;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.LogUtils;

public abstract class BasePopupCommentFragment extends BasePopupDialog {

    @IdRes
    protected abstract int getContainerViewId();

    @IdRes
    protected abstract int getSheetViewId();

    protected abstract Fragment createContentFragment();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 设置顶部区域高度
        float percent = 0.22000003f;
        // Casting truncates, so on a 2000 px tall display 0.22000003 × 2000 = 440.00006 gives a
        // 440 px top area.
        int topAreaHeight = (int) (percent * DisplayUtils.getHeightPixels(getContext()));
        View topArea = view.findViewById(R.id.v6);
        topArea.getLayoutParams().height = topAreaHeight;
        // The listener returns true for every event so touches never pass through to views below;
        // only ACTION_DOWN dismisses, so one gesture triggers one dismissal.
        topArea.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismissPopup();
            }
            return true;
        });

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) view.findViewById(getSheetViewId()).getLayoutParams();
        // The sheet's top margin equals the top area's height so the sheet starts exactly where
        // the top area ends.
        layoutParams.topMargin = topAreaHeight;

        FragmentManager fm = getChildFragmentManager();
        // commitAllowingStateLoss lets the transaction go through even if state was already saved,
        // at the cost of the change not being restored.
        fm.beginTransaction().replace(getContainerViewId(), createContentFragment()).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT, so the dialog window spans the full screen height and the top
            // area plus sheet layout can fill it.
            window.getAttributes().height = -1;
        }
        return dialog;
    }

    protected void dismissPopup() {
        // dismiss() after state is saved throws IllegalStateException, so the state-loss variant
        // is used in that case.
        if (isStateSaved()) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean canDismissOnBack() {
        try {
            // 当前Dialog里存在子Fragment，先关闭子Fragment处理返回键
            FragmentManager fm = getChildFragmentManager();
            // popBackStackImmediate returns true when a child entry was popped; the dialog then
            // stays open and the back press is consumed by that pop. With an empty child back
            // stack it returns false and the dialog may close.
            return !fm.popBackStackImmediate();
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("BasePopupCommentFragment", "onBackPressed() Caught Exception!", e);
        }
        // Reached only when the pop throws, for example when it runs after state was saved; the
        // base class then decides.
        return super.canDismissOnBack();
    }
}
