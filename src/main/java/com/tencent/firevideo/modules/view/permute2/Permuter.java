/*
 * Switches a container's children between numbered layouts. A PermutationStateProvider maps a
 * state index to a PermutationState, which gives a ViewState (left, top, width, height) for each
 * child index. moveTo writes these values into each child's MarginLayoutParams and asks the target
 * to lay out again, either at once or over a 200 ms decelerating animation. Nothing happens until
 * setStateProvider has been called, and only one animation runs at a time. currentState and
 * currentAnimator are shared between the instant and animated paths, and the listener hears only
 * about real index changes.
 */
package com.tencent.firevideo.modules.view.permute2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 把不同布局变得可以切换
 */
public class Permuter {
    /**
     * State 0 is where reset returns and what currentState starts as, even before any layout has
     * been applied.
     */
    private final int initialState = 0;
    private final int animationDuration = 200;//ms
    private int currentState = initialState;

    private PermuteTarget target;
    private PermutationStateProvider stateProvider;
    private StateChangeListener listener;

    /**
     * Non-null only while an animation runs; moveTo treats it as a lock.
     */
    private Animator currentAnimator = null;

    public Permuter(@NonNull PermuteTarget target) {
        this.target = target;
    }

    public void setStateProvider(@NonNull PermutationStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    /**
     * Move to a certain {@link PermutationState} to be defined.
     *
     * @param stateIndex The state index to be defined in {@link #stateProvider}
     */
    public void moveTo(int stateIndex, boolean animated) {
        // Calls made during an animation are dropped, not queued. Example: moveTo(2, true) issued
        // mid-way through a 0→1 animation does nothing, and the target ends in state 1.
        if (stateProvider == null || currentAnimator != null) {
            return;
        }

        PermutationState state = stateProvider.getPermutationState(stateIndex);
        if (state == null) {
            Log.d("Permuter", "moveTo: stateIndex = " + stateIndex + ", PermutationState is null");
            return;
        }

        // A move to the current index is applied instantly even when animated is true, which is
        // the path refresh relies on.
        if (!animated || currentState == stateIndex) {
            applyState(state, stateIndex);
            return;
        }

        animateToState(state, stateIndex);
    }

    /**
     * Instant, so the listener fires only if the current state was not already 0.
     */
    public void reset() {
        moveTo(initialState, false);
    }

    /**
     * Re-reads the provider for the current index and re-applies it instantly, for example after
     * the provider's values change. The listener is not notified because the index stays the same.
     */
    public void refresh() {
        moveTo(currentState, false);
    }

    /**
     * @return The current state index
     */
    public int getCurrentState() {
        return currentState;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Apply {@link PermutationState}
     *
     * @param state {@link PermutationState}
     * @param stateIndex the index of {@code state}
     */
    private void applyState(@NonNull PermutationState state, int stateIndex) {
        // Every child index is asked for a ViewState. Children whose state is null keep their
        // current layout params untouched.
        final int count = target.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = target.getChildAt(i);
            ViewState viewState = state.getViewState(i);

            if (viewState == null) {
                Log.d("Permuter", "changeState: viewIndex = " + i + ", view is null or ViewState is null");
                continue;
            }

            // The params are changed in place; the single requestLayout after the loop lets one
            // layout pass pick up every child.
            applyLayout(view, viewState);
        }
        target.requestLayout();
        // The index is recorded only after all the layout values have been written.
        setCurrentState(stateIndex);
    }

    private void setCurrentState(int stateIndex) {
        // This guard keeps re-applying the same index from firing the listener.
        if (currentState != stateIndex) {
            currentState = stateIndex;
            notifyStateChanged(stateIndex);
        }
    }

    private void applyLayout(@NonNull View view, @NonNull ViewState viewState) {
        // Each child's layout params must be MarginLayoutParams, or the cast throws. Only the left
        // and top margins and the size are set; the right and bottom margins are left as they
        // were.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = viewState.left;
        lp.topMargin = viewState.top;
        lp.width = viewState.width;
        lp.height = viewState.height;
    }

    private void notifyStateChanged(int stateIndex) {
        if (listener != null) {
            listener.onStateChanged(stateIndex);
        }
    }

    private void animateToState(@NonNull PermutationState state, final int stateIndex) {
        Animator animator = createAnimator(state);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The lock is released before the listener runs, so a listener can call moveTo
                // from onStateChanged and have the call accepted.
                currentAnimator = null;
                setCurrentState(stateIndex);
            }
        });
        // currentState keeps the old index for the whole animation, so getCurrentState reports the
        // old value until the animation ends.
        currentAnimator = animator;
        animator.start();
    }

    @NonNull
    private Animator createAnimator(@NonNull PermutationState nextState) {
        // The animated value runs from 0 to 1; each frame applies every interpolation and then
        // requests a single layout.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        // Start values are captured once, from the params as they stand when moveTo is called, not
        // re-read on each frame.
        List<ViewAnimState> interpolations = createInterpolations(nextState);

        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            for (ViewAnimState interpolation : interpolations) {
                interpolation.applyFraction(fraction);
            }
            target.requestLayout();
        });
        return animator;
    }

    /**
     * Create a {@link List} of {@link ViewAnimState} to be used in the animator.
     * Only those views that differ from the current state will be included
     *
     * @param nextState Target {@link PermutationState}
     * @return {@link List} of {@link ViewAnimState}
     */
    @NonNull
    private List<ViewAnimState> createInterpolations(@NonNull PermutationState nextState) {
        List<ViewAnimState> interpolations = new ArrayList<>();
        final int count = target.getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = target.getChildAt(i);
            ViewGroup.MarginLayoutParams oldLayout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            ViewState newLayout = nextState.getViewState(i);
            // Children with no ViewState take no part in the animation and keep their layout.
            if (newLayout == null) {
                continue;
            }

            // Children already at their target are skipped. If all of them are, the animator still
            // runs its 200 ms with an empty list, moveTo stays blocked and the index only changes
            // at the end.
            if (!needsUpdate(oldLayout, newLayout)) {
                continue;
            }

            ViewAnimState interpolation = createInterpolation(view, oldLayout, newLayout);
            interpolations.add(interpolation);
        }
        return interpolations;
    }

    /**
     * Only these four values are compared, matching exactly what applyLayout writes.
     */
    private boolean needsUpdate(@NonNull ViewGroup.MarginLayoutParams oldLayout, ViewState newLayout) {
        return oldLayout.leftMargin != newLayout.left || oldLayout.topMargin != newLayout.top ||
                oldLayout.width != newLayout.width || oldLayout.height != newLayout.height;
    }

    @NonNull
    private ViewAnimState createInterpolation(@NonNull View view,
                                              ViewGroup.MarginLayoutParams oldLayout, ViewState newLayout) {
        ViewAnimState interpolation = new ViewAnimState(view);
        interpolation.leftInterpolation = new Interpolation(oldLayout.leftMargin, newLayout.left);
        interpolation.topInterpolation = new Interpolation(oldLayout.topMargin, newLayout.top);
        interpolation.widthInterpolation = new Interpolation(oldLayout.width, newLayout.width);
        interpolation.heightInterpolation = new Interpolation(oldLayout.height, newLayout.height);
        return interpolation;
    }

    /**
     * Holds each the interpolation of {@link ViewState} of a {@link View}
     */
    private static class ViewAnimState {
        private final View view;
        /**
         * One start/end pair for each value that applyLayout writes.
         */
        private Interpolation leftInterpolation, topInterpolation, widthInterpolation, heightInterpolation;

        private ViewAnimState(@NonNull View view) {
            this.view = view;
        }

        /**
         * The params are fetched again on each frame and overwritten in place, so the next
         * requestLayout picks up the new values.
         */
        private void applyFraction(@FloatRange(from = 0, to = 1) float fraction) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = leftInterpolation.interpolate(fraction);
            lp.topMargin = topInterpolation.interpolate(fraction);
            lp.width = widthInterpolation.interpolate(fraction);
            lp.height = heightInterpolation.interpolate(fraction);
        }
    }

    /**
     * Holds the start and end values of a property
     */
    private static class Interpolation {
        int start;
        int end;

        Interpolation(int start, int end) {
            this.start = start;
            this.end = end;
        }

        int interpolate(@FloatRange(from = 0, to = 1) float fraction) {
            // Example: start 100, end 200, fraction 0.25 gives 125. The cast truncates toward
            // zero, so start 0, end -3 at 0.5 gives -1.5, which becomes -1. At fraction 1 the
            // result is exactly end.
            return (int) (start + (end - start) * fraction);
        }
    }
}
