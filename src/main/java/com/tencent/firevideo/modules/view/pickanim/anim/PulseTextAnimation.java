/*
 * Plays a one-shot pulse on a TextView: a quick scale up and back, a pause, then a fade to
 * transparent, all held in one AnimatorSet that cancel() ends.
 */
package com.tencent.firevideo.modules.view.pickanim.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * 脉冲动画:先放大再缩回,然后淡出
 */
public class PulseTextAnimation implements TextAnimation {
    private AnimatorSet animatorSet;

    @Override
    public void play(TextView textView) {
        // Ends any previous run first so two sets never drive the same view at once.
        cancel();

        // Pivot at the bottom center, so the text grows upward from its base.
        textView.setPivotX(textView.getMeasuredWidth() / 2);
        textView.setPivotY(textView.getMeasuredHeight());

        final ValueAnimator animator1 = ObjectAnimator.ofFloat(1, 2.1f, 1);
        animator1.setInterpolator(null);
        animator1.setDuration(120);
        animator1.addUpdateListener(animation -> {
            float val = (float)animation.getAnimatedValue();
            textView.setScaleX(val);
            textView.setScaleY(val);
        });

        final ValueAnimator animator2 = ObjectAnimator.ofFloat(1, 0);
        animator2.setDuration(100);
        // The delay counts from the end of the scale step: scale runs 0–120 ms, the text holds
        // until 900 ms, then fades until 1000 ms.
        animator2.setStartDelay(780);
        animator2.setInterpolator(null);
        animator2.addUpdateListener(animation -> {
            float val = (float)animation.getAnimatedValue();
            textView.setAlpha(val);
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2);
        animatorSet.start();
    }

    public void cancel() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                // end() jumps to the final values, leaving the view at scale 1 and alpha 0.
                animatorSet.end();
            }
            animatorSet = null;
        }
    }
}
