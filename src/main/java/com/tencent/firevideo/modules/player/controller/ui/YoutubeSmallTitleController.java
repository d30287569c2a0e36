/*
 * Runs the small title bar of the detail player. Controller, orientation and full-screen events
 * toggle the title, user guide, more button and play-list slide animation. Title and more clicks
 * become report calls plus navigation or share events. titleShown is computed per video from the
 * actionUrl and reused on each full-screen change; onReset clears it. playListHelper is created in
 * onViewBound, so the event handlers rely on binding having happened.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.NewUserHelper;
import com.tencent.firevideo.modules.bottompage.normal.base.manager.BottomPageManager;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.controller.view.PlayerYoutubeDetailSmallTitleView;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListStartEvent;
import com.tencent.firevideo.modules.player.event.pageevent.BackClickEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.playerui.TranslateSlideAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Small title bar. When isFullScreenMode is true the play list slides in and out through playListHelper;
 * otherwise the "more" button is toggled.
 */
public class YoutubeSmallTitleController extends ViewBoundController<PlayerYoutubeDetailSmallTitleView> implements PlayerYoutubeDetailSmallTitleView.YoutubeSmallTitleListener {

    /**
     * Created on the first more click outside horizontal screen, with reporting turned off, and
     * reused after that.
     */
    private BottomPageManager bottomPageManager;
    /**
     * True when the actionUrl matches the new-user scheme. The user guide appears only when this
     * is set and the player is not in full screen.
     */
    private boolean titleShown;
    private TranslateSlideAnimator playListHelper;
    public YoutubeSmallTitleController(IFirePlayerInfo playerInfo, @IdRes int id) {
        super(playerInfo, id);
    }

    @Override
    protected void onViewBound() {
        getView().setIYoutubeSmallTitleListener(this);
        playListHelper = new TranslateSlideAnimator(getView(), 2, 3);
    }

    @Override
    protected void onReset() {
        titleShown = false;
    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {

    }


    @Subscribe
    public void onVerticalShowPlayListStartEvent(VerticalShowPlayListStartEvent event) {
        // A play-list start event shows the list only when the controller is not showing.
        if(!event.controllerShow) {
            playListHelper.show();
        }
    }
    @Subscribe
    public void onShowControllerEvent(ShowControllerEvent event) {
        if (event.isNormal()) {
            // isFullScreenMode is taken to mean the player has a play list.
            boolean hasPlayList = getPlayerInfo().isFullScreenMode();
            if (!hasPlayList) {
                getView().setMoreVisible(true, true);
            } else {
                playListHelper.show();
            }
        } else {
            // onHideControllerEvent ignores its argument, so a non-normal show event reuses the
            // hide logic with null.
            onHideControllerEvent(null);
        }
    }

    @Subscribe
    public void onHideControllerEvent(HideControllerEvent event) {
        // Mirrors the normal show case: without full screen the more button hides, and with it the
        // play list slides out.
        if (!getPlayerInfo().isFullScreenMode()) {
            getView().setMoreVisible(false, true);
        } else {
            playListHelper.hide();
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent event) {
        updateTitleState(getPlayerInfo().isFullScreenMode(), event.isHorizontalScreen());
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        // Full-screen stream changes are always applied as vertical.
        updateTitleState(event.isFullScreen, false);
    }

    /**
     * The horizontal flag is applied last and does not affect which visibility branch runs.
     */
    private void updateTitleState(boolean isFullScreen, boolean isHorizontal) {
        getView().setTitleVisible(isFullScreen);
        getView().setUserGuideVisible(titleShown && !isFullScreen);
        if (!isFullScreen) {
            // While the controller is hidden, leaving full screen hides "more" and shows the play list.
            // Entering full screen does the reverse.
            if (!getPlayerInfo().isControllerShown()) {
                getView().setMoreVisible(false, false);
                playListHelper.show();
            }
        } else {
            getView().setMoreVisible(true, false);
            if (!getPlayerInfo().isControllerShown()) {
                playListHelper.hide();
            }
        }
        getView().setIsHorizontal(isHorizontal);
    }

    @Override
    protected void onVideoInfoReady() {
        getView().setData(getVideoInfo().getExtra().title);
        // A missing actionUrl is read as an empty string.
        titleShown = NewUserHelper.isNewUserScheme(getPlayerInfo().getStringOrDefault("actionUrl", ""));
        getView().setUserGuideVisible(titleShown && !getPlayerInfo().isFullScreenMode());
    }

    @Override
    public void onTitleClick() {
        // The click is reported before any navigation event is posted.
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("1")
                .bigPosition("1")
                .actionId(100301));
        // In full-screen mode, a horizontal screen closes the page through a back press. Otherwise the click
        // only leaves full screen.
        if (getPlayerInfo().isFullScreenMode()) {
            // 播放完成时关闭一次page
            if (getPlayerInfo().isHorizontalScreen()) {
                postEvent(new OnBackPressedEvent());
            } else {
                postEvent(new VerticalStreamFullScreenEvent(false));
            }
        } else {
            postEvent(new BackClickEvent());
        }
    }

    @Override
    public void onMoreClick() {
        UserActionParamBuilder moreParams = UserActionParamBuilder.create()
                .area("2")
                .bigPosition("1")
                .smallPosition("15")
                .actionId(100600)
                .type(6);
        // Extra report params are attached only when both the video info and its extra exist.
        if (getVideoInfo() != null && getVideoInfo().getExtra() != null) {
            ActionReporter.reportUserAction(moreParams, getVideoInfo().getExtra().reportParams);
        } else {
            ActionReporter.reportUserAction(moreParams);
        }

        // On a horizontal screen, more reopens the controller through ShowControllerEvent instead
        // of calling share.
        if (getPlayerInfo().isHorizontalScreen()) {
            postEvent(new ShowControllerEvent(true, 3));
        } else {
            if (bottomPageManager == null) {
                bottomPageManager = new BottomPageManager();
                bottomPageManager.setReportEnabled(false);
            }
            // Without video info the manager is still created, but nothing is shared.
            if (getVideoInfo() != null) {
                bottomPageManager.share(getVideoInfo(), getVideoInfo().getTitle(), 1, true, getPlayerInfo().getVideoId());
            }
        }
    }
}
