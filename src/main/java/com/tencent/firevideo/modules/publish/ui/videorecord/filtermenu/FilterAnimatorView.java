/*
 * Shows a filter's name centered over the preview, slides it in, and then fades it out. showName
 * tracks a previous view and a current one. The outgoing name plays a forward or backward out
 * animation and is removed when that ends. The incoming name plays the matching in animation; when
 * it ends, a runnable waits one second and fades the name out over 180 ms. All removals are posted
 * to a main-looper Handler. Each new showName or reset first cancels the running animations and
 * the pending fade.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu;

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
import com.tencent.firevideo.common.global.listener.AnimatorEndListener;

public class FilterAnimatorView extends RelativeLayout {

    /**
     * Bound to the main looper, so the delayed fade and all posted removals run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * previousView is the name sliding out and currentView the name sliding in or being shown; the
     * fade runnable nulls currentView when it starts.
     */
    private FilterNameView previousView, currentView;

    /**
     * One in and out pair per direction, shared by every switch. Each in animation's end schedules
     * the fade, and each out animation's end removes the outgoing view.
     */
    private Animation
            forwardInAnim,
            forwardOutAnim,
            backwardInAnim,
            backwardOutAnim;

    public FilterAnimatorView(@NonNull Context context) {
        this(context, null);
    }

    public FilterAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAnimations();
    }

    /**
     * Also drops the four animations and loads them again.
     */
    public void reset() {
        // The pending fade is removed before the views are cleared, so it cannot run against an
        // emptied layout.
        handler.removeCallbacks(fadeOutRunnable);
        removeAllViews();
        previousView = null;
        currentView = null;
        forwardInAnim = null;
        forwardOutAnim = null;
        backwardInAnim = null;
        backwardOutAnim = null;
        loadAnimations();
    }

    /**
     * The order matters: the old previous view is dropped first, and only then does the current
     * view become the previous one. So calls for A and then B leave A sliding out and B sliding
     * in.
     */
    public synchronized void showName(boolean forward, String newName) {
        cancelAndRemovePrevious();
        previousView = currentView;
        currentView = createNameView(newName);
        addView(currentView);
        animateSwitch(forward);
    }

    private void cancelAndRemovePrevious() {
        forwardInAnim.cancel();
        forwardOutAnim.cancel();
        backwardInAnim.cancel();
        backwardOutAnim.cancel();

        // Runs after the cancels, so a fade scheduled by a cancelled in animation's end callback
        // is dropped too.
        handler.removeCallbacks(fadeOutRunnable);
        if (previousView != null) {
            removeView(previousView);
            previousView = null;
        }
    }

    private FilterNameView createNameView(String name) {
        FilterNameView view = new FilterNameView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Every name is centered at wrap_content size, so the old and new names overlap at the
        // same spot during a switch.
        params.addRule(CENTER_IN_PARENT);
        view.setLayoutParams(params);
        view.setName(name);
        return view;
    }

    private void animateSwitch(boolean forward) {
        if (previousView != null) {
            // The outgoing view uses the same direction as the incoming one, so a forward switch
            // plays forward-out on the old name and forward-in on the new one.
            previousView.startAnimation(forward ? forwardOutAnim : backwardOutAnim);
        }
        currentView.startAnimation(forward ? forwardInAnim : backwardInAnim);
    }

//    region animations

    private void loadAnimations() {
        loadForwardIn();
        loadForwardOut();
        loadBackwardIn();
        loadBackwardOut();
    }

    private void loadForwardIn() {
        try {
            forwardInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.a0);
            forwardInAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // Holds the name for one second after it has slid in, then starts the fade;
                    // the next showName cancels this.
                    handler.postDelayed(fadeOutRunnable, 1000);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadForwardOut() {
        try {
            forwardOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.z);
            forwardOutAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // Captures the outgoing view now, because previousView may be replaced before
                    // the posted removal runs.
                    final FilterNameView view = previousView;
                    handler.post(() -> {
                        if (view != null) {
                            removeView(view);
                        }
                        // Clears the field only if no later switch has put a different view there.
                        if (previousView == view) {
                            previousView = null;
                        }
                    });
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadBackwardIn() {
        try {
            backwardInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.y);
            backwardInAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // Same one-second hold as the forward in animation.
                    handler.postDelayed(fadeOutRunnable, 1000);
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void loadBackwardOut() {
        try {
            backwardOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.a1);
            backwardOutAnim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // Same capture-and-post removal as the forward out animation.
                    final FilterNameView view = previousView;
                    handler.post(() -> {
                        if (view != null) {
                            removeView(view);
                        }
                        if (previousView == view) {
                            previousView = null;
                        }
                    });

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

//    endregion

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing to fade when reset or an earlier fade has already cleared the current view.
            if (currentView == null) {
                return;
            }
            final FilterNameView view = currentView;
            // Cleared before animating, so the next showName finds no previous view to slide out;
            // from here on the fading view is not tracked by either field.
            currentView = null;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
            animator.setDuration(180);
            animator.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The removal is posted to the handler, like the removals after the out
                    // animations.
                    handler.post(() -> FilterAnimatorView.this.removeView(view));
                }
            });
            animator.start();
        }
    };

}
