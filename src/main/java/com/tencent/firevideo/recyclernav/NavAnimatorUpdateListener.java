/*
 * Drives the scroll that brings a focused item to its snap offset, one animation frame at a time.
 * On each update every visible child holder gets the current fraction to restyle itself, then the
 * nav scrolls by that fraction of the gap between the target view's left edge and the offset from
 * the IFocusItemOffsetListener, and the progress listener is told the fraction. The nav, target
 * view and progress listener are held weakly; if the nav or view is gone the scroll is skipped,
 * but progress is still reported.
 */
package com.tencent.firevideo.recyclernav;

import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.view.View;

import java.lang.ref.WeakReference;

// 滚动焦点列表项的动画。
public class NavAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private WeakReference<RecyclerNav> mNavWeakReference;
    private WeakReference<View> mTargetViewWeakReference;
    private WeakReference<RecyclerNav.ISetFocusProgressListener> mProgressListenerWeakReference;
    private RecyclerNav.IFocusItemOffsetListener mListener;
    private int mTargetPosition;

    public NavAnimatorUpdateListener(RecyclerNav nav, View focusItemView, RecyclerNav.IFocusItemOffsetListener offsetListener, int targetPosition, RecyclerNav.ISetFocusProgressListener progressListener) {
        mNavWeakReference = new WeakReference<>(nav);
        mTargetViewWeakReference = new WeakReference<>(focusItemView);
        if (offsetListener == null) {
            // With no offset listener the target is centred, using the default listener in
            // SNAP_CENTER mode.
            mListener = new NavDefaultFocusItemOffsetListener(NavDefaultFocusItemOffsetListener.SNAP_CENTER);
        } else {
            mListener = offsetListener;
        }
        mTargetPosition = targetPosition;
        mProgressListenerWeakReference = new WeakReference<>(progressListener);
    }

    @Nullable
    private RecyclerNav getRecyclerNav() {
        if (mNavWeakReference != null && mNavWeakReference.get() != null) {
            return mNavWeakReference.get();
        }
        return null;
    }

    @Nullable
    private View getTargetView() {
        if (mTargetViewWeakReference != null && mTargetViewWeakReference.get() != null) {
            return mTargetViewWeakReference.get();
        }
        return null;
    }

    @Nullable
    private RecyclerNav.ISetFocusProgressListener getProgressListener() {
        if (mProgressListenerWeakReference != null && mProgressListenerWeakReference.get() != null) {
            return mProgressListenerWeakReference.get();
        }
        return null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // 当前动画进度
        float animatedFraction = animator.getAnimatedFraction();
        RecyclerNav recyclerNav = getRecyclerNav();
        View targetView = getTargetView();
        RecyclerNav.ISetFocusProgressListener progressListener = getProgressListener();
        if (recyclerNav != null && targetView != null) {
            // The cast expects every child of the nav to have a NavViewHolder, as holders from
            // NavAdapter do.
            for (int i = 0; i < recyclerNav.getChildCount(); ++i) {
                ((NavViewHolder) recyclerNav.getChildViewHolder(recyclerNav.getChildAt(i)))
                        .onAnimationUpdate(animatedFraction, targetView, mTargetPosition, recyclerNav);
            }
            // 焦点位置、目标位置偏移量
            int offset = mListener.getFocusItemOffset(targetView, recyclerNav);
            // Recomputed each frame from the current left edge, which the previous scrollBy has
            // already moved. E.g. left 640 and offset 440 give 200; at fraction 0.25 the nav
            // scrolls 50, so the next frame starts from left 590.
            int distance = targetView.getLeft() - offset;

            recyclerNav.scrollBy(evaluate(animatedFraction, 0, distance), 0);
        }
        if (progressListener != null) {
            progressListener.onProgress(mTargetPosition, animatedFraction);
        }
    }

    private Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        // Linear interpolation truncated toward zero by the int cast; with a start of 0 it is just
        // fraction times end.
        return (int) (startInt + fraction * (endValue - startValue));
    }
}
