package com.tencent.firevideo.modules.publish.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Show and hide animations of the editor's menus: fades, slides from the bottom (or, reversed,
 * from the top) and rotations.
 */
public class ViewAnimator {

    public static void fadeIn(View view, long duration) {
        fadeIn(view, duration, null);
    }

    /**
     * Shows the view fading in, then runs {@code onEnd} (may be null).
     */
    public static void fadeIn(View view, long duration, Runnable onEnd) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setListener(endListener(onEnd)).start();
    }

    /**
     * Fades the view out, then hides it.
     */
    public static void fadeOut(final View view, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).setListener(endListener(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
        })).start();
    }

    public static void hideView(View view, long duration) {
        fadeOut(view, duration);
    }

    /**
     * Slides the view in from its bottom edge.
     */
    public static void animateShow(View view, long duration) {
        slideIn(view, duration, 1);
    }

    /**
     * Slides the view out over its bottom edge, then hides it.
     */
    public static void animateHide(View view, long duration) {
        slideOut(view, duration, 1);
    }

    /**
     * Slides the view in from its top edge.
     */
    public static void animateShowReverse(View view, long duration) {
        slideIn(view, duration, -1);
    }

    /**
     * Slides the view out over its top edge, then hides it.
     */
    public static void animateHideReverse(View view, long duration) {
        slideOut(view, duration, -1);
    }

    public static void animateIn(View view, long duration) {
        animateShow(view, duration);
    }

    public static void animateOut(View view, long duration) {
        animateHide(view, duration);
    }

    /**
     * Turns the view to {@code degrees}; a duration of 0 turns it at once.
     */
    public static void rotate(View view, float degrees, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (duration <= 0) {
            view.setRotation(degrees);
        } else {
            view.animate().rotation(degrees).setDuration(duration).setListener(null).start();
        }
    }

    private static void slideIn(View view, long duration, int direction) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        int height = view.getHeight();
        view.setTranslationY(direction * height);
        view.animate().translationY(0f).setDuration(duration).setListener(null).start();
    }

    private static void slideOut(final View view, long duration, int direction) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().translationY(direction * view.getHeight()).setDuration(duration)
                .setListener(endListener(() -> {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0f);
                })).start();
    }

    private static Animator.AnimatorListener endListener(final Runnable onEnd) {
        if (onEnd == null) {
            return null;
        }
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        };
    }
}
