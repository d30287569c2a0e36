/*
 * Slides a view in or out along one axis with view animations; the four constants pick directions.
 * The constructor builds one show and one hide animation, both fill-after, with a default of 300
 * ms each. show() makes the view visible and slides it in; hide() slides it out. The shared end
 * callback sets the view to GONE if the latest request was a hide, then clears the animation.
 * isShowing holds that latest request, so a hide ending after a newer show leaves the view
 * visible.
 */
package com.tencent.firevideo.modules.player.playerui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 平移动画
 *
 * 可针对某一个view做显示隐藏的上下左右平移
 */

/**
 * 平移动画工具类
 *
 */
public class TranslateSlideAnimator implements Animation.AnimationListener {
    public static final int LEFTWARD = 0, RIGHTWARD = 1, UPWARD = 2, DOWNWARD = 3;

    private TranslateAnimation showAnim, hideAnim;
    private boolean isShowing = false;

    /**
     * Defaults are pushed into the animations by the constructor through the setters.
     */
    private long showDuration = 300,hideDuration = 300;

    private View target;

    /**
     * Show and hide directions are independent, for example showing UPWARD and hiding DOWNWARD.
     */
    public TranslateSlideAnimator(View target, int showDirection, int hideDirection) {
        this.target = target;
        showAnim = createShowAnimation(showDirection);
        hideAnim = createHideAnimation(hideDirection);
        setShowDuration(showDuration);
        setHideDuration(hideDuration);
        showAnim.setFillAfter(true);
        hideAnim.setFillAfter(true);
    }

    public void setShowDuration(long ms){
        showDuration = ms;
        showAnim.setDuration(showDuration);
    }

    public void setHideDuration(long ms){
        hideDuration = ms;
        hideAnim.setDuration(hideDuration);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both animations report here, so the decision uses isShowing rather than which animation
        // ended.
        if (!isShowing && target.getVisibility()!= View.GONE) {
            target.setVisibility(View.GONE);
        }
        // Clearing drops the fill-after transform, so the view sits at its layout position again.
        target.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Offsets are fractions of the view's own size. Each show animation starts one full width or
     * height away and ends at 0. LEFTWARD starts at -1 width, RIGHTWARD at +1, UPWARD at -1 height
     * and DOWNWARD at +1. Other values return null.
     */
    public static TranslateAnimation createShowAnimation(int direction) {
        switch (direction) {
            case LEFTWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            case RIGHTWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            case UPWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            case DOWNWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        }
        return null;
    }

    /**
     * Each hide animation starts at 0 and ends one full size away. LEFTWARD ends at +1 width,
     * RIGHTWARD at -1, UPWARD at +1 height and DOWNWARD at -1. Other values return null.
     */
    public static TranslateAnimation createHideAnimation(int direction) {
        switch (direction) {
            case LEFTWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            case RIGHTWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            case UPWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            case DOWNWARD:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        }
        return null;
    }

    public void show() {
        isShowing = true;
        if (showAnim != null) {
            // reset() rewinds the animation so a repeated show starts from its first frame.
            showAnim.reset();
            target.clearAnimation();
            showAnim.setAnimationListener(this);
            target.setAnimation(showAnim);
            // The view is made visible before starting, so the slide-in is drawn.
            target.setVisibility(View.VISIBLE);
            showAnim.startNow();
        }
    }

    public void hide() {
        isShowing = false;
        // Skipped when the view is already GONE, so hiding a hidden view only records isShowing.
        if (hideAnim != null && target.getVisibility()!= View.GONE) {
            target.clearAnimation();
            hideAnim.reset();
            hideAnim.setAnimationListener(this);
            target.setAnimation(hideAnim);
            hideAnim.startNow();
        }
    }
}
