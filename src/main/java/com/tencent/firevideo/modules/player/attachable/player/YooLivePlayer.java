/*
 * Attachable player for live rooms. Callers push room info, live status and vn values, and each is
 * turned into a matching event passed to setTag. It inflates its own root layout, names a
 * controller view inside playerView, and takes its report root from playerView's report data
 * instead of the base root. A forced live end resets the listener only when it is a play-list
 * listener.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.attachable.listener.PlayListPlayerEventListener;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.LivePlayerControllerFactory;
import com.tencent.firevideo.modules.player.event.pageevent.OnBackPressedEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveVNEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.YooLiveForceEndEvent;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.qqlive.module.videoreport.data.ReportData;

import org.greenrobot.eventbus.Subscribe;

public class YooLivePlayer extends AbstractAttachablePlayer {

    public YooLivePlayer(PlayerLayoutConfig config, VideoPlayerHost host, Context context,
            String vid) {
        super(context, host, config, vid);
    }


    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        return new LivePlayerControllerFactory();
    }

    @Override
    public UIType getPlayerType() {
        return UIType.YooLive;
    }

    public void postLiveInfo(@NonNull LiveRoomInfo roomInfo) {
        // The room info is wrapped unchanged in a LiveInfoEvent.
        setTag(new LiveInfoEvent(roomInfo));
    }

    public void postLiveStatus(int liveStatus, Object... data) {
        // Outside full-screen mode the player is muted for every status except 2: status 3 mutes
        // and status 2 unmutes. In full screen the mute state is left alone.
        if (!getPlayerInfoData().isFullScreenMode()) {
            getPlayerInfoData().setMuted(liveStatus != 2);
        }
        // Only status 3 carries a resume flag, read from the first extra argument.
        if (liveStatus == 3) {
            // defaults to true when no Boolean flag is passed
            boolean resume = data.length != 0 && data[0] instanceof Boolean ? (Boolean) data[0] : true;
            setTag(new LiveStatusEvent(liveStatus, resume));
            // In full screen, status 3 sends a back-press event after the status event.
            if (getPlayerInfoData().isFullScreenMode()) {
                setTag(new OnBackPressedEvent());
            }
        } else {
            // Other statuses send no flag and ignore the extra arguments.
            setTag(new LiveStatusEvent(liveStatus));
        }
    }

    public void postLiveVn(String vn) {
        setTag(new LiveVNEvent(vn));
    }

    @Override
    protected View createRootView(Context context, ViewGroup container) {
        // Uses its own layout; FireLivePlayer overrides this to go back to the base layout.
        return inflateRootView(context, container, R.layout.i5);
    }

    @Override
    protected void initPlayer(Context context, PlayerLayoutConfig config) {
        // Replaces the base initPlayer, so the config's height and top margin are not applied; the
        // view under this id becomes the controller view.
        ViewGroup controllerView = (ViewGroup) playerView.findViewById(R.id.a4n);
        playerView.setControllerView(controllerView);
    }

    @Subscribe
    public void onForceLiveEndEvent(YooLiveForceEndEvent event) {
        // Other listener types get no callback.
        if (listener instanceof PlayListPlayerEventListener) {
            ((PlayListPlayerEventListener) listener).onReset();
        }
    }

    @Override
    public View getPlayerRoot(){
        // This root is what the base report calls switch between the all and none policies; null
        // is returned when playerView has no report data.
        ReportData event = ReportUtil2.getReportData(playerView);
        return event != null ? event.getPageView() : null;
    }
}
