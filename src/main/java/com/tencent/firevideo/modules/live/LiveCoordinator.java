/*
 * Drives one live room. start() asks YooLiveManager to load details for pid, and its callbacks
 * (detail load, poll result, reset) feed a forward-only status machine. That machine creates the
 * YooLivePlayer through Host, posts room requests and statuses to the player, and starts or stops
 * the poll timer. The host learns of load success or failure through onVisibilityChanged, and
 * player events come back through the attach listener set on the player. release() unhooks the
 * manager and releases the player.
 */
package com.tencent.firevideo.modules.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.firevideo.common.base.listener.FullScreenListener;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.live.b.LiveCallbacks;
import com.tencent.firevideo.modules.live.b.YooLiveManager;
import com.tencent.firevideo.modules.live.a.LiveDetailInfo;
import com.tencent.firevideo.modules.live.a.LivePollInfo;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.PlayableCheck;
import com.tencent.firevideo.modules.player.attachable.PlayerStateListener;
import com.tencent.firevideo.modules.player.attachable.listener.PlayerEventListeners;
import com.tencent.firevideo.modules.player.attachable.player.AbstractAttachablePlayer;
import com.tencent.firevideo.modules.player.attachable.player.YooLivePlayer;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.LiveProcessInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.YooLiveInfo;
import com.tencent.qqlive.action.lifecycle.PopupCallback;

import java.util.Map;

/**
 * Desc : 直播间的逻辑协调器。
 */
public class LiveCoordinator implements LiveAttachable, YooLiveManager.YooLiveListener, PopupCallback, PlayableCheck {

    /**
     * Nulled in detach(); after release() jumpToEndAction does nothing.
     */
    private Context context;
    /**
     * Room id, used for the detail load and as the key of the shared player holder in
     * syncPlayerState.
     */
    private String pid;

    protected Host host;
    protected YooLiveManager presenter;
    protected YooLivePlayer playerFragment;

    /**
     * Key 1 holds the room's share item, and keys 2 and 3 both hold the process share item; the
     * map is refilled on each successful detail load.
     */
    protected SparseArray<ShareItem> shareItems = new SparseArray<>();
    protected LiveDetailInfo liveInfo;
    protected LiveProcessInfo liveProcessInfo;
    /**
     * Highest status accepted so far, starting at 0; dispatchLiveStatus only lets it grow.
     */
    protected int liveStatus = 0;

    /**
     * Last request posted to the player, from either the detail load or a poll.
     */
    private LiveRoomInfo playerRequest;
    private PlayerInfo playerInfo;
    /**
     * Set from the current Yoo's end action when that action has a URL; a later result without one
     * leaves the old value in place.
     */
    private Action endAction;

    /**
     * Popup show and close are forwarded to the player; they are ignored before a player exists.
     */
    @Override
    public void onPopupShow(Fragment fragment) {
        if (playerFragment != null) {
            playerFragment.onPopupShow();
        }
    }

    @Override
    public void onPopupClose(Fragment fragment) {
        if (playerFragment != null) {
            playerFragment.onPopupClose();
        }
    }

    /**
     * Each poll tick rebinds this coordinator with LiveCallbacks.
     */
    @Override
    public void onPollTick() {
        LiveCallbacks.bindListener(this);
    }

    /**
     * Implemented by the fragment that owns the coordinator: it builds the player, shows load
     * results through onVisibilityChanged, and takes full-screen changes.
     */
    public interface Host extends FullScreenListener {
        void onPrepare();

        void onRelease();

        YooLivePlayer createPlayer(String pid);

        void onVisibilityChanged(boolean visible, int errorCode);

        @Override
        void setFullScreenModel(boolean fullScreen);
    }

    /**
     * The manager is created and listened to here, but nothing loads until start().
     */
    public LiveCoordinator(Context context, @NonNull String pid, @NonNull Host host) {
        this.context = context;
        this.pid = pid;
        this.host = host;

        this.presenter = new YooLiveManager();
        this.presenter.setListener(this);
    }

    /**
     * LiveFragment calls this again for a retry; each call asks the manager to load details for
     * the same pid.
     */
    public void start() {
        presenter.loadLiveData(pid);
    }

    /**
     * Clears the manager's listener first, then releases the manager, then detaches the player and
     * context.
     */
    public void release() {
        if (presenter != null) {
            presenter.setListener((YooLiveManager.YooLiveListener) null);
            presenter.release();
        }
        detach();
    }

