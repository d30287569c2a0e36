/*
 * Fades a play-list overlay in and out in step with a vertical gesture, inflating it from a
 * ViewStub on the first seek event. VerticalShowPlayListSeekEvent sets the alpha straight from the
 * event's ration while dragging, and VerticalShowPlayListEndEvent finishes with a 250 ms fade to
 * fully shown or hidden. Leaving vertical full screen, a full-screen request handled while the
 * player is not in full-screen mode, and losing focus all fade it out.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.view.View;
import android.view.ViewStub;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListEndEvent;
import com.tencent.firevideo.modules.player.event.guestureevent.VerticalShowPlayListSeekEvent;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 分P的UI
 */

public class PlayListController2 extends ViewBoundController<ViewStub> {

    private View playListView;

    public PlayListController2(IFirePlayerInfo playerInfo, int viewId) {
        super(playerInfo, viewId);
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        if (!event.isFullScreen) {
            fadeOut();
        }
    }

    @Subscribe
    public void onRequestFullScreenEvent(RequestFullScreenEvent event) {
        if (!getPlayerInfo().isFullScreenMode()) {
            fadeOut();
        }
    }

    @Subscribe
    public void onSeekVerticalEvent(VerticalShowPlayListSeekEvent event) {
        // Only the seek event inflates the overlay, so fade calls before the first drag do
        // nothing.
        if (playListView == null) {
            playListView = getView().inflate();
        }

        // ration is used directly as alpha; for example 0.5 leaves the list half transparent until
        // an end event fades it to 0 or 1.
        playListView.setAlpha(event.ration);
    }

    @Subscribe
    public void onVerticalShowPlayListEvent(VerticalShowPlayListEndEvent event) {
        if (event.showPlayList) {
            fadeIn();
        } else {
            fadeOut();
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onViewBound() {

    }

    @Override
    protected void onFocus() {

    }

    @Override
    protected void onUnFocus() {
        fadeOut();
    }

    @Override
    protected void onVideoInfoReady() {

    }

    private void fadeOut() {
        // Returns early when already fully transparent. cancel stops any fade still running, so a
        // reversed gesture animates from the current alpha instead of competing with the earlier
        // animation.
        if (playListView == null || playListView.getAlpha() == 0) {
            return;
        }
        playListView.animate().cancel();
        playListView.animate().setDuration(250).alpha(0).start();
    }

    private void fadeIn() {
        // Same rule as fadeOut with the opposite bound: nothing happens when alpha is already 1.
        if (playListView == null || playListView.getAlpha() == 1) {
            return;
        }

        playListView.animate().cancel();
        playListView.animate().setDuration(250).alpha(1).start();
    }
}
