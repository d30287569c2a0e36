/*
 * Drives the live-stream title bar: it handles the back button, sets the title and count text from
 * live info, and shows or hides the bar with the player controller. Outside full screen the view
 * animates its own visibility; in full screen a TranslateSlideAnimator slides it instead. That
 * helper is created in onViewBound, so the view must be bound before controller or orientation
 * events arrive. Orientation and vertical full-screen events reapply visibility depending on
 * whether the controller is shown, and back clicks are reported and turned into one of three page
 * events.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.view.PlayerFireLiveTitleBarView;
import com.tencent.firevideo.modules.player.event.pageevent.BackClickEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.playerui.TranslateSlideAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 直播标题栏
 */

public class LiveTitleBarController extends LiveStatusController<PlayerFireLiveTitleBarView> implements
        PlayerFireLiveTitleBarView.IFireLiveTitleBarListener {

    /**
     * Slide helper over the bound view; the handlers use it directly, so it must exist before any
     * of them runs.
     */
    private TranslateSlideAnimator orientationHelper;

    public LiveTitleBarController(IFirePlayerInfo playerInfo, int layoutId) {
        super(playerInfo, layoutId);
    }


    @Override
    protected void onViewBound() {
        getView().setIFireLiveTitleBarListener(this);
        orientationHelper = new TranslateSlideAnimator(getView(), 2, 3);
    }

    @Override
    protected void handleLiveInfo(LiveInfoEvent liveInfoEvent) {
        getView().setOnlineNumber(liveInfoEvent.getLiveInfo().timestamp);
        getView().setTitle(liveInfoEvent.getLiveInfo().title);
    }

    @Subscribe
    public void onShowControllerEvent(ShowControllerEvent showControllerEvent) {
        // Any mode other than normal is handled as a hide, by calling the hide handler with a null
        // event, which that handler does not read.
        if (showControllerEvent.isNormal()) {
            if (getPlayerInfo().isFullscreen()) {
                orientationHelper.show();
            } else {
                // Outside full screen, the bar's own animated visibility is used instead of the
                // slide helper.
                getView().setVisibleAnimated(true, true);
            }
        } else {
            onHideControllerEvent(null);
        }
    }

    @Subscribe
    public void onHideControllerEvent(HideControllerEvent hideControllerEvent) {
        if (getPlayerInfo().isFullscreen()) {
            orientationHelper.hide();
        } else {
            getView().setVisibleAnimated(false, true);
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(OrientationChangeEvent orientationChangeEvent) {
        // The full-screen state comes from the player, and the horizontal flag comes from the
        // event.
        applyOrientation(getPlayerInfo().isFullscreen(), orientationChangeEvent.isHorizontalScreen());
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        // A vertical stream's full-screen change is always applied as not horizontal.
        applyOrientation(event.isFullScreen, false);
    }

    /**
     * While the controller is hidden, leaving full screen hides the view and shows the slide helper, and
     * entering full screen does the reverse. While it is shown, only entering full screen changes
     * visibility. The horizontal flag is always applied.
     */
    private void applyOrientation(boolean isFullScreen, boolean isHorizontalScreen) {
        if (!isFullScreen) {
            if (!getPlayerInfo().isControllerShown()) {
                getView().setVisibleAnimated(false, false);
                orientationHelper.show();
            }
        } else {
            getView().setVisibleAnimated(true, false);
            if (!getPlayerInfo().isControllerShown()) {
                orientationHelper.hide();
            }
        }
        getView().setHorizontal(isHorizontalScreen);
    }

    @Override
    protected void onVideoInfoReady() {
        // Applies the extra's formalStyle to the bar each time video info becomes ready.
        getView().setFormalStyle(getVideoInfo().getExtra().formalStyle);
    }

    @Override
    public void onBackClick() {
        // The back click is reported first, whichever event is posted after it.
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("1").bigPosition("1").actionId(100301));
        // In full screen, a horizontal screen posts a page back press; one still playing just leaves
        // vertical full screen. Outside full screen a plain back click is posted.
        if (getPlayerInfo().isFullscreen()) {
            if (getPlayerInfo().isHorizontalScreen()) {
                postEvent(new OnBackPressedEvent());
            } else {
                postEvent(new VerticalStreamFullScreenEvent(false));
            }
        } else {
            postEvent(new BackClickEvent());
        }
    }
}