    /**
     * Only "liveEnd" is handled. It creates the player if none exists yet, with no poster, then
     * posts an "ending/ending?" route with jumpData appended; for example, jumpData "a=1" gives
     * "ending/ending?a=1". Other types are ignored.
     */
    public void onLiveAction(String actionType, String jumpData) {
        switch (actionType) {
            case "liveEnd":
                ensureFragment(null);
                LogUtils.logDebugFormat("LiveCoordinator", "doSecondPageJump: jumpData = %s", jumpData);
                playerFragment.postLiveVn("ending/ending?" + jumpData);
                break;
        }
    }

    /**
     * Pauses the player for the page; nothing happens before a player exists.
     */
    public void onHidden() {
        notifyFragment(PlayerStateListener::onPagePause);
    }

    /**
     * Existence is checked before acquiring, so a holder created by the acquire counts as new. A
     * new or unprepared holder restarts playback at 0 with page pause cleared; a prepared one is
     * reattached.
     */
    public void onVisible() {
        // With no player yet there is nothing to resume.
        if (playerFragment != null) {
            boolean hasExist = GlobalMediaPlayerOperator.getInstance()
                    .hasPlayerHolder(playerFragment.getVid());
            PureMediaPlayerHolder playerHolder = GlobalMediaPlayerOperator.getInstance()
                    .acquirePlayerHolder(playerFragment.getVid(), false);
            if (!hasExist || !playerHolder.isVideoPrepared()) {
                NullSafe.ifPresent(playerFragment.getPlayerInfoData(), i -> i.setPagePaused(false));
                playerFragment.startPlayback(playerHolder.getMediaPlayer(), 0, false);
            } else {
                playerFragment.setPlayerHost(playerHolder.getMediaPlayer());
                playerFragment.onPageResume();
            }
        }
    }

    /**
     * Reads the liveInfo field, so it must run after that field is set; it is protected so a
     * subclass can build a different PlayerInfo.
     */
    protected PlayerInfo createPlayerInfo(String clientData) {
        return PlayerUtilsFactory.create(liveInfo, clientData);
    }

    @Override
    public void onLiveDetailLoaded(int errorCode, LiveDetailInfo info) {
        // A load counts only with errorCode 0 and a non-empty pid; otherwise the host gets the code
        // as a failure code.
        if (errorCode == 0 && info != null && info.pid != null && info.pid.length() > 0) {
            // liveInfo is assigned first because createPlayerInfo and the lines after it read the
            // field; clearing shareItems drops entries from an earlier load.
            this.liveInfo = info;
            shareItems.clear();
            String clientData = UserActionParamBuilder.create()
                    .area("2")
                    .bigPosition("1")
                    .typeExtra("video_type", "1")
                    .buildClientData();
            this.liveInfo.available = isPlayable();
            this.playerInfo = createPlayerInfo(clientData);
            // Must precede applyShareItems, which reads this field for keys 2 and 3.
            this.liveProcessInfo = this.liveInfo.liveProcessInfo;
            applyShareItems();

            // The host hears of success before the player is created; the player then gets its
            // PlayerInfo, and the end action is captured.
            notifyHost(true, 0);

            ensureFragment(playerInfo.getImageUrl());
            notifyFragment(f -> f.setPlayerInfo(playerInfo));
            dispatchLiveInfo(this.liveInfo.yooLiveInfo);

            // A room request is posted only when the resolved status is not lower than the current
            // one; builder type 0 marks a request built from full details, where poll requests use
            // 1.
            if (dispatchLiveStatus(resolveLiveStatus(liveInfo.liveStatus, liveInfo.yooLiveInfo))) {
                this.playerRequest = new LiveRoomInfo.Builder(0)
                        .withRoomId(liveInfo.pid)
                        .withTimestamp(liveInfo.onlineNumber)
                        .withTitle(liveInfo.dmContentKey)
                        .withExtraKey(liveInfo.title)
                        .withShareItem(liveInfo.shareItem)
                        .withLiveInfo(liveInfo.yooLiveInfo)
                        .withProcessInfo(liveInfo.liveProcessInfo)
                        .withVersion(liveInfo.liveStartTime)
                        .build();
                showPlayer(playerRequest);
            }
        } else {
            // Any non-zero code, or a zero code with missing info or pid, goes to the host as a
            // failure code, so a missing pid is reported with code 0.
            notifyHost(false, errorCode);
        }
    }

    /**
     * A share item is stored only when its shareUrl is non-empty.
     */
    private void applyShareItems() {
        if(liveInfo.shareItem != null && !TextUtils.isEmpty(liveInfo.shareItem.shareUrl)) {
            shareItems.put(1, liveInfo.shareItem);
        }
        if (liveProcessInfo != null && liveProcessInfo.shareItem != null && !TextUtils.isEmpty(liveProcessInfo.shareItem.shareUrl)) {
            shareItems.put(2, liveProcessInfo.shareItem);
            shareItems.put(3, liveProcessInfo.shareItem);
        }
    }

