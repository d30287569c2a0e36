/*
 * Owns the single detail-page player and connects it to the page through PlayerCallback. playVideo
 * builds a PlayerInfo from the item's current board and restores any stored start position. It
 * then creates the player on first use or hands the new info to the existing one; a call with the
 * board object already playing is ignored. Player callbacks flow back in. Progress updates write
 * the buffered position into PlayProgressStore under the page's current data and post a
 * PlayProgressRange event, while completion and a finished loop reset that entry to -1. The
 * lifecycle methods act only once a player exists.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailEventBus;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailView;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.PlayItem;
import com.tencent.firevideo.modules.bottompage.videodetail.playerdata.PlayProgressRange;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerControlListener;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo.PlayerExtra;
import com.tencent.firevideo.modules.player.PlayerStateListenerUtils;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.VideoDetailPlayer;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.container.ReadyChecker;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdatePreviousNextButton;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.mediaplayer.SingleVideoPreloadManager;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.Map;

public class VideoDetailPlayerManager implements ReadyChecker, PlayerControlListener {

    private Context context;
    private PlayerCallback listener;
    private PlayerView playerView;
    private VideoDetailPlayer player;
    /**
     * Assigned only in the constructor, so it is non-null for the manager's lifetime.
     */
    private PlayProgressStore progressStore;
    /**
     * Rebuilt by each playVideo that passes the board checks and reused by refreshPlayer, so
     * refreshPlayer before any playVideo builds its info with null client data.
     */
    private String clientData;
    /**
     * Receives onBackPressed when the player is detached.
     */
    private ReadyChecker parentListener;
    private String actionUrl;

    public VideoDetailPlayerManager(Context context, PlayerCallback listener, PlayerView playerView, ReadyChecker parentListener) {
        this.context = context;
        this.listener = listener;
        this.playerView = playerView;
        this.parentListener = parentListener;
        initProgressStore();
    }

    private void initProgressStore() {
        progressStore = new PlayProgressStore();
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void playVideo(PlayItem item, String source, VideoDetailView videoDetailView) {
        if (item == null) {
            return;
        }

        TelevisionBoard currentBoard = item.currentBoard;
        if (currentBoard == null) {
            return;
        }

        // This is a reference comparison: only the same board instance is skipped, while an equal
        // but distinct instance is loaded again.
        if (player != null && PlayerUtils.getTelevisionBoard(player.getPlayerInfo()) == currentBoard) {
            return;
        }

        clientData = UserActionParamBuilder.create()
                .smallPosition("4")
                .typeExtra("video_type", "1")
                .buildClientData();
        PlayerInfo playerInfo = PlayerUtilsFactory.create(currentBoard, clientData);

        // Runs before the null check below; bindDetailInfo itself returns when the info is null.
        bindDetailInfo(playerInfo, item);

        if (playerInfo != null && context != null) {
            // A value of -1 means nothing is stored, or completion reset it, so no start position
            // is set.
            long position = progressStore.getProgress(currentBoard);
            if (position != -1) {
                playerInfo.setStartPosition(position);
            }

            PlayerExtra extra = playerInfo.getExtra();
            if (extra != null) {
                extra.fromVideoDetail = true;
            }

            PlayerLayoutConfig layoutConfig = new PlayerLayoutConfig();
            layoutConfig.aspectRatio = PlayerUtils.getStreamRatio(playerInfo);
            layoutConfig.coverUrl = PlayerUtils.getPosterUrl(playerInfo);
            layoutConfig.bottomMargin = calcPlayerHeight();

            // Only the first successful call creates the player and registers this manager as its
            // callback; later calls reuse it through the player's own playVideo.
            if (player == null) {
                player = new VideoDetailPlayer(context, playerInfo, playerView, layoutConfig);
                player.attachController(videoDetailView);
                player.getPlayerInfoData().putExtra("source", source);
                player.setCallback(this);
                player.getPlayerInfoData().setReleased(true);

                final IFirePlayerInfo info = player.getPlayerInfoData();
                info.setHasPrevious(item.currentFlag);
                info.setHasNext(item.hasNextBoard());
                info.setMultiAudio(item.nextFlag);
                info.putExtra("actionUrl", actionUrl);


                // Bound to its holder, the new player starts the way resumePlayer resumes it.
                player.rebindToHolder();
                player.onPageResume();
            } else {
                player.playVideo(playerInfo, layoutConfig, item.currentFlag, item.hasNextBoard(), item.nextFlag);
            }

            if (listener != null) {
                listener.onVideoChanged(item);
            }

            // Reporting and the exposure event run after every successful build, whether the
            // player was created or reused.
            ReportUtil2.enableView(player.getPlayerRoot());
            ReportUtil2.reportElementParams(player.getPlayerRoot(), (Map) null);

            ExposureReporter2.getInstance().reportExposure(currentBoard);
        }
    }

    /**
     * Replaces the player's info only when the new info is a different object whose display title
     * is non-empty and equal to the current one. The new info's extra is dereferenced without a
     * check.
     */
    public void refreshPlayer(Object data) {
        if (player != null) {
            PlayerInfo playerInfo = PlayerUtilsFactory.create(data, clientData);
            if (playerInfo != null && playerInfo != player.getPlayerInfo()) {
                String title = playerInfo.getDisplayTitle();
                if (!TextUtils.isEmpty(title) && title.equals(player.getPlayerInfo().getDisplayTitle())) {
                    playerInfo.getExtra().fromVideoDetail = true;
                    player.setPlayerInfo(playerInfo);
                }
            }
        }
    }

    /**
     * Subtracts three dimension resources, the third one twice, plus 0.7 dp and 45.7 dp from the
     * screen height. For example, with a 1920 px screen, every resource at 100 px and density 3:
     * 1920 - 100 - 100 - 200 - 2 - 137 = 1381.
     */
    private int calcPlayerHeight() {
        return DisplayUtils.getHeightPixels(FireApplication.getInstance())
                - AppUiUtils.getDimenPixelSize(R.dimen.ir)
                - AppUiUtils.getDimenPixelSize(R.dimen.h4)
                - AppUiUtils.getDimenPixelSize(R.dimen.ca) * 2
                - DensityUtils.dipToPx(FireApplication.getInstance(), 0.7f) - DensityUtils.dipToPx(FireApplication.getInstance(), 45.7f);
    }

    /**
     * Posted to the main thread, and player is read when the task runs, so a prior playVideo must
     * have created it. The flags are set exactly as at creation in playVideo.
     */
    public void updatePlayerInfo(PlayItem item) {
        FireApplication.postToMainThread(() -> {
            IFirePlayerInfo info = player.getPlayerInfoData();
            info.setHasPrevious(item.currentFlag);
            info.setHasNext(item.hasNextBoard());
            info.setMultiAudio(item.nextFlag);

            bindDetailInfo(player.getPlayerInfo(), item);
            player.setTag(new UpdatePreviousNextButton());
        });
    }

    /**
     * Stores the PlayItem in the info's extra so it travels with the player info; a null info or
     * extra is skipped.
     */
    private void bindDetailInfo(PlayerInfo playerInfo, PlayItem item) {
        if (playerInfo == null) {
            return;
        }

        PlayerExtra extra = playerInfo.getExtra();
        if (extra != null) {
            extra.detailItem = item;
        }
    }

    /**
     * This method and the four after it do nothing until playVideo has created the player.
     */
    public void resumePlayer() {
        if (player != null) {
            player.onPageResume();
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    public void suspendPlayer() {
        if (player != null) {
            player.onPagePause();
        }
    }

    /**
     * The start position is the one stored for the page's current data, from getPlayerKey, and is
     * -1 when none is stored.
     */
    public void preloadVideo(Object data) {
        SingleVideoPreloadManager.getInstance().preloadVideo(data, progressStore.getProgress(getPlayerKey()));
    }

    @Override
    public void onFullScreenRequested(VideoPlayer player, boolean isFullScreen, boolean isFromUserClick) {
        if (listener != null) {
            listener.onFullScreenChanged(isFullScreen);
        }
    }

    @Override
    public void onPlayerInfoChanged(VideoPlayer player, IFirePlayerInfo info) {
        NullSafe.ifPresent(info, playerInfo -> {
            NullSafe.ifPresent(progressStore, store -> store.setProgress(getPlayerKey(), info.getBufferedPosition()));
            VideoDetailEventBus.post(new PlayProgressRange(info.getBufferedPosition(), info.getLastPosition()));
        });
    }

    @Override
    public void onPlayCompletion(VideoPlayer player, PlayerInfo info) {
        // Completion, like a finished loop, stores -1 for the current data, so the next
        // playVideo uses no stored start position.
        NullSafe.ifPresent(progressStore, store -> store.resetProgress(getPlayerKey()));
    }

    @Override
    public void onOneLoopComplete(VideoPlayer player) {
        NullSafe.ifPresent(progressStore, store -> store.resetProgress(getPlayerKey()));
    }

    @Override
    public void onPlayerDetached(VideoPlayer player) {
        NullSafe.ifPresent(parentListener, l -> l.onBackPressed());
    }

    @Override
    public boolean onBackPressed() {
        if (player != null) {
            return player.isPrepared();
        }
        return false;
    }

    @Override
    public boolean isPageLocked() {
        if (listener != null) {
            return listener.isPageLocked();
        }
        return false;
    }

    @Override
    public void switchVideo(boolean next, boolean manual) {
        if (listener != null) {
            listener.onSwitchVideo(next);
        }
    }

    @Override
    public void onDisplayHeightChanged(int displayHeight) {
        if (listener != null) {
            listener.onMinHeightChanged(displayHeight);
        }
    }

    @Override
    public void beginLayoutTransition() {
        if (listener != null) {
            listener.beginLayoutTransition();
        }
    }

    @Override
    public void onPlayerError(VideoPlayer player, PlayerError playerError) {
        PlayerStateListenerUtils.onPlayerError(this, player, playerError);
    }

    @Override
    public void onFullScreenChanged(boolean isFull) {
        PlayerStateListenerUtils.onFullScreenChanged(this, isFull);
    }

    @Override
    public void onPlayStart(VideoPlayer player, PlayerInfo info) {
        PlayerStateListenerUtils.onPlayStart(this, player, info);
    }

    @Override
    public void onVideoPrepared(VideoPlayer player) {
        PlayerStateListenerUtils.onVideoPrepared(this, player);
    }

    /**
     * The page's current data is the key for the progress store; without a listener the key is
     * null.
     */
    private Object getPlayerKey() {
        if (listener != null) {
            return listener.getCurrentData();
        }

        return null;
    }

    /**
     * Implemented by the page. It supplies lock state and the current data, and receives video
     * change, height, switch, full-screen and layout transition events.
     */
    public interface PlayerCallback {
        boolean isPageLocked();

        Object getCurrentData();

        void onVideoChanged(PlayItem item);

        void onMinHeightChanged(int minHeight);

        void onSwitchVideo(boolean next);

        void onFullScreenChanged(boolean isFull);

        void beginLayoutTransition();

    }
}
