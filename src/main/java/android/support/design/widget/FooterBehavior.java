/*
 * Slides a footer view off the bottom of its CoordinatorLayout while vertical nested scrolling
 * reports an upward or zero step (dy >= 0), and slides it back when dy is negative. The slide
 * distance is measured once, at the first vertical scroll start while the child is visible, as
 * parent height minus the child's top. hide and show share the isAnimate flag, set when an
 * animation starts and cleared when it ends, so pre-scroll events during a running slide start
 * nothing new. A cancelled slide turns into the opposite slide, and the hidden state is INVISIBLE
 * visibility.
 */
package android.support.design.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Distance from the child's top to the parent's bottom, with 0 meaning not yet measured; a
     * parent 1000 high with the child at y=900 gives 100.
     */
    private float viewY;
    private boolean isAnimate;

    public FooterBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final View child,
                                       @NonNull final View directTargetChild, @NonNull final View target,
                                       final int nestedScrollAxes, int type) {
        // Measured only while still 0, so later scroll starts, made while the child may already be
        // translated, keep the first value.
        if (child.getVisibility() == View.VISIBLE && viewY == 0) {
            this.viewY = coordinatorLayout.getHeight() - child.getY();
        }
        // Accepting the nested scroll is what makes onNestedPreScroll get called; only events with
        // the vertical axis bit qualify.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }


    @Override
    public void onNestedPreScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final View child,
                                  @NonNull final View target, final int dx, final int dy, @NonNull final int[] consumed,
                                       int type) {
        if (dy >= 0 && !isAnimate && child.getVisibility() == View.VISIBLE) {
            hide(child);
        } else if (dy < 0 && !isAnimate && child.getVisibility() == View.INVISIBLE) {
            if (child instanceof TextView && TextUtils.isEmpty(((TextView) child).getText())) {
                //内容为空
                return;
            }
            show(child);
        }
        // Nothing is written to consumed, so the scrolling view still receives the full dy.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    private void hide(final View child) {
        // translationY is relative to the laid-out position, so moving by viewY puts the child's
        // top at the parent's bottom edge.
        ViewPropertyAnimator animator = child.animate().translationY(viewY).setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                FooterBehavior.this.isAnimate = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // INVISIBLE rather than GONE keeps the child's layout space and is the state the
                // show branch checks.
                child.setVisibility(View.INVISIBLE);
                FooterBehavior.this.isAnimate = false;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // A cancelled hide is reversed into a show.
                show(child);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animator.start();
    }

    private void show(final View child) {
        ViewPropertyAnimator animator = child.animate().translationY(0).setInterpolator(INTERPOLATOR).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Made visible before the slide so the motion is seen.
                child.setVisibility(View.VISIBLE);
                FooterBehavior.this.isAnimate = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                FooterBehavior.this.isAnimate = false;
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                hide(child);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        animator.start();
    }
}
