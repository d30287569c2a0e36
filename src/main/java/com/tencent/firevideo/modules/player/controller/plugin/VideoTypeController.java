/*
 * Shows a block toast when a video about to load has a blocked play status. The load event itself
 * is neither cancelled nor changed, and every lifecycle hook does nothing.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 加载不同类型视频的Controller
 */
public class VideoTypeController extends PlayerController {

    public VideoTypeController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        // The check reads the video carried by the event rather than getVideoInfo(), and the toast
        // is chosen from that video's extra status.
        if (PlayerUtils.isPlayStatusBlocked(event.getFireVideoInfo())) {
            PlayerUtils.showBlockToast(event.getFireVideoInfo().getExtra().status);
        }
    }

    @Override
    protected void onVideoInfoReady() {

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
