/*
 * Adds audio focus handling to the base audio controller. Focus is requested after the base class
 * handles gaining player focus, and released after it handles losing focus and also whenever the
 * page pauses.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.event.pageevent.PagePauseEvent;

import org.greenrobot.eventbus.Subscribe;

public class SnapAudioController extends BaseAudioController {

    public SnapAudioController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onFocus() {
       super.onFocus();

       requestAudioFocus();
    }

    @Override
    protected void onUnFocus() {
        super.onUnFocus();

        releaseAudioFocus();
    }

    @Subscribe
    public void onPagePause(PagePauseEvent event) {
        LogUtils.logDebugFormat("SnapAudioController", "onPagePause: " + hashCode());

        releaseAudioFocus();
    }


}
