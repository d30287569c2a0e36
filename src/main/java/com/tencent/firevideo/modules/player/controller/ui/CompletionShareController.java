/*
 * Shows an end-of-play share board, inflated from a ViewStub, with a cover background, a replay
 * button and an enter animation. A ShowCompletionShareEvent inflates the stub the first time, or
 * later just makes it visible again. It passes the video info to the share board, loads the cover
 * only when the poster URL changes, plays the enter animation and reports impressions. A
 * HideCompletionRcmdBoard event or a replay click sets the board GONE with no animation. A
 * ReleaseEvent cancels any pending cover load.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.SeekEvent;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideCompletionRcmdBoard;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowCompletionShareEvent;
import com.tencent.firevideo.modules.player.playerui.BlurBackgroundHelper;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.report2.ReportParams;
import com.tencent.firevideo.modules.view.onaview.local.ONAShareActorBoardView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 播放分享View,结束页
 */
public class CompletionShareController extends ViewBoundController<ViewStub> {
    /**
     * Root of the inflated stub; it stays null until the first show event, which is why the hide
     * handler checks it.
     */
    private View boardLayout;
    private ONAShareActorBoardView shareBoard;

    private View replayButton;   // 重播按钮
    private View contentView;   // 图标 文案
    private View coverView;

    /**
     * Loads the blurred cover when the player has no ready cover drawable; it is kept in a field
     * so a release can cancel it.
     */
    private BlurBackgroundHelper coverLoader = new BlurBackgroundHelper();
    /**
     * Last poster URL applied to the cover, so a repeated show event for the same poster skips
     * reloading the background.
     */
    private String currentCoverUrl;

    public CompletionShareController(IFirePlayerInfo playerInfo, @IdRes int layoutId) {
        super(playerInfo, layoutId);
    }


    /**
     * Listens to the same hide event as the recommendation controller, so one post hides both
     * completion pages; no animation is played here.
     */
    @Subscribe
    public void onHideCompletionRcmdBoard(HideCompletionRcmdBoard event) {
        if (boardLayout == null) {
            return;
        }
        boardLayout.setVisibility(View.GONE);
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent event) {
        if (coverLoader != null) coverLoader.cancel();
    }

    /**
     * The views and report parameters are wired only on the first call, since a ViewStub inflates
     * once. Later calls just make the board visible again after a hide or replay set it GONE.
     */
    private void initViews() {
        if (boardLayout == null) {
            ViewStub viewStub = getView();
            boardLayout = viewStub.inflate();
            replayButton = boardLayout.findViewById(R.id.a24);
            coverView = boardLayout.findViewById(R.id.a25);
            shareBoard = boardLayout.findViewById(R.id.ww);
            shareBoard.setElementDynamicParams(ReportParams.SceneParams.playEndParams());
            shareBoard.setupDefaultShareIcon();
            contentView = boardLayout.findViewById(R.id.aj);
            replayButton.setOnClickListener(this::replay);
            ReportUtil2.reportElementId(replayButton, "replay");
        } else {
            boardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same replay path as the recommendation controller: report, hide, reset the completion and
     * auto-resume flags, then resume and seek to the start position if the media is open,
     * otherwise reload the video.
     */
    final void replay(View v) {
        ActionReporter.reportUserAction(UserActionParamBuilder.create().smallPosition("39").actionId(100801).type(6), getVideoInfo().getExtra().reportParams);
        // 这里需要将推荐结果View隐藏
        boardLayout.setVisibility(View.GONE);
        getPlayerInfo().setCompletionShown(false);
        getPlayerInfo().setCanAutoResume(true);
        if (getPlayerInfo().isMediaOpened()) {
            postEvent(new ResumeEvent());
            postEvent(new SeekEvent(getVideoInfo().getStartPosition()));
        } else {
            postEvent(new LoadVideoEvent(getVideoInfo()));
        }
    }

    @Subscribe
    public void onShowCompletionRcmdEvent(ShowCompletionShareEvent event) {
        // The share board gets the controller's own video info, while the cover URL below is taken
        // from the event's video info.
        initViews();
        shareBoard.setFireVideoInfo(getVideoInfo());
        String coverUrl = PlayerUtils.getPosterUrl(event.getFireVideoInfo());
        // A null URL, or one equal to currentCoverUrl, leaves the cover untouched; for example, a
        // second show event with the same poster skips both branches.
        if (coverUrl != null && !coverUrl.equals(currentCoverUrl)) {
            currentCoverUrl = coverUrl;
            // A cover drawable already held by the player is used directly; only without one does
            // the blur helper load from the URL.
            if (getPlayerInfo().getCover() != null) {
                coverView.setBackground(getPlayerInfo().getCover());
            } else {
                coverLoader.show(coverView, currentCoverUrl, getPlayerInfo());
            }
        }
        playEnterAnimation();
        ReportUtil2.reportImpressions(shareBoard, null);
        ReportUtil2.reportView("imp", replayButton, null);
    }

    /**
     * Builds one 400 ms effect: a linear fade from 0 to 1 plus a scale from 60% to full size
     * around each child's centre, eased by the (0,0,0.3,1) curve. The share board plays it as a
     * layout animation, each child starting 0.2 of the set's length (80 ms) after the previous
     * one, in normal order.
     */
    private void playEnterAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(PathInterpolatorCompat.create(0, 0, 1, 1));
        alphaAnimation.setDuration(400);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(PathInterpolatorCompat.create(0, 0, 0.3f, 1));
        scaleAnimation.setDuration(400);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        LayoutAnimationController controller = new LayoutAnimationController(animationSet);
        controller.setDelay(0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        shareBoard.setLayoutAnimation(controller);
        // The other three views reuse only the fade instance; setAnimation attaches it, and with
        // the default start time it begins when each view is next drawn.
        contentView.setAnimation(alphaAnimation);
        replayButton.setAnimation(alphaAnimation);
        coverView.setAnimation(alphaAnimation);
    }

    /**
     * These lifecycle hooks do nothing; the board is driven only by the show, hide and release
     * events.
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
