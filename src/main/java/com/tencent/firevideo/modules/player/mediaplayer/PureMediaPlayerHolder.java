/*
 * Wraps one SDK media player, behind the VideoPlayerHost interface, together with a prepared flag
 * the pool and operator consult. The holder registers itself as the player's prepared and
 * completion listener, so the flag turns true when the SDK reports the video prepared and false on
 * completion, and the pool and operator also set or clear it. Replacing the player detaches the
 * old one at once and stops and releases it on a background thread. The player may be null when
 * the SDK factory is unavailable and failures are not set to throw, so the methods that touch it
 * check for null.
 */
package com.tencent.firevideo.modules.player.mediaplayer;

import android.content.Context;

import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.player.PlayerProxy;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.utils.ThreadManager;

public class PureMediaPlayerHolder implements ITVKMediaPlayer.OnCompletionListener, ITVKMediaPlayer.OnVideoPreparedListener {
    private VideoPlayerHost player;
    private boolean videoPrepared = false;
    private Context context;
    private boolean throwOnFailure;

    /**
     * Package-private, so holders come from the pool; the player is built and wired to this holder
     * immediately.
     */
    PureMediaPlayerHolder(Context context, boolean throwOnFailure) {
        this.context = context;
        this.throwOnFailure = throwOnFailure;
        createMediaPlayer();
        requestFocus();
    }

    /**
     * Resets the listener set for a new user: the holder stays on prepared and completion, while
     * the other listeners, the video id and the callback are cleared.
     */
    public void requestFocus() {
        if (player != null) {
            LogUtils.logInfoFormat("PureMediaPlayerHolder", "requestFocus");
            player.setOnVideoPreparingListener(null);
            player.setOnVideoPreparedListener(this);
            player.setOnInfoListener(null);
            player.setOnNetVideoInfoListener(null);
            player.setOnErrorListener(null);
            player.setOnCompletionListener(this);
            player.setOnSeekCompleteListener(null);
            player.setVideoId(null);
            player.setCallback(null);
        }
    }

    /**
     * Clears every listener, the holder's own included, so the old player reports nothing back
     * after it is replaced.
     */
    private void releasePlayerListeners(VideoPlayerHost player) {
        if (player != null) {
            player.setOnVideoPreparingListener(null);
            player.setOnVideoPreparedListener(null);
            player.setOnInfoListener(null);
            player.setOnNetVideoInfoListener(null);
            player.setOnErrorListener(null);
            player.setOnCompletionListener(null);
            player.setOnSeekCompleteListener(null);
            player.setVideoId(null);
            player.prepare();
            player.setCallback(null);
        }
    }

    private void clearVideoView(VideoPlayerHost player) {
        if (player != null) {
            player.updatePlayerVideoView(null);
        }
    }

    void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Detaching runs on the calling thread before stop and release are queued, so callbacks from
     * the old player no longer reach this holder while it shuts down in the background.
     */
    void createMediaPlayer() {
        LogUtils.logInfoFormat("PureMediaPlayerHolder", "createMediaPlayer");
        final VideoPlayerHost oldPlayer = player;
        player = null;
        clearVideoView(oldPlayer);
        releasePlayerListeners(oldPlayer);

        // 旧播放器在后台线程停止并释放
        ThreadManager.getInstance().execTask(() -> {
            if (oldPlayer != null) {
                LogUtils.logDebugFormat("PureMediaPlayerHolder", "releasePlayer=%s", Integer.valueOf(oldPlayer.hashCode()));
                oldPlayer.stop();
                oldPlayer.release();
            }
        });

        // A new player has loaded nothing, so the flag restarts at false even before creation
        // succeeds.
        videoPrepared = false;

        // A null factory leaves player null unless throwOnFailure is set, in which case this
        // throws after the old player has already been detached and queued for release.
        ITVKProxyFactory proxyFactory = TVKSDKMgr.getProxyFactory();
        if (proxyFactory != null) {
            LogUtils.logInfoFormat("PureMediaPlayerHolder", "createTvkMediaPlayer success");
            player = new PlayerProxy(proxyFactory.createMediaPlayer(context, null));
        } else {
            if (throwOnFailure) {
                throw new RuntimeException("createTvkMediaPlayer failure!");
            }
            LogUtils.logInfoFormat("PureMediaPlayerHolder", "createTvkMediaPlayer failure!");
        }
    }

    @Override
    public void onVideoPrepared(ITVKMediaPlayer player) {
        this.videoPrepared = true;
    }

    public VideoPlayerHost getMediaPlayer() {
        return player;
    }

    public boolean isVideoPrepared() {
        return videoPrepared;
    }

    void setVideoPrepared(boolean videoPrepared) {
        this.videoPrepared = videoPrepared;
    }

    void clearPrepared() {
        this.videoPrepared = false;
    }

    /**
     * Same effect as clearPrepared; the operator's markPlayerHolderCompleted calls this one.
     */
    void clearCompleted() {
        this.videoPrepared = false;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Completion counts as unprepared, so the next acquire of this holder builds a fresh player.
     */
    @Override
    public void onCompletion(ITVKMediaPlayer player) {
        this.videoPrepared = false;
    }
}
