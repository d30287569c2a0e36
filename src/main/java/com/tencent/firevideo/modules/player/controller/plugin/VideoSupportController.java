/*
 * Checks whether the current video's type is supported at three points. When video info is ready
 * it broadcasts the result in a VideoSupportCheckEvent. On gaining focus it posts ShowUpdateEvent
 * for an unsupported type, and on a load event it cancels delivery for an unsupported type.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.VideoSupportCheckEvent;

import org.greenrobot.eventbus.Subscribe;

public class VideoSupportController extends PlayerController {

    public VideoSupportController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {
        // The update prompt is tied to focus, so it is posted each time an unsupported video gains
        // focus.
        if(!isSupportedType(getVideoInfo())) {
            postEvent(new ShowUpdateEvent());
        }
    }

    @Override
    protected void onVideoInfoReady() {
        postEvent(new VideoSupportCheckEvent(isSupportedType(getVideoInfo())));
    }

    @Override
    protected void onUnFocus() {

    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        if(!isSupportedType(getVideoInfo())) {
            // Unsupported types cancel further delivery of the load event.
            cancelEvent(event);
        }
    }
}
