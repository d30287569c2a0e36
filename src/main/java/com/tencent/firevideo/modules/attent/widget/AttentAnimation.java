/*
 * Base for the pop-up like animation that draws a TxPAGView over an anchor view. attach stores the
 * view and lets the subclass size, position and add it in onAttach, which also sets mParent.
 * detach runs onDetach, posts the view's removal from mParent, stops the animation and clears
 * mPagView.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.modules.pag.view.TxPAGView;

public abstract class AttentAnimation {
    @NonNull
    protected View mAnchorView;
    protected TxPAGView mPagView;
    protected ViewGroup mParent;

    public AttentAnimation(@NonNull View anchorView) {
        mAnchorView = anchorView;
    }

    @CallSuper
    public final void attach(TxPAGView pagView, int targetSize) {
        if (pagView != null) {
            mPagView = pagView;
            onAttach(targetSize);
        }
    }

    @CallSuper
    public final void detach() {
        if (mPagView != null) {
            onDetach();
            TxPAGView pendingDetach = mPagView;
            if (mParent != null) {
                // Removal is posted, not done at once; the local copy keeps the view reachable
                // after mPagView is cleared below.
                mParent.post(() -> mParent.removeView(pendingDetach));
            }
            pendingDetach.stopAnimation();
            mPagView = null;
        }
    }

    protected abstract void onAttach(int targetSize);

    protected abstract void onDetach();

}
