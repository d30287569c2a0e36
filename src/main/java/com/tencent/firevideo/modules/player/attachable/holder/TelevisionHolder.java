package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerProgressNotifier;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

public class TelevisionHolder extends BasePlayerHolder implements PlayerProgressNotifier.ProgressListener {
    /**
     * -1 means no start position is saved for onVideoPrepared to restore.
     */
    private long lastSeekPosition = -1;
    private boolean hasPendingSeek;
    private long pendingSeekPosition;

    TelevisionHolder(VideoPlayerHost videoPlayerHost, PlayerViewFinder viewFinder,
                     PlayerConfig playerConfig, Context context, String key) {
        super(videoPlayerHost, viewFinder, playerConfig.getLayoutConfig(), context, key);
        player.setCornerRadius((int) playerConfig.getCornerRadius());
        // The holder stays registered with the notifier singleton until releasePlayer removes it.
        PlayerProgressNotifier.getInstance().addListener(this);
    }

    @Override
    public UIType createUiType() {
        return UIType.Television;
    }

    @Override
    public void resumePlay() {
        boolean reset = false;
        IFirePlayerInfo info = getPlayerInfo();
        // A pending seek is consumed on this resume whether or not it is applied.
        if (hasPendingSeek) {
            // Nothing is applied while the completion board is shown; the pending seek is still dropped.
            if (!info.isCompletionShown()) {
                // With the media opened, the player resumes and is then moved to the pending
                // position.
                if (info.isMediaOpened()) {
                    super.resumePlay();
                    player.setPosition(pendingSeekPosition);
                    reset = true;
                } else {
                    // Otherwise the start position is swapped for the pending one before resuming,
                    // and the saved value is put back in onVideoPrepared.
                    PlayerInfo playerInfo = player.getPlayerInfo();
                    if (playerInfo != null) {
                        // keep the original start position, restored in onVideoPrepared()
                        lastSeekPosition = playerInfo.getStartPosition();
                        playerInfo.setStartPosition(pendingSeekPosition);
                        super.resumePlay();
                        reset = true;
                    }
                }
            }
            hasPendingSeek = false;
            pendingSeekPosition = 0;
        }
        // Plain resume when no seek was applied, so resume happens exactly once.
        if (!reset) {
            super.resumePlay();
        }
    }

    @Override
    public void onVideoPrepared(VideoPlayer videoPlayer) {
        super.onVideoPrepared(videoPlayer);
        PlayerInfo playerInfo = player.getPlayerInfo();
        // Restores the start position only once per saved value, then clears the sentinel.
        if (playerInfo != null && lastSeekPosition >= 0) {
            playerInfo.setStartPosition(lastSeekPosition);
            lastSeekPosition = -1;
        }
    }

    @Override
    public void onProgressUpdate(String key, long progress) {
        String playKeyOrEmpty = getPlayKeyOrEmpty();
        // Only updates whose key matches the current title are used. -1 is ignored and -2 maps to
        // 0; for example, 5000 is kept as 5000 and -2 becomes 0.
        if (!TextUtils.isEmpty(key) && key.equals(playKeyOrEmpty) && progress != -1) {
            pendingSeekPosition = (progress == -2) ? 0 : progress;
            hasPendingSeek = true;
        }
    }

    @Override
    public void releasePlayer() {
        super.releasePlayer();
        PlayerProgressNotifier.getInstance().removeListener(this);
    }
}
