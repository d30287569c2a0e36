/*
 * Colour drawable that stands in for a view's background while it highlights the view. attach
 * saves the view's current background and installs itself, draw paints the saved background under
 * its own colour, and detach or the end of the fade puts the saved background back. fadeInAndOut
 * ramps its alpha up, holds it, ramps it down, then restores the view. Only one view holds it at a
 * time, referenced weakly.
 */
package com.tencent.qqlive.comment.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Property;
import android.view.View;

import java.lang.ref.WeakReference;

public class HighlightDrawable extends ColorDrawable {
    /**
     * Weak so a highlighted view can still be garbage collected; null when nothing is attached.
     */
    private WeakReference<View> targetView;
    /**
     * The view's background before highlighting, drawn beneath the colour and given back on
     * restore.
     */
    private Drawable savedBackground;
    public HighlightDrawable(@ColorInt int color) {
        super(color);
    }

    public void attach(View view) {
        View cur = targetView == null ? null : targetView.get();
        if (cur != null) {
            if (cur == view) {
                // Re-attaching to the same view does nothing, so savedBackground is not
                // overwritten.
                return;
            }
            // Moving to another view first gives the previous view its background back.
            restoreBackground(cur);
        }
        targetView = new WeakReference<>(view);
        Drawable background = view.getBackground();
        // keep the original background, not an earlier highlight
        if (!(background instanceof HighlightDrawable)) {
            savedBackground = background;
        }
        view.setBackground(this);
    }

    public void detach(View view) {
        View cur = targetView == null ? null : targetView.get();
        // Only the view that holds the highlight is restored; detaching any other view, such as a
        // recycled one never attached, does nothing.
        if (cur == view) {
            Optionals.ifPresent(cur, this::restoreBackground);
        }
    }

    private void restoreBackground(@NonNull View view) {
        view.setBackground(savedBackground);
        // Clearing both lets a later attach start fresh and turns the end-of-fade listener into a
        // no-op.
        savedBackground = null;
        targetView = null;
    }

    public void fadeInAndOut(@Nullable Animator.AnimatorListener listener) {
        AlphaProperty alphaProperty = new AlphaProperty();
        // Alpha rises from 0 to 255 in 300 ms, stays at 255 during fadeOut's 2000 ms start delay,
        // then falls to 0 in 300 ms: about 2.6 s in all.
        ValueAnimator fadeIn = ObjectAnimator.ofInt(this, alphaProperty, 0, 255);
        fadeIn.setDuration(300);
        ValueAnimator fadeOut = ObjectAnimator.ofInt(this, alphaProperty, 255, 0);
        fadeOut.setStartDelay(2000);
        fadeOut.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeIn, fadeOut);
        // A null listener is skipped; otherwise it is added to the set.
        Optionals.ifPresent(listener, AnimatorListenerAdder.of(set));
        set.addListener(animationListener);
        set.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // The saved background is painted first, so the colour, at its current alpha, covers it
        // instead of replacing it.
        Optionals.ifPresent(savedBackground, d -> d.draw(canvas));
        super.draw(canvas);
    }

    /**
     * Lets ObjectAnimator set the drawable's alpha on each frame through setAlpha.
     */
    private static class AlphaProperty extends Property<Drawable, Integer> {
        AlphaProperty() {
            super(Integer.class, "DrawableAlpha");
        }

        @Override
        public Integer get(Drawable object) {
            return object.getAlpha();
        }

        @Override
        public void set(Drawable object, Integer value) {
            object.setAlpha(value);
        }
    }

    private Animator.AnimatorListener animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // When the fade ends, whichever view is still attached and not yet collected gets its
            // background back.
            Optionals.ifPresent(targetView, (View v) -> restoreBackground(HighlightDrawable.this, v));
        }
    };

    static void restoreBackground(HighlightDrawable d, View v) {
        d.restoreBackground(v);
    }
}
