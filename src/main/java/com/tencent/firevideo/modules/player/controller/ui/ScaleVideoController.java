/*
 * Switches the operate bar with the large/small screen mode. A scale event while focused shows the
 * bar for large screens and makes it invisible for small ones. Once the video is prepared, the
 * large case also posts a refresh and schedules auto-hide, and the small case rebinds the
 * children. Reset also resets the layout.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.event.playerevent.RefreshEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideControllerEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ScaleVideoViewEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 大小屏切换
 *
 * @see PlayerCinemaOperateController
 */
public class ScaleVideoController extends PlayerCinemaOperateController {

    public ScaleVideoController(IFirePlayerInfo iFirePlayerInfo, int type, int viewResId) {
        super(iFirePlayerInfo, type, viewResId);
    }

    @Override
    protected void onReset() {
        super.onReset();
        resetLayout();
    }

    @Override
    protected void onUnFocus() {
        super.onUnFocus();
        // Leaving focus with the media opened hides the controller.
        if (shouldHandle(getVideoInfo()) && getPlayerInfo().isMediaOpened()) {
            postEvent(new HideControllerEvent());
        }
    }

    @Subscribe
    public void onScaleVideoEvent(final ScaleVideoViewEvent scaleVideoViewEvent) {

        // 大屏
        if (scaleVideoViewEvent.isScaleLarge() && getPlayerInfo().isFocused()) {
            getView().setVisibility(View.VISIBLE);
            if (getPlayerInfo().isVideoPrepared()) {
                // Refresh and auto-hide run only after the video is prepared; before that the bar
                // is only made visible.
                postEvent(new RefreshEvent(getPlayerInfo(), false));
                scheduleAutoHide();
            }
        } else if (getPlayerInfo().isFocused()) { // 小屏
            // INVISIBLE keeps the bar's layout space in the small screen.
            getView().setVisibility(View.INVISIBLE);
            if (getPlayerInfo().isVideoPrepared()) {
                bindChildren();
            }
        }
    }

}
