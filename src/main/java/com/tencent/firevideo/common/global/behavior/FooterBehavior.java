/*
 * Slides a view out past the bottom of its CoordinatorLayout when a vertical nested scroll has
 * positive dy, and slides it back when dy is negative. The first vertical start records how far
 * the view must move to leave the parent. onNestedPreScroll then picks hideView or showView from
 * the sign of dy. The animating flag, set and cleared by the animation listeners, keeps a new
 * slide from starting while one is running.
 */
package com.tencent.firevideo.common.global.behavior;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class FooterBehavior extends CoordinatorLayout.Behavior<View> {

    private boolean animating;

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Distance from the child's top to the parent's bottom, so translating by it moves the child
     * just past the bottom edge. For example, a 1920 px parent and a child at y 1800 give 120.
     */
    private float translationBase;

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Measured only while the child is visible and only until a nonzero value is stored. The
        // vertical-axis test below is applied regardless of whether this measurement happens.
        if (child.getVisibility() == View.VISIBLE && translationBase == 0) {
            translationBase = coordinatorLayout.getHeight() - child.getY();
        }
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // Steps of 10 px or less are ignored: a dy of 10 changes nothing, while 11 hides a visible
        // view. Zero never passes this test, so the dy >= 0 branch only sees positive values.
        if (!animating && Math.abs(dy) > 10) {
            if (dy >= 0 && child.getVisibility() == View.VISIBLE) {
                hideView(child);
            } else if (dy < 0 && child.getVisibility() == View.INVISIBLE) {
                showView(child);
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    private void hideView(View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationY(translationBase)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE, not GONE, keeps the view's layout space, and showView is only
                // triggered from exactly this state.
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide turns into a show, and a cancelled show below turns into a
                // hide.
                showView(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void showView(View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible as the slide starts, so it is seen moving from
                // translationBase back to 0.
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hideView(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
