package com.tencent.firevideo.common.global.listener;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that needs only the start and end callbacks.
 */
public interface AnimationListener extends Animation.AnimationListener {
    @Override
    default void onAnimationRepeat(Animation animation) {
    }
}
