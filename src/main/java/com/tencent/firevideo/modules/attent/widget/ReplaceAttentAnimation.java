/*
 * Plays the PAG view in place of the anchor: it adds the view to the anchor's direct parent,
 * centred over the anchor, and hides the anchor while it plays.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ReplaceAttentAnimation extends AttentAnimation {
    public ReplaceAttentAnimation(View anchorView) {
        super(anchorView);
    }

    @Override
    protected void onAttach(int targetSize) {
        ViewParent viewParent = mAnchorView.getParent();
        // A parent that is not a ViewGroup leaves mParent null, so nothing is added and detach has
        // nothing to remove.
        if (viewParent instanceof ViewGroup) {
            mParent = (ViewGroup) viewParent;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(targetSize, targetSize);
            int width = mAnchorView.getWidth();
            int height = mAnchorView.getHeight();

            // Example: targetSize 66 and anchor width 44 at x = 10 give x = 10 - 11 = -1, centring
            // the larger box. y also subtracts the parent's top padding.
            mPagView.setX(mAnchorView.getX() - (targetSize - width) / 2f);
            mPagView.setY(mAnchorView.getY() - (targetSize - height) / 2f - mParent.getPaddingTop());
            // Made INVISIBLE so the layout keeps its space; removePagView in the controller makes
            // it visible again.
            mAnchorView.setVisibility(View.INVISIBLE);
            mParent.addView(mPagView, layoutParams);
        }
    }

    @Override
    protected void onDetach() {

    }
}
