/*
 * Runs one pick item's animation as four steps in order: slide in, text pop, float up while fading
 * to half alpha, then fade out; each call ends any previous run and resets the view first.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class ItemAnimator {
    private AnimatorSet animatorSet;

    void animate(View itemView, View userName, int xFrom, int xTo, int yTo, Animator.AnimatorListener listener) {
        // Ending the previous set fires its listener's end callback before the view is reset.
        cancel();
        itemView.setTranslationX(xFrom);
        itemView.setTranslationY(0);
        itemView.setVisibility(View.VISIBLE);
        itemView.setAlpha(1f);

        userName.setScaleX(0.5f);
        userName.setScaleY(0.5f);

        //从左侧进入
        ValueAnimator animatorIn = ObjectAnimator.ofFloat(itemView, "TranslationX", xFrom, xTo);
        // Eases out with overshoot: f(t) = (t-1)^2(3(t-1)+2)+1 gives 0 at t=0, 1.125 at t=0.5 and
        // 1 at t=1, so the view passes xTo and settles back.
        animatorIn.setInterpolator(value -> (float) (value - 1) * (value - 1) * (3 * (value - 1) + 2) + 1);
        animatorIn.setDuration(320);

        //文字执行一次弹性试放动画
        ValueAnimator scale = ObjectAnimator.ofFloat(0.5f, 1.8f, 0.8f, 1f);
        // Built without a target, so the update listener applies each value to both scales; a null
        // interpolator is linear, moving 0.5 to 1.8 to 0.8 to 1 over 400 ms.
        scale.setInterpolator(null);
        scale.setDuration(400);
        scale.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            userName.setScaleX(value);
            userName.setScaleY(value);
        });

        //上浮动画
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1f);
        animator.setDuration(280);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float percent = (float) animation.getAnimatedValue();
            // Alpha goes from 1 to 0.5 as percent goes 0 to 1, matching the 0.5 where the fade-out
            // starts; translationY ends at yTo.
            itemView.setAlpha(1 + percent * -0.5f);
            itemView.setTranslationY(percent * yTo);
        });

        //淡出消失
        ValueAnimator animatorOut = ObjectAnimator.ofFloat(itemView, "alpha", 0.5f, 0f);
        // After a 300 ms hold; the whole run takes 320 + 400 + 280 + 300 + 200 = 1500 ms.
        animatorOut.setStartDelay(300);
        animatorOut.setInterpolator(null);
        animatorOut.setDuration(200);

        animatorSet = new AnimatorSet();
        // The caller's listener is on the whole set, so it hears a single end after the fade-out.
        animatorSet.addListener(listener);
        animatorSet.playSequentially(animatorIn, scale, animator, animatorOut);
        animatorSet.start();
    }

    void cancel() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                // end() rather than cancel() jumps to the final values and fires onAnimationEnd,
                // so the caller's end handling still runs.
                animatorSet.end();
            }
            animatorSet = null;
        }
    }
}
