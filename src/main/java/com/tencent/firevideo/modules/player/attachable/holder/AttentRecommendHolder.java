/*
 * Holder for the AttentRecommend UI type that applies progress updates from the shared
 * PlayerProgressNotifier as seeks right away, instead of holding them until playback resumes. The
 * constructor sets up the player from the PlayerConfig and registers the holder with the notifier.
 * releasePlayer removes that registration after the base release steps.
 */
package com.tencent.firevideo.modules.player.attachable.holder;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.firevideo.modules.player.PlayerProgressNotifier;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.PlayerViewFinder;

public class AttentRecommendHolder extends BasePlayerHolder implements PlayerProgressNotifier.ProgressListener{

    public AttentRecommendHolder(VideoPlayerHost videoPlayerHost, PlayerViewFinder viewFinder,
                                 PlayerConfig playerConfig, Context context, String key) {

        super(videoPlayerHost, viewFinder, playerConfig.getLayoutConfig(), context, key);
        player.setLoop(playerConfig.isAutoPlay());
        player.setMuted(playerConfig.isPreload());
        player.setCornerRadii((int) playerConfig.getCornerRadius(), 3);
        PlayerProgressNotifier.getInstance().addListener(this);
    }

    @Override
    public UIType createUiType() {
        return UIType.AttentRecommend;
    }
    @Override
    public void onProgressUpdate(String key, long progress) {
        String playKeyOrEmpty = getPlayKeyOrEmpty();
        // An update applies only when its key is non-empty, its key equals getPlayKeyOrEmpty, and
        // its progress is not -1. A progress of -2 becomes position 0, so ("k", -2) seeks to 0 and
        // ("k", 1500) seeks to 1500.
        if (!TextUtils.isEmpty(key) && key.equals(playKeyOrEmpty) && progress != -1) {
            long pendingSeekPosition = (progress == -2) ? 0 : progress;
            player.setPosition(pendingSeekPosition);
        }
    }

    @Override
    public void releasePlayer() {
        super.releasePlayer();
        PlayerProgressNotifier.getInstance().removeListener(this);
    }

}
