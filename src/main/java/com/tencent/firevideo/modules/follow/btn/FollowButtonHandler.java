/*
 * Draws a FollowBtnView from the follow state, using per-state resources that subclasses supply.
 * Clicks on the wrapper view, or on the button itself when there is none, go through
 * ClickDispatcher to handleClick. handleClick calls performFollow and then notifies an optional
 * FollowClickListener. While a logged-in request is pending, beforeFollowChanged disables the
 * button. The next updateView, after the result arrives, re-enables it.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.module.videoreport.util.CommonUtils;

public abstract class FollowButtonHandler extends BaseFollowHandler implements HandledClickListener {
    protected FollowBtnView button;
    protected View wrapperView;
    private FollowButtonHandler.FollowClickListener clickListener;

    public interface FollowClickListener {
        void onFollowClick(View view, boolean follow);
    }

    public void setClickListener(FollowButtonHandler.FollowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public FollowButtonHandler(Context context, LoginSource from, FollowBtnView followBtn) {
        this(context, from, followBtn, null);
    }

    public FollowButtonHandler(Context context, LoginSource from, FollowBtnView followBtn, View wrapperView) {
        super(context, from);
        button = followBtn;
        // The wrapper falls back to the button, so the click listener always lands on a non-null
        // view.
        this.wrapperView = CommonUtils.firstNonNull(wrapperView, button);
        this.wrapperView.setOnClickListener(this);
    }

    @Override
    protected void updateView(boolean first, int newFollowState) {
        // Each redraw tags the wrapper "unfollow" in state 0 and "follow" in any other state.
        reportFollowAction(newFollowState);

        // The self state hides the button only when hideForSelf allows it. Otherwise it is styled
        // like any other state.
        if (newFollowState == 3 && hideForSelf()) {
            button.setVisibility(View.GONE);
            NullSafe.ifPresent(wrapperView, v -> v.setVisibility(View.GONE));
        } else {
            button.setVisibility(View.VISIBLE);
            NullSafe.ifPresent(wrapperView, v -> v.setVisibility(View.VISIBLE));

            @DimenRes int sizeRes = getTextSizeRes(newFollowState);
            @StringRes int textRes = getTextRes(newFollowState);
            @ColorRes int textColor = getTextColor(newFollowState);
            @ColorRes int stateBgId = getBackgroundRes(newFollowState);
            SparseIntArray colors = getBackgroundColors(newFollowState);
            // -1 marks an invalid resource. In debug builds this throws, and otherwise the
            // previous style is kept.
            if (textColor != -1 && stateBgId != -1 && sizeRes != -1 && textRes != -1) {
                button.setTextColor(textColor);
                button.setTextSize(sizeRes);
                //关注背景颜色根据关注状态显示不同背景颜色
                button.setText(textRes);
                button.setTextBold(isTextBold(newFollowState));
                // The two-color background is used only when entries 0 and 1 exist and neither is
                // -1. Otherwise the single background resource is used.
                if (colors != null && colors.size() > 1 && colors.get(0) != -1 && colors.get(1) != -1) {
                    button.setBackgroundResource(colors);
                } else {
                    button.setBackgroundResource(stateBgId);
                }
            } else {
                if (DebugConfig.isDebugEnabled()) {
                    String desc = getClass().getSimpleName() + ".getImageId(" + followState + ") returns invalid id";
                    throw new IllegalStateException(desc);
                }
            }
        }
        // Re-enabling on every redraw undoes beforeFollowChanged once the result callback redraws
        // the view.
        button.setEnabled(true);
        NullSafe.ifPresent(wrapperView, v -> v.setEnabled(true));
    }

    // 为“我”时是否隐藏按钮
    protected boolean hideForSelf() {
        return true;
    }

    protected void reportFollowAction(int newFollowState) {
        ReportUtil2.reportElementId(wrapperView, newFollowState == 0 ? "unfollow" : "follow");
    }

    @Override
    protected void beforeFollowChanged(boolean follow) {
        // Disabling happens only when logged in, so a logged-out click never leaves the button
        // stuck disabled.
        if (LoginManager.getInstance().isLogined()) {
            button.setEnabled(false);
            NullSafe.ifPresent(wrapperView, v -> v.setEnabled(false));
        }
    }

    @StringRes
    protected abstract int getTextRes(int followState);

    @DimenRes
    protected abstract int getTextSizeRes(int followState);

    @ColorRes
    protected abstract int getTextColor(int followState);

    protected abstract boolean isTextBold(int followState);

    protected abstract SparseIntArray getBackgroundColors(int followState);

    @ColorRes
    protected abstract int getBackgroundRes(int followState);

    @Override
    public void onClick(View v) {
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void handleClick(View v) {
        // State 0 follows, and any other state unfollows. The listener receives the same choice
        // even when performFollow returned early.
        boolean toFollow = getFollowState() == 0;
        performFollow(toFollow);

        if (clickListener != null) {
            clickListener.onFollowClick(v, toFollow);
        }
    }
}
