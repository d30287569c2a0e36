/*
 * Slides a gesture container between an expanded position at translation 0 and a collapsed one
 * offset by a dimension resource. Vertical flings from the gesture view or calls to setCollapsed
 * drive the change. bind must run first, because it finds both views, registers this object as the
 * gesture listener and builds the one reusable animator. Each state change calls
 * onExpandStateChange at once, then onAnimationStarted and onAnimationEnded from the animator
 * callbacks. A change that arrives mid-animation cancels the running animation and continues from
 * the current translation.
 */
package com.tencent.firevideo.modules.bottompage.track.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.bottompage.track.view.TrackBottomGestureView;

public class BottomGestureAnimator implements TrackBottomGestureView.GestureListener {

    /**
     * Starts true, so the container is taken to sit at translation 0 after bind, and the first
     * request that does anything is a collapse.
     */
    private boolean expanded = true;
    /**
     * Set when an animation starts and cleared in the end callback; it also keeps a cancel from
     * reporting the end twice.
     */
    private boolean animating = false;
    private ValueAnimator translateAnimator;
    private FrameLayout gestureContainer;
    private TrackBottomGestureView gestureView;
    private int collapsedOffset;
    private ExpandStateListener listener;

    public BottomGestureAnimator() {
        collapsedOffset = AppUiUtils.getDimenPixelSize(R.dimen.gn);
    }

    public void bind(View rootView, ExpandStateListener listener) {
        findViews(rootView);
        initAnimator();
        this.listener = listener;
    }

    private void findViews(View rootView) {
        gestureView = (TrackBottomGestureView) rootView.findViewById(R.id.kt);
        gestureView.setYooLiveDetailGestureListener(this);
        gestureContainer = (FrameLayout) rootView.findViewById(R.id.kx);
    }

    public void setCollapsed(boolean flag) {
        // An upward fling means expand, so collapsing is requested as "not up".
        onVerticalFling(!flag);
    }

    public void setGestureEnabled(boolean enable) {
        if (gestureView != null) {
            gestureView.setGestureEnable(enable);
        }
    }

    public void show() {
        if (gestureContainer != null) {
            gestureContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initAnimator() {
        translateAnimator = new ValueAnimator();
        translateAnimator.setInterpolator(new FastOutSlowInInterpolator());
        translateAnimator.setDuration(250);
        translateAnimator.addUpdateListener(animation ->
                gestureContainer.setTranslationY((Float) animation.getAnimatedValue()));
        translateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (listener != null) {
                    listener.onAnimationStarted();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd; the cancel
                // path clears the flag first, so this second call returns and onAnimationEnded
                // fires once per animation.
                if (!animating) {
                    return;
                }
                animating = false;
                if (listener != null) {
                    listener.onAnimationEnded(expanded);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
    }

    @Override
    public void onVerticalFling(boolean isUp) {
        // A request for the current state is ignored, e.g. setCollapsed(false) right after bind
        // while expanded is still true.
        if (expanded == isUp) {
            return;
        }
        // The cancel runs before expanded changes, so the interrupted animation's end callback
        // still reports the state it was heading to.
        if (animating) {
            translateAnimator.cancel();
        }
        expanded = isUp;
        if (expanded) {
            if (listener != null) {
                listener.onExpandStateChange(true);
            }
            // Starting from the current translation lets an interrupted collapse reverse smoothly,
            // e.g. from halfway back to 0, instead of jumping.
            translateAnimator.setFloatValues(gestureContainer.getTranslationY(), 0);
            translateAnimator.start();
        } else {
            if (listener != null) {
                listener.onExpandStateChange(false);
            }
            translateAnimator.setFloatValues(gestureContainer.getTranslationY(), collapsedOffset);
            translateAnimator.start();
        }
    }

    public interface ExpandStateListener {

        void onExpandStateChange(boolean isExpand);

        void onAnimationEnded(boolean toExpand);

        void onAnimationStarted();
    }
}
