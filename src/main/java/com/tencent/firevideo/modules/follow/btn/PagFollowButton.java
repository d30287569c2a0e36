/*
 * Builds a follow control from an arrow view and a PAG animation view, and routes clicks on both
 * through ClickDispatcher to handleClick. A click toggles the follow state through performFollow
 * and notifies an optional listener. updateView shows the arrow for state 0. On a non-first update
 * to any other state, it plays the follow animation once. The animating flag is set when playback
 * starts and cleared by the end listener, and it blocks clicks in between.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class PagFollowButton extends BaseFollowHandler implements HandledClickListener {

    private TxPAGView pagView;
    private View view;
    private FollowButtonHandler.FollowClickListener followListener;

    /**
     * True from the play call until onAnimationEnd; handleClick ignores clicks while it is set.
     */
    private boolean animating;

    public PagFollowButton(Context context, LoginSource source, TxPAGView view, View arrow) {
        super(context, source);
        this.pagView = view;
        this.view = arrow;

        // Both views share this listener, so tapping either one toggles the follow state.
        arrow.setOnClickListener(this);
        view.setOnClickListener(this);
        pagView.setFileInfo(new PAGFileInfo("yoo_btn_follow.pag", R.drawable.oe));
        // Starts hidden; updateView or a click makes it visible.
        pagView.setVisibility(View.GONE);
        pagView.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the flag here accepts clicks again. Both views end hidden, so after a
                // follow neither one shows until an update reports state 0.
                animating = false;
                view.setVisibility(View.GONE);
                pagView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void updateView(boolean first, int relationState) {
        // State 0 shows the arrow and hides the animation.
        if (relationState == 0) {
            view.setVisibility(View.VISIBLE);
            pagView.setVisibility(View.GONE);
        } else {
            // Any other state with first false plays the animation from the start. When it
            // ends, both views are hidden and clicks are accepted again.
            if (!first) {
                // Set before play so that a click arriving during playback returns early.
                animating = true;
                pagView.setVisibility(View.VISIBLE);
                pagView.setProgress(0);
                view.setVisibility(View.GONE);
                pagView.play();
            } else {
                // With first set, both views stay hidden and no animation plays.
                pagView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }
    }

    public void setFollowListener(FollowButtonHandler.FollowClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void handleClick(View v) {
        if (animating) {
            return;
        }
        // Toggle rule: state 0 requests a follow (true), and any other state, for example 1 or 3,
        // requests an unfollow (false).
        boolean newState = followState == 0;
        performFollow(newState);

        // Made visible on every accepted click, whichever way the state is toggled.
        pagView.setVisibility(View.VISIBLE);

        if (followListener != null) {
            // The listener receives null rather than the clicked view.
            followListener.onFollowClick(null, newState);
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the click to ClickDispatcher with this as the HandledClickListener, then records
        // it with VideoReportAgent.
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
