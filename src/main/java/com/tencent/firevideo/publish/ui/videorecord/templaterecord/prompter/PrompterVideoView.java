/*
 * Plays the sample clip beside the camera and keeps it in step with recording. PrompterView feeds
 * in the recording position through updatePosition and the record status through
 * onRecordStatusChanged. While not recording, the player is seeked to the recorded position; while
 * recording, it plays muted from there. The player is built only once the TextureView's surface
 * exists, and is released when that surface is destroyed. VideoSwitchTabPlugin selects the clip
 * through updatePlayerVideo.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.utils.toast.ToastUtils;

import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.VideoComposition;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

public class PrompterVideoView extends FrameLayout {

    private TextureView textureView;

    @BindView(R.id.gl)
    VideoAspectRadioFrameLayout flPlayerContent;
    @BindView(R.id.oc)
    ImageView ivPlay;

    private VideoPlayer player;

    private VideoClip videoSource;
    /**
     * Last position given to updatePosition. It is compared with the clip duration to decide
     * whether playback has ended.
     */
    private long playPosition;

    /**
     * Set and cleared by the surface listener; updatePlayerVideo touches the player only while
     * this is true.
     */
    private boolean surfaceReady = false;
    /**
     * True once a non-zero position has been seen. A later zero position counts as a restart and
     * resets the tab plugin.
     */
    private boolean progressStarted = false;

    private VideoSwitchTabPlugin switchTabPlugin;

    /**
     * Last status from onRecordStatusChanged; only 1 counts as recording.
     */
    private int recordStatus;

    public PrompterVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ig, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setupPrompter(PrompterView.PrompterInfo info) {
        // Fixes the player frame at 9:16 before the texture view is added to it.
        flPlayerContent.setAspectRatio(9f/16f);
        createTextureView();
        // Must run before any status change or restart, because stopPlayback and updatePosition
        // use the plugin created here.
        switchTabPlugin = new VideoSwitchTabPlugin(this, info, this::updatePlayerVideo);
    }

    public void createTextureView() {
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(surfaceListener);
        flPlayerContent.addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void updatePosition(long position) {
        // The positions 0, 500, 900, 0 give: no change, started, started, and then the final zero
        // calls onRecordRestart and clears the flag.
        if (progressStarted && position == 0) {
            switchTabPlugin.onRecordRestart();
            progressStarted = false;
        } else if (position != 0) {
            progressStarted = true;
        }
        playPosition = position;

        // While recording, the player runs on its own, so it is seeked only when idle.
        if (! isRecording()) {
            seekPlayer(playPosition);
        }
    }

    public void onRecordStatusChanged(int status) {
        // Every status change pauses first. Status 2 then stops and resets the tab plugin, hides
        // the play button and returns.
        pause();
        recordStatus = status;

        if (status == 2) {
            stopPlayback();
            return;
        }

        // Recording resumes the sample unless the recorded position is already past the clip end.
        // Any other status restores full volume and shows the play button.
        if (isRecording()) {
            if (! isPlaybackEnded()) {
                startPlayback();
            }
        } else {
            ivPlay.setVisibility(View.VISIBLE);
            if (videoSource != null) {
                videoSource.volume = 1.0F;
            }
            if (player != null) {
                player.updateVolume();
            }
        }
    }

    public void play() {
        // Does nothing once recording has passed the clip end. Otherwise it jumps to the recorded
        // position, but only after recording progress has started.
        if (isPlaybackEnded()) {
            return;
        }

        if (progressStarted) {
            seekPlayer(playPosition);
        }
        if (player != null) {
            ivPlay.setVisibility(View.GONE);
            player.play();
        }
    }

    public void pause() {
        ivPlay.setVisibility(View.VISIBLE);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private boolean isRecording() {
        return recordStatus == 1;
    }

    private void startPlayback() {
        // On the first start of a take, the tab plugin is stopped and reset, and progressStarted
        // is set, so the play call below seeks to playPosition.
        if (! progressStarted) {
            stopPlayback();
            progressStarted = true;
        }

        // mute the sample video while recording
        if (videoSource != null) {
            videoSource.volume = 0.0F;
        }

        if (player != null) {
            // The changed clip volume is pushed to the player before it plays.
            player.updateVolume();
            play();
        }
    }

    private void stopPlayback() {
        switchTabPlugin.stop();
        switchTabPlugin.reset();
        ivPlay.setVisibility(View.GONE);
    }

    private void seekPlayer(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * When the surface becomes available, the last requested clip is applied; this covers clips
     * chosen before the surface existed. When the surface is destroyed, the player is released, so
     * a new one is built on the next surface. Returning true lets the TextureView release the
     * SurfaceTexture.
     */
    private final SurfaceTextureListener surfaceListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceReady = true;
            updatePlayerVideo(videoSource);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceReady = false;
            if (player != null) {
                player.release();
                player = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private void updatePlayerVideo(VideoClip videoSource) {
        PrompterVideoView.this.videoSource = videoSource;
        // Before the surface exists, only the clip is stored, and the surface callback applies it
        // later. On first use the player is created; on every call it then gets a fresh one-clip
        // composition and is rewound to 0.
        if (surfaceReady) {
            pause();
            if (player == null) {
                preparePlayer(videoSource);
            }
            VideoComposition sourceList = new VideoComposition(new VideoClip[] {videoSource}, "" + toString() + "-updatePlayerVideo");
            player.setComposition(sourceList);
            player.seekTo(0);
        }
    }

    private void preparePlayer(VideoClip videoSource) {
        VideoComposition sourceList = new VideoComposition(new VideoClip[] {videoSource}, "" + toString() + "-preparePlayer");
        // Wraps the texture view's current SurfaceTexture, so this must run only while
        // surfaceReady is true.
        player = new VideoPlayer(new Surface(textureView.getSurfaceTexture()), sourceList, 1);
        player.setPlayerListener(playerListener);
    }

    private final IPlayer.PlayerListener playerListener = new IPlayer.PlayerListener() {
        @Override
        public void onStatusChanged(IPlayer.PlayerStatus playerStatus) {
            // When the clip finishes or stops, the player is paused and parked at the recorded
            // position, so the frame matches the take, and the play button shows again.
            if (playerStatus == IPlayer.PlayerStatus.FINISHED || playerStatus == IPlayer.PlayerStatus.STOPPED) {
                player.pause();
                seekPlayer(playPosition);
                ivPlay.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onProgress(long l) {
            Log.d("VideoRecordPresenter", "player -" + l);
        }
    };

    private boolean isPlaybackEnded() {
        // The comparison is strict, so a position equal to the duration still counts as playable.
        // A clip must already be set.
        return playPosition > videoSource.getDuration();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks ancestors, so the player pauses when any parent is hidden as well.
        if (!isShown()) {
            pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (! hasWindowFocus) {
            pause();
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        pause();
        return super.onSaveInstanceState();
    }

    @OnClick(R.id.gl)
    public void onFlPlayerContentClicked() {
        // Tapping the frame pauses playback, but only outside recording.
        if (! isRecording()) {
            pause();
        }
    }

    @OnClick(R.id.oc)
    public void onIvPlayClicked() {
        // Past the clip end, a toast says the sample has finished and that the current segment
        // must be deleted to shoot it again; otherwise playback resumes.
        if (isPlaybackEnded()) {
            ToastUtils.showToast("范例视频已播放结束，需重新跟拍请删除当前片段");
        } else {
            play();
        }
    }
}
