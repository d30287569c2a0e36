/*
 * Television player that lays out its video view itself. updateLayout compares the content aspect
 * ratio with the screen ratio and either fills the player, fits the height or fits the width,
 * centring the view with a margin, and writes the chosen size back into the shared config. A
 * blurred cover is shown behind the video and cancelled once playback starts. Release on
 * ReleaseEvent can be switched off, and a portrait full-screen request switches it back on.
 * Play-list and vid events are forwarded to the listener.
 */
package com.tencent.firevideo.modules.player.attachable.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayerHost;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.ListControllerFactory;
import com.tencent.firevideo.modules.player.event.pageevent.RequestFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayVidEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayListLoadDataEvent;
import com.tencent.firevideo.modules.player.playerui.BlurBackgroundHelper;

import org.greenrobot.eventbus.Subscribe;

public class ManualPlayTelevisionPlayer extends TelevisionPlayer {
    /**
     * Gates onReleaseEvent; cleared only through setReleaseEnabled and set again by a portrait
     * full-screen request.
     */
    private boolean releaseEnabled = true;
    /**
     * Created on the first updateLayout and reused after that; start cancels it only if it exists.
     */
    private BlurBackgroundHelper coverHelper;

    ManualPlayTelevisionPlayer(PlayerLayoutConfig config,
                               VideoPlayerHost host,
                               Context context,
                               String vid) {
        super(config, host, context, vid);
    }

    @NonNull
    @Override
    protected ControllerFactory createControllers() {
        return new ListControllerFactory();
    }

    /**
     * Left empty, so the base lookup of the exposure layout and its height and margin copying do
     * not run.
     */
    @Override
    protected void initPlayer(Context context, PlayerLayoutConfig configData) {

    }

    @Override
    protected void setupVideoView(PlayerLayoutConfig configData, IFirePlayerInfo info) {
        // Always places the view at once.
        updateLayout(configData, true, info);
    }

    public void updateLayout(PlayerLayoutConfig config, boolean playImmediately, IFirePlayerInfo firePlayerInfo) {
        // The config becomes playerConfig, and the branches below write into this same object.
        this.playerConfig = config;
        // For a 1920 by 1080 screen the ratio is about 1.778. A zero screenHeight gives a float
        // infinity or NaN rather than an exception.
        float screenRatio = config.screenWidth * 1.0f / config.screenHeight;
        // Exact float equality, so only an identical ratio takes the full-screen branch.
        if (config.aspectRatio == screenRatio) {
            showFullScreen((View) videoView, playImmediately);
        } else if (config.aspectRatio < 1.7777778f) { // 16:9
            // Fits the height and centres horizontally: on a 1920 by 1080 screen, ratio 1.5 gives
            // width 1620 and margin (1920 - 1620) / 2 = 150. A value of -1 is MATCH_PARENT.
            int width = (int) (this.playerConfig.screenHeight * config.aspectRatio);
            int margin = (config.screenWidth - width) / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, -1);
            layoutParams.leftMargin = margin;
            applyLayoutParams(config, width, -1, 0, margin);
            placeView((View) videoView, layoutParams, playImmediately);
        } else {
            // Fits the width and centres vertically: on a 1920 by 1080 screen, ratio 2.0 gives
            // height 960 and margin (1080 - 960) / 2 = 60.
            int height = (int) (config.screenWidth / config.aspectRatio);
            int margin = (this.playerConfig.screenHeight - height) / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
            layoutParams.topMargin = margin;
            applyLayoutParams(config, -1, height, margin, 0);
            placeView((View) videoView, layoutParams, playImmediately);
        }
        if (coverHelper == null) {
            coverHelper = new BlurBackgroundHelper();
        }
        coverHelper.show(playerView, config.coverUrl, firePlayerInfo);
    }

    private void applyLayoutParams(PlayerLayoutConfig config, int width, int height, int topMargin, int leftMargin) {
        // Both fitted branches mark the config as laid out and full screen; right and bottom
        // margins are not touched.
        config.fullScreen = true;
        config.layoutApplied = true;
        config.width = width;
        config.topMargin = topMargin;
        config.height = height;
        config.leftMargin = leftMargin;
    }

    private void showFullScreen(View videoView, boolean playImmediately) {
        // Only layoutApplied is cleared; fullScreen and the stored sizes keep their earlier
        // values.
        playerConfig.layoutApplied = false;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        placeView(videoView, params, playImmediately);
    }

    private void placeView(View v, RelativeLayout.LayoutParams params, boolean playImmediately) {
        // With playImmediately false the params are dropped, even though the config was already
        // updated.
        if (!playImmediately) return;
        v.setLayoutParams(params);
        // Index 0 puts an unattached video view below the other children; an attached view keeps
        // its parent and position.
        if (v.getParent() == null) playerView.addView(v, 0);
    }

    @Override
    public void start() {
        super.start();
        // The cover is hidden only after the base start has run.
        if (coverHelper != null) {
            coverHelper.cancel();
        }
    }

    @Override
    public UIType getPlayerType() {
        return UIType.ManualPlayTelevision;
    }

    @Override
    public int getPlayMode() {
        // Returns the stored playMode field from the base.
        return playMode;
    }

    @Override
    public void onRequestFullScreenEvent(RequestFullScreenEvent event) {
        if (event.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Set before the base handler runs, so a portrait request always re-enables release.
            releaseEnabled = true;
        }
        super.onRequestFullScreenEvent(event);
        // With playMode 0 nothing is set. Otherwise portrait sets playMode and any other
        // orientation sets mode 0.
        if (playMode == 0) {
            return;
        }
        if (event.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setPlayMode(playMode);
        } else {
            setPlayMode(0);
        }
    }

    /**
     * Setting false makes ReleaseEvent a no-op for this player until it is set again.
     */
    public void setReleaseEnabled(boolean releaseEnabled) {
        this.releaseEnabled = releaseEnabled;
    }

    @Override
    public void onReleaseEvent(ReleaseEvent event) {
        // When release is disabled, the root view stays attached to its parent.
        if (releaseEnabled) {
            super.onReleaseEvent(event);
        }
    }

    @Subscribe
    public void onPlayListLoadDataEvent(PlayListLoadDataEvent event) {
        // Forwards the load direction from the event to the listener; nothing happens without a
        // listener.
        NullSafe.ifPresent(listener,
                listener -> listener.onPlayListLoadDataEvent(event.isForward()));
    }

    @Subscribe
    public void onPlayVidEvent(PlayVidEvent event) {
        // The event's vid is handed to the listener's onPlayerError; nothing happens without a
        // listener.
        NullSafe.ifPresent(listener,
                listener -> listener.onPlayerError(event.getVid()));
    }
}
