/*
 * Handles a video's audit status at two points. When video info becomes ready, a video with extra
 * status 3 or 1 whose television board lacks the TV type flag is pointed at a locally stored file
 * if one exists on disk. When a load event arrives, a blocked status cancels the load. A
 * VideoAuditStatusShowEvent carrying the status is posted on that load event either way.
 */
package com.tencent.firevideo.modules.player.controller.plugin;

import android.text.TextUtils;

import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.controller.base.PlayerController;
import com.tencent.firevideo.modules.player.event.playerevent.LoadVideoEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.VideoAuditStatusShowEvent;
import com.tencent.firevideo.plugin.publish.helper.PublishInvokePluginHelper;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class AuditStatusController extends PlayerController {

    public AuditStatusController(IFirePlayerInfo playerInfo) {
        super(playerInfo);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onFocus() {

    }

    private void useLocalFileIfExists() {
        // Without video info or its extra data there is no status to check, so the video info
        // stays as it is.
        if(getVideoInfo() == null || getVideoInfo().getExtra() == null) {
            return;
        }
        int status = getVideoInfo().getExtra().status;
        if(status == 3 || status == 1) {
            if(!TelevisionBoardUtils.hasTvTypeFlag(PlayerUtils.getTelevisionBoard(getVideoInfo()))) {
                // The display title is the key for the local path lookup. An empty or null result,
                // or a path with no file on disk, leaves the video info unchanged.
                String localPath = PublishInvokePluginHelper.getInstance()
                        .getLocalPathFromVID(getVideoInfo().getDisplayTitle());
                if(!TextUtils.isEmpty(localPath)) {
                    if(new File(localPath).exists()) {
                        // The video info is rewritten in place: the fallback title becomes the
                        // local path and the type is set to 1.
                        getVideoInfo().setFallbackTitle(localPath);
                        getVideoInfo().setType(1);
                    }
                }
            }
        }
    }

    @Override
    protected void onVideoInfoReady() {
        useLocalFileIfExists();
    }

    @Override
    protected void onUnFocus() {

    }

    @Subscribe
    public void onLoadVideoEvent(LoadVideoEvent event) {
        if(getVideoInfo() == null || getVideoInfo().getExtra() == null) {
            return;
        }
        int status = getVideoInfo().getExtra().status;
        // Blocked statuses cancel delivery of the load event; the status event is posted either
        // way.
        if(PlayerUtils.isStatusBlocked(getVideoInfo(), status)) {
            cancelEvent(event);
        }
        postEvent(new VideoAuditStatusShowEvent(status));
    }
}
