/*
 * Slides a floating view in and out with TranslateAnimations whose distances are measured in the
 * view's own width or height. The constructor builds one show and one hide animation from the
 * chosen directions, and each keeps its end position while running. show() makes the view visible
 * and starts the show animation. hide() starts the hide animation. The shared shown flag is read
 * when an animation ends: after a hide the view becomes GONE, and after either animation the
 * transform is cleared.
 */
package com.tencent.firevideo.player.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 浮层动画管理
 *
 */

public class PlayerFloatingViewAnimator implements Animation.AnimationListener {

    //动画方向
    public enum AnimateOritation {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }

    /**
     * The animations are built once in the constructor and reused, so setInDuration and
     * setOutDuration change the same objects.
     */
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private View targetView;
    /**
     * The last requested state: show() sets it to true, hide() sets it to false, and
     * onAnimationEnd reads it.
     */
    private boolean shown = false;

    /**
     * Both durations default to 300 ms until a setter is called.
     */
    private long inDuration = 300;
    private long outDuration = 300;

    public PlayerFloatingViewAnimator(View targetView, AnimateOritation inAnim, AnimateOritation outAnim) {
        this.targetView = targetView;
        showAnimation = createShowAnimation(inAnim);
        hideAnimation = createHideAnimation(outAnim);
        // These calls must come after both animations exist, because each setter writes straight
        // to its animation.
        setInDuration(inDuration);
        setOutDuration(outDuration);
        // Fill-after keeps the final offset until onAnimationEnd clears it, so a hidden view does
        // not jump back before it is set to GONE.
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);
    }

    public void setInDuration(long inDuration) {
        this.inDuration = inDuration;
        showAnimation.setDuration(inDuration);
    }

    public void setOutDuration(long outDuration) {
        this.outDuration = outDuration;
        hideAnimation.setDuration(outDuration);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only a finished hide makes the view GONE; a finished show leaves it VISIBLE.
        if (!shown && targetView.getVisibility() != View.GONE) {
            targetView.setVisibility(View.GONE);
        }
        // Removes the held transform, so the view rests at its layout position.
        targetView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Builds the entering slide. Each direction starts one full size away and ends at the layout
     * position. For example, LEFT_TO_RIGHT on a 200 px wide view starts at -200 px and moves to 0.
     */
    public static TranslateAnimation createShowAnimation(AnimateOritation oritation) {

        TranslateAnimation mEnterAnim = null;

        switch (oritation) {
            case LEFT_TO_RIGHT:
                mEnterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;

            case RIGHT_TO_LEFT:
                mEnterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;

            case TOP_TO_BOTTOM:
                mEnterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                break;

            case BOTTOM_TO_TOP:
                mEnterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
                break;
        }

        return mEnterAnim;
    }

    /**
     * Builds the exit slide: each direction starts at the layout position and moves one full width
     * or height away. It is the mirror of createShowAnimation, so LEFT_TO_RIGHT leaves to the
     * right (0 to +1 width) and BOTTOM_TO_TOP leaves upward (0 to -1 height).
     */
    public static TranslateAnimation createHideAnimation(AnimateOritation oritation) {

        TranslateAnimation mExitAnim = null;

        switch (oritation) {
            case LEFT_TO_RIGHT:
                mExitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;

            case RIGHT_TO_LEFT:
                mExitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;

            case TOP_TO_BOTTOM:
                mExitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                break;

            case BOTTOM_TO_TOP:
                mExitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                break;
            default:
        }

        return mExitAnim;
    }


    /**
     * Sets shown before starting, so the onAnimationEnd for this run keeps the view visible.
     */
    public void show() {
        shown = true;
        if (showAnimation != null) {
            // reset rewinds the reused animation, so repeated calls start from the off-screen
            // offset. Any running animation is then detached before the listener is attached
            // again.
            showAnimation.reset();
            targetView.clearAnimation();
            showAnimation.setAnimationListener(this);
            targetView.setAnimation(showAnimation);
            targetView.setVisibility(View.VISIBLE);
            showAnimation.startNow();
        }
    }

    /**
     * The flag is cleared even when nothing animates, so a later end callback will treat the view
     * as hidden.
     */
    public void hide() {
        shown = false;
        // If the view is already GONE, no animation runs, so calling hide twice does not replay
        // the slide.
        if (hideAnimation != null && targetView.getVisibility() != View.GONE) {
            targetView.clearAnimation();
            hideAnimation.reset();
            hideAnimation.setAnimationListener(this);
            targetView.setAnimation(hideAnimation);
            hideAnimation.startNow();
        }

    }

}
