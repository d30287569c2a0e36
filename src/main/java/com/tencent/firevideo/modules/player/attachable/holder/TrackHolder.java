/*
 * Holder for the Track UI type that stores progress updates from the shared PlayerProgressNotifier
 * as a pending seek and applies it the next time playback resumes. The holder registers with the
 * notifier in its constructor and unregisters in releasePlayer. Between those calls,
 * onProgressUpdate and resumePlay share the two pending-seek fields.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.modules.player.PlayerProgressNotifier;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

public class TrackHolder extends BasePlayerHolder implements PlayerProgressNotifier.ProgressListener {
    /**
     * Set by a matching update and cleared once resumePlay applies the seek, so each stored
     * position is applied at most once.
     */
    private boolean hasPendingSeek;
    private long pendingSeekPosition;

    TrackHolder(VideoPlayerHost videoPlayerHost, PlayerViewFinder viewFinder,
                PlayerConfig playerConfig, Context context, String key) {
        super(videoPlayerHost, viewFinder, playerConfig.getLayoutConfig(), context, key);
        player.setCornerRadius((int) playerConfig.getCornerRadius());
        PlayerProgressNotifier.getInstance().addListener(this);
    }

    @Override
    public UIType createUiType() {
        return UIType.Track;
    }

    @Override
    public void resumePlay() {
        // The seek runs after the base resume. A later update overwrites the pending position, so
        // only the last one before a resume applies.
        super.resumePlay();
        if (hasPendingSeek) {
            player.setPosition(pendingSeekPosition);
            hasPendingSeek = false;
            pendingSeekPosition = 0;
        }
    }

    @Override
    public void onProgressUpdate(String key, long progress) {
        String playKeyOrEmpty = getPlayKeyOrEmpty();
        // Key must be non-empty and equal getPlayKeyOrEmpty, and progress must not be -1. A
        // progress of -2 stores 0, so ("k", -2) stores 0 and ("k", 3000) stores 3000.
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
