/*
 * Shows an end-of-play recommendation board, inflated from a ViewStub the first time it is needed,
 * with a replay button. A ShowCompletionRcmdEvent inflates the stub on first use and binds the
 * recommendation data with the video's poster URL and any poster action. It then fades the board
 * in over 400 ms and reports impressions. A HideCompletionRcmdBoard event or a replay click fades
 * the board out and then sets it GONE. Replay clears the completion flag, re-enables auto resume,
 * and either resumes and seeks or reloads the video.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.anim.SimpleAnimationListener;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideCompletionRcmdBoard;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowCompletionRcmdEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.local.ONARcmdActorBoardView;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

/**
 * 播放推荐View,结束页
 */
public class CompletionRcmdController extends ViewBoundController<ViewStub> {
    /**
     * Created on the first showBoard call and reused by both fades; a cubic curve with control
     * points (0,0) and (1,1) is a straight line, so the fade is linear.
     */
    private Interpolator fadeInterpolator;    //淡入淡出相同的插值器

    private View rcmdLayout;    // 推荐整个View

    private ONARcmdActorBoardView rcmdBoard;   // 推荐列表

    private View replayButton;   // 重播按钮

    public CompletionRcmdController(IFirePlayerInfo playerInfo, @IdRes int layoutId) {
        super(playerInfo, layoutId);
    }

    /**
     * A ViewStub can only be inflated once, so rcmdBoard serves as the marker that inflation
     * already happened and the views are wired a single time.
     */
    private void initViews() {
        if (rcmdBoard == null) {
            ViewStub viewStub = getView();

            rcmdLayout = viewStub.inflate();
            rcmdBoard = rcmdLayout.findViewById(R.id.a23);
            replayButton = rcmdLayout.findViewById(R.id.a24);
            replayButton.setOnClickListener(this::replay);
            ReportUtil2.reportElementId(replayButton, "replay");
        }
    }

    /**
     * Replays from the start. With the media opened it resumes and seeks to the start position;
     * otherwise it posts a full reload of the same video.
     */
    final void replay(View v) {
        // The click is reported with the video's report parameters before any player state
        // changes.
        ActionReporter.reportUserAction(UserActionParamBuilder.create().smallPosition("39").actionId(100801).type(6), getVideoInfo().getExtra().reportParams);
        // 这里需要将推荐结果View隐藏
        hideBoard();
        // Both flags are set before the events below are posted.
        getPlayerInfo().setCompletionShown(false);
        getPlayerInfo().setCanAutoResume(true);
        if (getPlayerInfo().isMediaOpened()) {
            // The resume is posted ahead of the seek to the video's configured start position.
            postEvent(new ResumeEvent());
            postEvent(new SeekEvent(getVideoInfo().getStartPosition()));
        } else {
            postEvent(new LoadVideoEvent(getVideoInfo()));
        }
    }


    /**
     * Runs on every show event; because initViews only inflates once, later events rebind the same
     * board with fresh data.
     */
    @Subscribe
    public void onShowCompletionRcmdEvent(ShowCompletionRcmdEvent event) {
        initViews();
        TelevisionBoard board = PlayerUtils.getTelevisionBoard(getVideoInfo());
        // The poster action is passed only when both the board and its poster exist; otherwise
        // null is passed to bind.
        Action action = board != null && board.poster != null ? board.poster.action : null;
        rcmdBoard.bind(event.getRcmdData(), PlayerUtils.getPosterUrl(getVideoInfo()), action, getPlayerInfo());
        showBoard();
        // Impressions for the board and the replay button are reported after the board has been
        // made visible.
        ReportUtil2.reportImpressions(rcmdBoard, null);
        ReportUtil2.reportView("imp", replayButton, null);
    }

    /**
     * Fades the board out; hideBoard returns at once if the stub was never inflated.
     */
    @Subscribe
    public void onHideCompletionRcmdBoard(HideCompletionRcmdBoard event) {
        // 隐藏推荐内容
        hideBoard();
    }

    private void showBoard() {
        if (rcmdLayout == null) {
            // 需要先调用正常流程init
            return;
        }
        // Cancels any running fade so the fade-in starts from alpha 0. A cancelled fade-out ends
        // here and sets the board GONE, so it is made visible after.
        rcmdLayout.clearAnimation();
        rcmdLayout.setVisibility(View.VISIBLE);
        if (fadeInterpolator == null) {
            fadeInterpolator = PathInterpolatorCompat.create(0, 0, 1, 1);
        }
        final AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(fadeInterpolator);
        // setFillAfter keeps the final alpha of 1 after the 400 ms run; the clearAnimation in
        // hideBoard or the next showBoard removes it.
        animation.setFillAfter(true);
        animation.setDuration(400);
        rcmdLayout.startAnimation(animation);
    }

    /**
     * Counterpart of showBoard: cancels any running fade and fades from alpha 1 to 0 over 400 ms.
     * No fillAfter is set here, so the listener's GONE, not the alpha, keeps the board hidden, and
     * GONE views take no touches.
     */
    private void hideBoard() {
        if (rcmdLayout == null) {
            return;
        }
        rcmdLayout.clearAnimation();
        final AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(fadeInterpolator);
        animation.setDuration(400);
        final Animation.AnimationListener animationListener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                rcmdLayout.setVisibility(View.GONE);
            }
        };
        animation.setAnimationListener(animationListener);
        rcmdLayout.startAnimation(animation);
    }

    /**
     * The lifecycle hooks required by ViewBoundController do nothing here; the board is driven
     * only by events.
     */
    @Override
    protected void onVideoInfoReady() {

    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }

}
