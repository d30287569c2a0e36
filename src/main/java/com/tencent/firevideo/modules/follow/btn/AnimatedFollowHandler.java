/*
 * Drives a follow button drawn as an image. The image hides once the target is followed, and a PAG
 * animation plays when the state changes to followed. The constructor wires the image's clicks
 * through ClickDispatcher into handleClick, which follows or unfollows from the current state.
 * Unfollowing always goes through the base class's confirm dialog. When the animation starts, the
 * image is hidden 100 ms later, and when it ends the animation view is hidden.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.firevideo.common.global.listener.AnimatorEndListener;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class AnimatedFollowHandler extends BaseFollowHandler implements HandledClickListener {
    private ImageView imageView;

    private TxPAGView pagView;

    private FollowButtonHandler.FollowClickListener clickListener;

    public AnimatedFollowHandler(Context context, LoginSource from, ImageView imageView, TxPAGView pagView) {
        super(context, from);
        this.imageView = imageView;
        this.pagView = pagView;
        this.imageView.setOnClickListener(this);
        if (pagView != null) {
            pagView.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The image is hidden a little after the animation begins, so the two views
                    // overlap briefly instead of leaving a gap.
                    imageView.postDelayed(hideRunnable, 100);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    pagView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setClickListener(FollowButtonHandler.FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void updateView(boolean first, int newFollowState) {
        // States 1 (followed) and 3 (self) hide the button. State 2 and state 0 keep it visible.
        boolean hideButton = newFollowState == 1 || newFollowState == 3;
        if (hideButton) {
            // On a first bind, for self, or with no animation view, the image is hidden at once.
            // Only a later change into state 1 plays the animation.
            if (first || newFollowState == 3 || pagView == null) {
                imageView.setVisibility(View.GONE);
                return;
            } else {
                playFollowAnimation();
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        if (first) {
            // On a fresh bind, this cancels a hide still pending from an earlier animation, so a
            // reused view shown in state 0 or 2 is not hidden 100 ms later.
            imageView.removeCallbacks(hideRunnable);
        }
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            NullSafe.ifPresent(imageView, v -> v.setVisibility(View.GONE));
        }
    };

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void handleClick(View v) {
        // Only state 0 leads to a follow. Any other state requests an unfollow, which shows the
        // confirm dialog when the user is logged in.
        boolean toFollow = getFollowState() == 0;
        performFollow(toFollow);

        if (clickListener != null) {
            clickListener.onFollowClick(v, toFollow);
        }
    }

    private void playFollowAnimation() {
        // The view is made visible before playing, and the end listener hides it again.
        pagView.setVisibility(View.VISIBLE);
        pagView.playAnimation("cinema_add_follow.pag");
    }

    @Override
    protected boolean needsConfirm() {
        return true;
    }

}
