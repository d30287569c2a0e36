/*
 * Adapts LiveCoordinator for the live page. It tags each created PlayerInfo with the orientation
 * given at construction, filters tab modules, picks a share item for the current live status, and
 * reports sent barrage comments. It joins the event bus in the constructor and leaves in release,
 * so release must be called to stop receiving CommentHolder events. Showing and hiding start and
 * stop the inner presenter's timer. Fullscreen and player-detach callbacks go to the host.
 */
package com.tencent.firevideo.modules.firelive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.ArrayMap;
import android.view.View;

import com.tencent.firevideo.common.utils.Predicate;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.firelive.event.CommentHolder;
import com.tencent.firevideo.modules.firelive.event.EventBusHelper;
import com.tencent.firevideo.modules.live.LiveCoordinator;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.DMComment;
import com.tencent.firevideo.protocol.qqfire_jce.LiveTabModuleInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

public class FireLivePresenter extends LiveCoordinator {

    /**
     * Set once in the constructor and copied into every PlayerInfo this class creates.
     */
    private boolean isPortrait;

    public FireLivePresenter(Context context, @NonNull String pid, @NonNull Host host, boolean portrait) {
        super(context, pid, host);
        // The matching unregister is in release().
        EventBusHelper.registerIfNeeded(this);
        isPortrait = portrait;
    }

    @Override
    protected PlayerInfo createPlayerInfo(String clientData) {
        PlayerInfo info = super.createPlayerInfo(clientData);
        // Creates the extra when the base class returned none, so the portrait flag always has a
        // place.
        if (null == info.getExtra()) {
            info.setExtra(new PlayerInfo.PlayerExtra());
        }
        info.getExtra().isPortrait = isPortrait;
        return info;
    }

    public List<LiveTabModuleInfo> getTabModuleList() {
        // Returns null when there is no process info or its module list is empty, so callers must
        // handle null.
        if (liveProcessInfo != null && !MiscUtils.isEmpty(liveProcessInfo.moduleList)) {
            // Keeps the tab types the page can build (0 barrage, 1 tips, 2 H5).
            Collections2.filter(liveProcessInfo.moduleList, (Predicate<LiveTabModuleInfo>) info -> info.modType >= 0 && info.modType <= 2);
            return liveProcessInfo.moduleList;
        }
        return null;
    }

    @Override
    public boolean isPlayable() {
        // Reports the live page as not playable through the coordinator.
        return false;
    }

    public ShareItem getShareItem() {
        ShareItem data = null;

        if (!MiscUtils.isEmpty(shareItems)) {

            // Looks up the current liveStatus first, then key 2, then the first stored entry. With
            // entries {2: A, 3: B} and liveStatus 1, the result is A; with only {3: B}, it is B.
            // The result is null only when shareItems is empty.
            data = shareItems.get(liveStatus);
            if (null == data) {
                data = shareItems.get(2);
            }

            if (null == data) {
                data = shareItems.valueAt(0);
            }

        }

        return data;
    }

    public Map<String,String> getProcessExtraData() {
        if (null == liveProcessInfo) {
            return null;
        }
        // Null until process info has arrived.
        return liveProcessInfo.extraData;
    }

    @Override
    public void release() {
        super.release();
        // Unregisters after the base release, so events can still arrive while the base class
        // tears down.
        EventBusHelper.unregister(this);
    }

    /**
     * 弹幕上报
     * @param holder 弹幕数据
     */
    @Subscribe
    public void onFireBarragePostReportEvent(CommentHolder holder) {
        DMComment comment = holder.comment;
        // Nothing is reported until liveInfo is loaded or when the holder carries no comment; the
        // holder itself must not be null.
        if (liveInfo != null && comment != null) {
            // Sized for the four keys added below.
            Map<String, Object> extraData = new ArrayMap<>(4);
            extraData.put("live_id", liveInfo.pid);
            // The numeric comment id is sent as a string.
            extraData.put("bulletscreen_id", "" + comment.ddwCommentId);
            extraData.put("play_time", liveInfo.liveStartTime);
            extraData.put("send_time", comment.ddwPostTime);
            ReportUtil2.reportView("bulletscreen_send", (View) null, extraData);
        }
    }

    public void onExitRequested() {
        if (null != host) {
            // An exit request asks the host to prepare; nothing happens without a host.
            host.onPrepare();
        }
    }

    @Override
    public void onVisible() {
        if (null != presenter) {
            // The timer starts before the base visibility handling and stops before the base hide
            // handling.
            presenter.startTimer();
        }
        super.onVisible();
    }

    @Override
    public void onHidden() {
        if (null != presenter) {
            presenter.stopTimer();
        }
        super.onHidden();
    }

    public boolean isPlayerPrepared() {
        // False when there is no player fragment.
        return playerFragment != null ? playerFragment.isPrepared() : false;
    }

    @Override
    public void onFullScreenRequested(VideoPlayer player, boolean isFullScreen, boolean isFromUserClick) {
        if (null != host) {
            // Only the fullscreen flag reaches the host; the player and click source are not used.
            host.setFullScreenModel(isFullScreen);
        }
    }

    @Override
    public void onPlayerDetached(VideoPlayer player) {
        if (null != host) {
            // Detaching the player tells the host to release.
            host.onRelease();
        }
    }

}
