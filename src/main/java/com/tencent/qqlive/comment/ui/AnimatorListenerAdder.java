/*
 * Adapts AnimatorSet.addListener to the raw Consumer interface so Optionals.ifPresent can add a
 * listener only when one is given; accept casts its argument, so a non-listener value throws
 * ClassCastException.
 */
package com.tencent.qqlive.comment.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;

final class AnimatorListenerAdder implements Consumer {
    private final AnimatorSet set;

    private AnimatorListenerAdder(AnimatorSet set) {
        this.set = set;
    }

    static Consumer of(AnimatorSet set) {
        return new AnimatorListenerAdder(set);
    }

    @Override
    public void accept(Object value) {
        set.addListener((Animator.AnimatorListener) value);
    }
}
