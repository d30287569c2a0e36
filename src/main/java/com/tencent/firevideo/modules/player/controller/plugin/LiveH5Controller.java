/*
 * Stores a page URL from live room info and asks for it to be shown when the live status becomes
 * 3. A LiveInfoEvent saves the room's offYooH5 URL in a field. A later LiveStatusEvent with status
 * 3 posts a ShowH5Event carrying that URL. None of the lifecycle hooks clear the stored URL.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveInfoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.LiveStatusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowH5Event;

import org.greenrobot.eventbus.Subscribe;

public class LiveH5Controller extends PlayerController {

    private String url;

    public LiveH5Controller(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Subscribe
    public void onLiveInfoEvent(LiveInfoEvent event) {
        recordH5(event.getLiveInfo());
    }

    @Subscribe
    public void onLiveStatusEvent(LiveStatusEvent event) {
        tryPublishH5(event.getStatus());
    }

    private void recordH5(LiveRoomInfo liveInfo) {
        // Room info without a URL leaves any previously stored URL in place.
        if (liveInfo == null || TextUtils.isEmpty(liveInfo.offYooH5)) {
            return;
        }
        LogUtils.logDebugFormat("LiveH5Controller", "recordH5: url = %s", url);
        url = liveInfo.offYooH5;
    }

    private void tryPublishH5(int liveStatus) {
        // Any other status, or no stored URL, posts nothing; every status-3 event posts again, so
        // the page can be requested more than once.
        if (liveStatus != 3
                || TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.logDebugFormat("LiveH5Controller", "tryPublishH5: url = %s", url);
        postEvent(new ShowH5Event(url));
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
