/*
 * Slides one view in and out with translate animations, each built from its own chosen direction.
 * show marks the view as showing, makes it visible and starts the in animation. hide clears that
 * flag and starts the out animation. Both register this object as the animation listener, so
 * onAnimationEnd uses the showing flag to decide whether to set the view GONE, and it always
 * clears the finished animation from the view.
 */
package com.tencent.firevideo.modules.player.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class PlayerFloatingViewAnimator implements Animation.AnimationListener {
    private TranslateAnimation inAnimation;
    private long inDuration;
    private TranslateAnimation outAnimation;
    private long outDuration;
    private View view;

    public enum AnimateOritation {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        TOP_TO_BOTTOM,
        BOTTOM_TO_TOP
    }

    /**
     * Set by show and cleared by hide; onAnimationEnd reads it so that only a finished hide makes
     * the view GONE.
     */
    private boolean showing;

    public PlayerFloatingViewAnimator(View view, AnimateOritation inOritation, AnimateOritation outOritation) {
        // Both durations default to 300 ms. The animations must be built before the setters below
        // run, because those setters apply the duration to them.
        this.inDuration = 300;
        this.outDuration = 300;
        this.view = view;
        this.inAnimation = createInAnimation(inOritation);
        this.outAnimation = createOutAnimation(outOritation);
        this.setInDuration(this.inDuration);
        this.setOutDuration(this.outDuration);
        this.inAnimation.setFillAfter(true);
        this.outAnimation.setFillAfter(true);
    }

    public void setInDuration(long inDuration) {
        this.inDuration = inDuration;
        this.inAnimation.setDuration(this.inDuration);
    }

    public void setOutDuration(long outDuration) {
        this.outDuration = outDuration;
        this.outAnimation.setDuration(this.outDuration);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation arg2) {
        // 8 is View.GONE; a view that was shown stays visible once its in animation ends.
        if((!this.showing) && this.view.getVisibility() != 8) {
            this.view.setVisibility(8);
        }

        this.view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public static TranslateAnimation createInAnimation(AnimateOritation oritation) {
        TranslateAnimation anim = null;
        switch(oritation) {
            case LEFT_TO_RIGHT: {
                // Type 1 is Animation.RELATIVE_TO_SELF, so the values are fractions of the view's
                // own size: x goes from -1 to 0, so a 200 px wide view starts 200 px to its left
                // and ends in place.
                anim = new TranslateAnimation(1, -1f, 1, 0f, 1, 0f, 1, 0f);
                break;
            }
            case RIGHT_TO_LEFT: {
                anim = new TranslateAnimation(1, 1f, 1, 0f, 1, 0f, 1, 0f);
                break;
            }
            case TOP_TO_BOTTOM: {
                anim = new TranslateAnimation(1, 0f, 1, 0f, 1, -1f, 1, 0f);
                break;
            }
            case BOTTOM_TO_TOP: {
                anim = new TranslateAnimation(1, 0f, 1, 0f, 1, 1f, 1, 0f);
                break;
            }
        }

        return anim;
    }

    public static TranslateAnimation createOutAnimation(AnimateOritation oritation) {
        TranslateAnimation anim = null;
        switch(oritation) {
            case LEFT_TO_RIGHT: {
                // Out animations start in place and end one view size away; LEFT_TO_RIGHT ends one
                // full width to the right.
                anim = new TranslateAnimation(1, 0f, 1, 1f, 1, 0f, 1, 0f);
                break;
            }
            case RIGHT_TO_LEFT: {
                anim = new TranslateAnimation(1, 0f, 1, -1f, 1, 0f, 1, 0f);
                break;
            }
            case TOP_TO_BOTTOM: {
                anim = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, 1f);
                break;
            }
            case BOTTOM_TO_TOP: {
                anim = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, -1f);
                break;
            }
        }

        return anim;
    }

    public void show() {
        this.showing = true;
        if(this.inAnimation != null) {
            this.inAnimation.reset();
            this.view.clearAnimation();
            this.inAnimation.setAnimationListener(this);
            this.view.setAnimation(this.inAnimation);
            // 0 is View.VISIBLE; the view has to be visible for the in animation to be seen.
            this.view.setVisibility(0);
            this.inAnimation.startNow();
        }
    }

    public void hide() {
        this.showing = false;
        // A view that is already GONE gets no out animation, so onAnimationEnd does not run for
        // this call.
        if(this.outAnimation != null && this.view.getVisibility() != 8) {
            this.view.clearAnimation();
            this.outAnimation.reset();
            this.outAnimation.setAnimationListener(this);
            this.view.setAnimation(this.outAnimation);
            this.outAnimation.startNow();
        }
    }
}