    /**
     * A null info, or a current Yoo without an action URL, keeps the previously stored endAction.
     */
    private void dispatchLiveInfo(YooLiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }
        if (liveInfo.currentYoo != null && CommonHelper.hasActionUrl(liveInfo.currentYoo.endAction)) {
            this.endAction = liveInfo.currentYoo.endAction;
            LogUtils.logDebugFormat("LiveCoordinator", "dispatchLiveInfo: endAction.url = %s",
                    this.endAction == null ? "null action" : this.endAction.url);
        }
    }

    @Override
    public void onLivePollLoaded(int errorCode, LivePollInfo info) {
        // A failed or empty poll is ignored: the host is not told and the status does not change.
        if (errorCode == 0) {
            if (info != null) {
                dispatchLiveInfo(info.yooLiveInfo);
                if (dispatchLiveStatus(resolveLiveStatus(info.liveStatus, info.yooLiveInfo))) {
                    // Poll requests carry only live info and counts. The count map may be null
                    // when refreshTimeOuts is null.
                    this.playerRequest = new LiveRoomInfo.Builder(1)
                            .withLiveInfo(info.yooLiveInfo)
                            .withTimestamp(info.onlineNumber)
                            .withCountMap(buildWatchingCounts(info.refreshTimeOuts))
                            .build();
                    showPlayer(playerRequest);
                }
            }
        }
    }

    /**
     * @param rawStatus 原始的直播状态
     * @param liveInfo  直播间信息
     * @return 存在当前Yoo且yooStatus为3时，返回3。否则，返回原始直播状态
     */
    private int resolveLiveStatus(int rawStatus, YooLiveInfo liveInfo) {
        return (liveInfo != null && liveInfo.currentYoo != null && liveInfo.yooStatus == 3)
                ? 3
                : rawStatus;
    }

    /**
     * Reaches only an existing player; a request made while there is no player is dropped.
     */
    private void showPlayer(@NonNull LiveRoomInfo request) {
        notifyFragment(f -> f.postLiveInfo(request));
    }

    /**
     * Creates the player once; later calls do nothing, and with no host no player is made. The
     * poster URL goes to Host.createPlayer, and setAttachListener routes the player's events back
     * to this coordinator.
     */
    private void ensureFragment(String posterUrl) {
        if (playerFragment != null || host == null) {
            return;
        }
        playerFragment = host.createPlayer(posterUrl);
        playerFragment.setAttachListener(this);
    }

    /**
     * For example, at status 1 an input of 2 starts the timer, sets network mode 2, attaches the
     * holder, posts status 2 and returns true; an input of 1 returns true with no effect; an input
     * of 0 returns false. Status 3 returns early after posting a flag that is true when no end
     * action ran, so the single-argument post is skipped. A code outside 1 to 3 but above the
     * current one is stored and posted with no other step.
     */
    private boolean dispatchLiveStatus(int statusCode) {
        LogUtils.logDebugFormat("LiveCoordinator",
                "dispatchLiveStatus: liveStatus = %d, mLiveStatus = %d", statusCode, liveStatus);
        if (statusCode < liveStatus) {
            return false;
        }

        if (statusCode != liveStatus) {
            liveStatus = statusCode;
            switch (statusCode) {
                case 1:
                    presenter.startTimer();
                    break;
                case 2:
                    presenter.startTimer();
                    // Status 2 also sets network mode 2 and attaches the shared holder for pid.
                    notifyFragment(i -> i.getPlayerInfoData().setNetworkMode(2));
                    syncPlayerState();
                    break;
                case 3:
                    stopPlayer();
                    presenter.stopTimer();
                    // Always false after detach, since context is then null.
                    boolean hasEndAction = jumpToEndAction();
                    notifyFragment(f -> f.postLiveStatus(statusCode, !hasEndAction));
                    return true;
            }

            notifyFragment(f -> f.postLiveStatus(statusCode));
        }
        return true;
    }

    private boolean jumpToEndAction() {
        if (context != null && CommonHelper.hasActionUrl(endAction)) {
            ActionManager.doAction2(endAction, context);
            return true;
        }
        return false;
    }

    /**
     * The holder is acquired once outside the lambda, so it is fetched even when there is no
     * player; the player is attached as prepared only if the holder already is.
     */
    private void syncPlayerState() {
        final PureMediaPlayerHolder holder = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(pid, false);
        notifyFragment(f -> {
            f.setPlayerHost(holder.getMediaPlayer());
            f.attachPlayer(playerInfo, false, holder.isVideoPrepared());
        });
    }

    private void stopPlayer() {
        notifyFragment(VideoPlayer::stop);
    }

    /**
     * The release must come before playerFragment is nulled, because notifyFragment reaches only a
     * non-null player.
     */
    private void detach() {
        notifyFragment(AbstractAttachablePlayer::release);
        playerFragment = null;
        context = null;
    }

    /**
     * Every call to the player goes through here and is skipped when no player exists.
     */
    private void notifyFragment(Consumer<YooLivePlayer> action) {
        NullSafe.ifPresent(playerFragment, action);
    }

    /**
     * Returns null only for a null map; a map without "WatchingUsers" yields an empty array,
     * otherwise key 1 holds that count.
     */
    private SparseIntArray buildWatchingCounts(Map<String, Integer> refreshTimeOuts) {
        if (refreshTimeOuts != null) {
            final SparseIntArray watchingCount = new SparseIntArray();
            putWatchingCount(watchingCount, 1, refreshTimeOuts, "WatchingUsers");
            return watchingCount;
        }
        return null;
    }

    private void putWatchingCount(SparseIntArray watchingCount, int key, Map<String, Integer> refreshTimeOuts, String odKey) {
        NullSafe.ifPresent(refreshTimeOuts.get(odKey), value -> watchingCount.put(key, value));
    }

    /**
     * success true means the details loaded; status is the error code on failure and 0 on success.
     */
    private void notifyHost(boolean success, int status) {
        NullSafe.ifPresent(host, h -> h.onVisibilityChanged(success, status));
    }

    /**
     * A reset is handled as the live ending: it forces status 3, which stops playback and the
     * timer, and has no effect if the status is already 3.
     */
    @Override
    public void onReset() {
        dispatchLiveStatus(3);
    }

    /**
     * These three events go through PlayerEventListeners; the remaining ones go to
     * LiveAttachableDefaults.
     */
    @Override
    public void onPlayerStateChanged(int state, boolean isStartPlay) {
        PlayerEventListeners.dispatchPlayerState(this, state, isStartPlay);
    }

    @Override
    public void onPlayListLoadDataEvent(boolean isSuccess) {
        PlayerEventListeners.onPlayListLoadDataEvent(this, isSuccess);
    }

    @Override
    public void onPlayerError(String s) {
        PlayerEventListeners.dispatchPlayerError(this, s);
    }

    /**
     * Forwarded to LiveAttachableDefaults, whose body is empty, so this and the events below have
     * no effect here.
     */
    @Override
    public void onOneLoopComplete(VideoPlayer videoPlayer) {
        LiveAttachableDefaults.onOneLoopComplete(this, videoPlayer);
    }

    @Override
    public void onPlayerInfoChanged(VideoPlayer videoPlayer, IFirePlayerInfo iFirePlayerInfo) {
        LiveAttachableDefaults.onPlayerInfoChanged(this, videoPlayer, iFirePlayerInfo);
    }

    @Override
    public void onPlayerError(VideoPlayer videoPlayer, PlayerError playerError) {
        LiveAttachableDefaults.onPlayerError(this, videoPlayer, playerError);
    }

    @Override
    public void onPlayCompletion(VideoPlayer videoPlayer, PlayerInfo info) {
        LiveAttachableDefaults.onPlayCompletion(this, videoPlayer, info);
    }

    @Override
    public void onFullScreenRequested(VideoPlayer videoPlayer, boolean isFullScreen, boolean isFromUserClick) {
        LiveAttachableDefaults.onFullScreenRequested(this, videoPlayer, isFullScreen, isFromUserClick);
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        LiveAttachableDefaults.onFullScreenChanged(this, isFullScreen);
    }

    @Override
    public void onVideoPrepared(VideoPlayer videoPlayer) {
        LiveAttachableDefaults.onVideoPrepared(this, videoPlayer);
    }

    @Override
    public void onPlayStart(VideoPlayer videoPlayer, PlayerInfo info) {
        LiveAttachableDefaults.onPlayStart(this, videoPlayer, info);
    }

    @Override
    public void onPlayerDetached(VideoPlayer videoPlayer) {
        LiveAttachableDefaults.onPlayerDetached(this, videoPlayer);
    }

    @Override
    public Object getExtraData2() {
        return LiveAttachableDefaults.getExtraData2(this);
    }

    @Override
    public void onPlayerRecycle() {
        LiveAttachableDefaults.onPlayerRecycle(this);
    }

    @Override
    public void onSingleClick() {
        LiveAttachableDefaults.onSingleClick(this);
    }

    @Override
    public void onFullScreenClick() {
        LiveAttachableDefaults.onFullScreenClick(this);
    }

    /**
     * 是否可播放
     *
     * @return 可否播放
     */
    @Override
    public boolean isPlayable() {
        // Always true, so liveInfo.available is set to true on every successful load.
        return true;
    }
}
