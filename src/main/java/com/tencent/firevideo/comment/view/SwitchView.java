/*
 * Provides a switch whose thumb slides and whose on and off icons cross-fade as one offset runs
 * from 0 to 1, with any running animator cancelled when the view leaves the window.
 */
package com.tencent.firevideo.comment.view;

import android.animation.ObjectAnimator;
import android.support.annotation.Keep;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SwitchView extends RelativeLayout {

    /**
     * Full thumb travel in pixels; an offset of 1 moves the thumb by this much.
     */
    private int moveSize;
    private ObjectAnimator animator;

    private void setMoveSize(int moveSize) {
        this.moveSize = moveSize;
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            this.clearAnimation();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }

    @Keep
    public void setThumbPosition(float offset) {
        thumb.setTranslationX(moveSize * offset);
        onIcon.setAlpha(offset);
        offIcon.setAlpha(1.0f - offset);
    }

    protected SwitchView() {
        super(null);
    }

    private ImageView thumb;
    private ImageView onIcon;
    private ImageView offIcon;
}
