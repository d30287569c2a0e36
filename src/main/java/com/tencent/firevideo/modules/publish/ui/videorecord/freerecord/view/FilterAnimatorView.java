/*
 * Shows the current filter name centred over the preview when the filter changes, animating the
 * new label in while the previous one animates out. show() removes any label still leaving and
 * turns the current label into previousNameView. It then adds a new FilterNameView and starts
 * enter and leave animations chosen by scroll direction. The end of an incoming animation
 * schedules hideRunnable to fade the label out one second later, and the end of an outgoing
 * animation removes the old label. reset() drops every label and animation, and the next show
 * reloads the animations.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.anim.SimpleAnimationListener;
import android.animation.AnimatorListenerAdapter;

public class FilterAnimatorView extends RelativeLayout {
    /**
     * View removals are posted here so they run after the current animation callback has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fades the current label from alpha 1 to 0 over 180 ms and then removes it from this layout.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (nameView != null) {
                final FilterNameView readyRemove = nameView;
                // Cleared before the fade so a show() during the fade does not treat this label as
                // previousNameView; it is removed by its own listener instead.
                nameView = null;
                final ObjectAnimator animator = ObjectAnimator.ofFloat(readyRemove, "alpha", 1.0f, 0.0f);
                animator.setDuration(180);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        handler.post(() -> FilterAnimatorView.this.removeView(readyRemove));
                    }
                });
                animator.start();
            }
        }
    };

    /**
     * The label animating out; null when there is none or after it has been removed.
     */
    private FilterNameView previousNameView;
    /**
     * The label shown or animating in; null before the first show, after hideRunnable runs and
     * after reset.
     */
    private FilterNameView nameView;

    private Animation showPreviousAnim;
    private Animation showNameAnim;
    private Animation hideNameAnim;
    private Animation hidePreviousAnim;

    public FilterAnimatorView(@NonNull Context context) {
        this(context, null);
    }

    public FilterAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations();
    }

    /**
     * Nulls the animations so that removeCurrent reloads all four on the next show.
     */
    public void reset() {
        handler.removeCallbacks(hideRunnable);
        removeAllViews();

        previousNameView = null;
        nameView = null;
        showPreviousAnim = null;
        showNameAnim = null;
        hideNameAnim = null;
        hidePreviousAnim = null;
    }

    /**
     * The order matters. For A→B→C in quick succession, C's show removes A, demotes B to previous
     * and adds C.
     */
    public synchronized void show(boolean scrollLeft, String text) {
        removeCurrent();
        previousNameView = nameView;
        nameView = createNameView(text);
        addView(nameView);
        startAnimations(scrollLeft);
    }

    private void removeCurrent() {
        // showPreviousAnim being null is the only marker checked for a reset, and initAnimations
        // then reloads all four animations.
        if (showPreviousAnim == null) {
            initAnimations();
        }
        showPreviousAnim.cancel();
        showNameAnim.cancel();
        hideNameAnim.cancel();
        hidePreviousAnim.cancel();

        // Stops a pending fade from acting on the label that is about to become previousNameView.
        handler.removeCallbacks(hideRunnable);
        if (previousNameView != null) {
            removeView(previousNameView);
            previousNameView = null;
        }
    }

    private FilterNameView createNameView(String text) {
        FilterNameView filterNameView = new FilterNameView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        filterNameView.setLayoutParams(params);
        filterNameView.setName(text);
        return filterNameView;
    }

    private void startAnimations(boolean scrollLeft) {
        if (previousNameView != null) {
            // Scrolling left plays showPreviousAnim on the old label and showNameAnim on the new
            // one; otherwise hidePreviousAnim and hideNameAnim are used.
            previousNameView.startAnimation(scrollLeft ? showPreviousAnim : hidePreviousAnim);
        }
        // nameView is non-null here because show() has just created it.
        nameView.startAnimation(scrollLeft ? showNameAnim : hideNameAnim);
    }

    private void initAnimations() {
        initShowPreviousAnim();
        initShowNameAnim();
        initHideNameAnim();
        initHidePreviousAnim();
    }

    private void initShowPreviousAnim() {
        try {
            // Loads anim y into showNameAnim, the incoming animation when scrolling left; when it
            // ends, hideRunnable is scheduled one second later.
            showNameAnim = AnimationUtils.loadAnimation(getContext(), R.anim.y);
            showNameAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    handler.postDelayed(hideRunnable, 1000);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initShowNameAnim() {
        try {
            // Loads anim x into showPreviousAnim, the outgoing animation when scrolling left; when
            // it ends, the outgoing label is removed.
            showPreviousAnim = AnimationUtils.loadAnimation(getContext(), R.anim.x);
            showPreviousAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // The label is captured at end time, and the field is cleared only if it still
                    // holds that label, since a later show may already have replaced it.
                    final FilterNameView outgoing = previousNameView;
                    handler.post(() -> {
                        if (outgoing != null) {
                            removeView(outgoing);
                        }
                        if (previousNameView == outgoing) {
                            previousNameView = null;
                        }
                    });
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initHideNameAnim() {
        try {
            // Loads anim w into hideNameAnim, the incoming animation when not scrolling left; it
            // schedules the same delayed fade.
            hideNameAnim = AnimationUtils.loadAnimation(getContext(), R.anim.w);
            hideNameAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    handler.postDelayed(hideRunnable, 1000);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initHidePreviousAnim() {
        try {
            // Loads anim z into hidePreviousAnim, the outgoing animation when not scrolling left;
            // it removes the label the same way showPreviousAnim does.
            hidePreviousAnim = AnimationUtils.loadAnimation(getContext(), R.anim.z);
            hidePreviousAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    final FilterNameView outgoing = previousNameView;
                    handler.post(() -> {
                        if (outgoing != null) {
                            removeView(outgoing);
                        }
                        if (previousNameView == outgoing) {
                            previousNameView = null;
                        }
                    });
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
