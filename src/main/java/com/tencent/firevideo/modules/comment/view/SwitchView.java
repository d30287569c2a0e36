/*
 * Toggle whose thumb slides and whose on and off icons crossfade according to a fraction from 0 to
 * 1. Any running animator is cancelled when the view leaves the window.
 */
package com.tencent.firevideo.modules.comment.view;

import android.animation.ObjectAnimator;
import android.support.annotation.Keep;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SwitchView extends RelativeLayout {
    // 开关控制滑块
    private ImageView thumb;
    // 开关开启状态图标
    private ImageView activeIcon;
    // 开关关闭状态图标
    private ImageView inactiveIcon;
    // 滑块可以移动的幅度
    private int moveSize;
    // 动画
    private ObjectAnimator animator;

    private void setMoveSize(int moveSize) {
        this.moveSize = moveSize;
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            // Also clears any view Animation, so nothing keeps running after cancellation.
            clearAnimation();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    /**
     * Kept from shrinking so the setter can still be found by name, which ObjectAnimator needs to
     * animate a property.
     */
    @Keep
    public void setThumbPosition(float fraction) {
        // Fraction 0 is off, 1 moves the thumb the full moveSize. For example, moveSize 60 at 0.5
        // gives 30 pixels, with both icons at alpha 0.5.
        thumb.setTranslationX(moveSize * fraction);
        activeIcon.setAlpha(fraction);
        inactiveIcon.setAlpha(1.f - fraction);
    }

    protected SwitchView() {
        super(null);
    }
}
