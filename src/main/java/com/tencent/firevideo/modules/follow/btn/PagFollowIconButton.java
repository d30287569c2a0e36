/*
 * Pairs a click view with a PAG animation to make a follow icon. A click toggles the follow state
 * through performFollow and notifies an optional listener. updateView reports the state; for state
 * 0 it resets the animation and shows the click view. On a non-first update to any other state, it
 * plays the animation, and the end of playback hides the click view. Unlike PagFollowButton, this
 * class never changes the animation view's visibility, and only the click view receives clicks.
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
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class PagFollowIconButton extends BaseFollowHandler implements HandledClickListener {
    private TxPAGView pagView;
    private FollowButtonHandler.FollowClickListener followListener;
    private View clickView;

    /**
     * Set when playback starts and cleared in the end listener; handleClick returns early while it
     * is true.
     */
    private boolean animating;

    public PagFollowIconButton(Context context, LoginSource source, View clickView, TxPAGView pagView) {
        super(context, source);
        this.pagView = pagView;
        this.clickView = clickView;
        // Only the click view gets the listener, so taps on the animation itself are not handled
        // here.
        clickView.setOnClickListener(this);

        pagView.setFileInfo(new PAGFileInfo("yoo_btn_follow.pag", R.drawable.oe));
        // Starts at frame zero.
        pagView.setProgress(0);
        pagView.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The click view is hidden only once the animation finishes, and clicks are then
                // accepted again.
                PagFollowIconButton.this.clickView.setVisibility(View.GONE);
                animating = false;
            }
        });
    }

    @Override
    protected void updateView(boolean first, int relationState) {
        // Reports on every update, including the first bind.
        reportElementId(relationState);
        if (relationState == 0) {
            // Rewinds to frame zero, flushes and stops the animation before showing the click
            // view, so that a later follow plays from the start.
            pagView.setProgress(0);
            pagView.flush();
            pagView.stopAnimation();
            clickView.setVisibility(View.VISIBLE);
        } else {
            // In any other state, the first bind simply hides the click view without
            // animating.
            if (first) {
                clickView.setVisibility(View.GONE);
            } else {
                animating = true;
                // Plays from the current progress, which the constructor and the state 0 branch
                // set to zero.
                pagView.play();
            }
        }
    }

    private void reportElementId(int relationState) {
        // The id is unfollow for state 0 and follow for every other state, for example 2 or 3.
        String id = relationState == 0 ? "unfollow" : "follow";
        ReportUtil2.reportElementId(clickView, id);
    }

    public void setFollowListener(FollowButtonHandler.FollowClickListener followListener) {
        this.followListener = followListener;
    }

    @Override
    public void handleClick(View v) {
        if (animating) {
            return;
        }

        // State 0 requests a follow, and any other state requests an unfollow.
        boolean newState = followState == 0;
        performFollow(newState);

        if (followListener != null) {
            // Passes null as the view, as PagFollowButton does.
            followListener.onFollowClick(null, newState);
        }
    }

    @Override
    public void onClick(View view) {
        // Passes the click to ClickDispatcher with this as the handler, then records it with
        // VideoReportAgent.
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
