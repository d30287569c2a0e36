/*
 * Shows the PAG view inside the nearest ancestor tagged R.id.n with Boolean.TRUE, at a fixed
 * ICON_SIZE width. On every pre-draw it moves the view so it stays horizontally centred on the
 * anchor, with its bottom aligned to the anchor's bottom. Without such an ancestor the view is
 * never added, but the pre-draw listener is still registered until detach.
 */
package com.tencent.firevideo.modules.attent.widget;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;

public class FloatingAttentAnimation extends AttentAnimation implements ViewTreeObserver.OnPreDrawListener {

    /**
     * 44dp wide; the targetSize passed to onAttach is not used.
     */
    private static final int ICON_SIZE = DensityUtils.dipToPx(FireApplication.getInstance(), 44);
    // Height derived from the animation's width/height ratio
    private static final int ICON_LAYOUT_HEIGHT = (int) (ICON_SIZE / 0.4852941F);

    /**
     * The last anchor position on screen. Repositioning happens only when it changes, and detach
     * resets it to 0.
     */
    private int mLastX, mLastY;

    public FloatingAttentAnimation(View anchorView) {
        super(anchorView);
    }

    @Override
    protected void onAttach(int targetSize) {
        mPagView.setLayoutParams(new ViewGroup.LayoutParams(ICON_SIZE, ICON_LAYOUT_HEIGHT));

        // mParent is searched for only once per instance and kept across attaches.
        if (mParent == null) {
            mParent = findOverlayParent(mAnchorView);
        }

        if (mParent != null) {
            mParent.addView(mPagView);
        }

        ViewTreeObserver vto = mAnchorView.getViewTreeObserver();
        vto.addOnPreDrawListener(this);
    }

    @Override
    protected void onDetach() {
        ViewTreeObserver vto = mAnchorView.getViewTreeObserver();
        vto.removeOnPreDrawListener(this);

        mLastX = 0;
        mLastY = 0;
    }

    @Override
    public boolean onPreDraw() {
        if (mParent != null && mPagView != null) {
            int[] locations = new int[2];
            mAnchorView.getLocationOnScreen(locations);

            // Example: anchor at screen (100, 500), 60x60, parent at (0, 80), PAG 132x272. The
            // centre x is 130, so x = 130-66-0 = 64; the bottom is 560, so y = 560-272-80 = 208.
            if (mLastX != locations[0] || mLastY != locations[1]) {
                mLastX = locations[0];
                mLastY = locations[1];

                int pagCenterX = mLastX + mAnchorView.getWidth() / 2;
                int pagViewMiddle = mLastY + (mAnchorView.getHeight());

                int[] parentLocations = new int[2];
                mParent.getLocationOnScreen(parentLocations);

                mPagView.setX(pagCenterX - mPagView.getWidth() / 2 - parentLocations[0]);

                mPagView.setY(pagViewMiddle - mPagView.getHeight() - parentLocations[1]);
            }
        }
        // Returning true lets the draw continue.
        return true;
    }

    private static ViewGroup findOverlayParent(@Nullable View view) {
        if (view != null) {
            // == only matches the cached Boolean.TRUE instance, which autoboxing of true also
            // yields; a tag that is not that instance is skipped.
            if (view instanceof ViewGroup && view.getTag(R.id.n) == Boolean.TRUE) {
                return (ViewGroup) view;
            } else if (view.getParent() instanceof ViewGroup) {
                return findOverlayParent((View) view.getParent());
            }
        }

        return null;
    }

}
