/*
 * Ties audio focus to the play and release events. Each PlayEvent asks BaseAudioController for
 * focus, which is skipped while focus is already held. Each ReleaseEvent restores any lowered
 * volume and abandons focus.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.event.playerevent.PlayEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;

import org.greenrobot.eventbus.Subscribe;

public class AudioController extends BaseAudioController {

    public AudioController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }


    @Subscribe
    public void onPlayEvent(PlayEvent playEvent) {
        LogUtils.logDebugFormat("AudioController", "onPlayEvent:" + this.hashCode());
        requestAudioFocus();
    }

    @Subscribe
    public void onReleaseEvent(ReleaseEvent releaseEvent) {
        LogUtils.logDebugFormat("AudioController", "onReleaseEvent: " + hashCode());
        releaseAudioFocus();
    }
}
