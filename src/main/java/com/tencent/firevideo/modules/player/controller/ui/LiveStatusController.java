/*
 * Base class for controllers that react to live-room state. It stores the latest status and room
 * info from events. On status, error and play events it recomputes whether the live is active,
 * then calls a subclass hook. The subscriber methods are final, so subclasses customize only
 * through refreshLiveState, onActiveChanged and the handle methods. Each hook runs after the
 * fields are updated.
 */
package com.tencent.firevideo.modules.player.controller.ui;

import android.support.annotation.IdRes;
import android.view.View;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.base.ViewBoundController;
import com.tencent.firevideo.modules.player.event.playerevent.ErrorEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;

import org.greenrobot.eventbus.Subscribe;

public abstract class LiveStatusController<T extends View> extends ViewBoundController<T> {
    /**
     * Latest code from LiveStatusEvent, 0 before the first event. isLive treats 2 as live and
     * isLiveEnded treats 3 as ended.
     */
    int liveStatus = 0;
    /**
     * Stays null until the first LiveInfoEvent.
     */
    LiveRoomInfo liveInfo = null;

    public LiveStatusController(IFirePlayerInfo playerInfo, @IdRes int id) {
        super(playerInfo, id);
    }

    protected void refreshLiveState() {
        onActiveChanged(isLiveActive());
    }

    /**
     * Active means status 2 with the player not in ERROR. An error therefore turns this off while
     * the status stays 2.
     */
    protected boolean isLiveActive() {
        return isLive() && getPlayerInfo().getPlayerState() != IFirePlayerInfo.PlayerState.ERROR;
    }

    boolean isLive() {
        return liveStatus == 2;
    }

    boolean isLiveEnded() {
        return liveStatus == 3;
    }

    protected void onActiveChanged(boolean isActive) {

    }

    @Subscribe
    public final void onLiveStatusEvent(LiveStatusEvent event) {
        // The status is stored before refreshLiveState so that isLiveActive sees the new value.
        liveStatus = event.getStatus();
        refreshLiveState();
        handleLiveStatus(event);
    }

    @Subscribe
    public final void onLiveInfoEvent(LiveInfoEvent event) {
        liveInfo = event.getLiveInfo();
        handleLiveInfo(event);
    }

    @Subscribe
    public final void onErrorEvent(ErrorEvent event) {
        refreshLiveState();
        handleError(event);
    }

    @Subscribe
    public final void onPlayEvent(PlayEvent event) {
        refreshLiveState();
        handlePlay(event);
    }

    protected void handleError(ErrorEvent event) {

    }

    protected void handlePlay(PlayEvent event) {

    }

    protected void handleLiveInfo(LiveInfoEvent event) {

    }

    protected void handleLiveStatus(LiveStatusEvent event) {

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
