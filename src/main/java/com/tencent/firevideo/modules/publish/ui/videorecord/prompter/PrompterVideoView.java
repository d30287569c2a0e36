/*
 * Plays an example clip beside the recording and ties its playback position to how much has been
 * recorded. applyPrompter stores the clip and puts a TextureView into the player frame. Once that
 * texture's surface is available, the surface listener creates the VideoPlayer and loads the clip,
 * and destroying the surface releases the player. Record duration, state and clip events arrive on
 * the main thread through the global event bus and move recordProgressUs, which play2 and seekTo2
 * use so the clip continues where recording stands. The play button is shown whenever playback
 * pauses or stops and hidden while playing.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.prompter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsChangeEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordDurationEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordStateEvent;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.VideoSource;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

public class PrompterVideoView extends RelativeLayout {

    @BindView(R.id.hz)
    VideoAspectRadioFrameLayout flPlayerContent;

    @BindView(R.id.ah8)
    ImageView ivPlay;

    @BindView(R.id.ah9)
    TextView tvExample916;

    private boolean showExample;//展示示例视频

    /**
     * Last state code from RecordStateEvent; taps on the player frame pause playback only while it
     * is 101.
     */
    private int recordState = 101;
    /**
     * True only between texture availability and texture destruction; the player exists only while
     * this is set.
     */
    private boolean surfaceReady = false;
    /**
     * Set after a volume change on clipVideo so that the next play2 calls resumePlayback once
     * before starting.
     */
    private boolean volumeChangePending;
    /**
     * Once set, play2 first seeks to recordProgressUs; a reset clips event clears it.
     */
    private boolean recordStarted = false;// 是否开始过录制
    private long recordProgressUs;//录制时间戳
    private long clipDurationUs;//当前预览视频时长
    private long playerPosition;//当前预览视频位置

    //示例视频引用
    @Nullable
    private VideoClip clipVideo;

    @Nullable
    private VideoPlayer player;

    /**
     * onProgress caches the position for resume(), and status changes drive the play button.
     */
    private final IPlayer.PlayerListener playerListener = new IPlayer.PlayerListener() {
        @Override
        public void onProgress(long l) {
            playerPosition = l;
        }

        @Override
        public void onStatusChanged(IPlayer.PlayerStatus playerStatus) {
            // When the clip finishes or stops, playback rewinds to the recorded position so that
            // the next play continues from there.
            if (playerStatus == IPlayer.PlayerStatus.FINISHED || playerStatus == IPlayer.PlayerStatus.STOPPED) {
                player.pause();
                seekTo2(recordProgressUs);
                ivPlay.setVisibility(VISIBLE);
            }

            if (playerStatus == IPlayer.PlayerStatus.PAUSED) {
                ivPlay.setVisibility(VISIBLE);
            }

            if (playerStatus == IPlayer.PlayerStatus.PLAYING) {
                ivPlay.setVisibility(GONE);//播放时按钮不显示
            }
            RecordLog.log("PrompterVideoView", "onStatusChanged() called with: status = [" + playerStatus + "]");
        }
    };

    @NonNull
    private final TextureView textureView;

    public PrompterVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The TextureView is not in any layout yet; applyPrompter adds it, and its surface
        // callbacks can only begin after that.
        inflate(context, R.layout.ln, this);
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new PreviewSurfaceListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Registration here pairs with the unregister on detach; registerEvents and
        // unregisterEvents toggle it in between.
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GlobalEventBus.unregister(this);
    }

    public void applyPrompter(PrompterView.PrompterInfo info){
        // Runs before the TextureView is added, so while no surface exists the clip is only cached
        // for onSurfaceTextureAvailable.
        updatePlayerVideo2(info.example);

        //更新UI
        boolean isPortrait = info.isPortrait;
        if(isPortrait){
            // 0.5625 is 9/16 (width over height) for portrait; the 1.7777778 below is 16/9.
            flPlayerContent.setAspectRatio(0.5625F);
            setRotation(0);
            tvExample916.setBackgroundColor(Color.parseColor("#64000000"));
        }else {
            flPlayerContent.setAspectRatio(1.7777778F);
            setRotation(90);
            tvExample916.setBackground(null);
        }
        // Removing first matters because adding a view that already has this parent would throw
        // when applyPrompter runs again.
        flPlayerContent.removeAllViews();
        flPlayerContent.addView(textureView,-1,-1);

        // Copied from recordingEnabled; startRecording uses it to decide whether the clip keeps
        // its sound.
        showExample = info.recordingEnabled;
    }

    public void unregisterEvents(){
        GlobalEventBus.unregister(this);
    }

    public void registerEvents(){
        GlobalEventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordDurationUpdate(RecordDurationEvent event) {
        setRecordProgressUs(event.getDuration());
    }

    /**
     * Converts milliseconds to the microseconds clipDurationUs uses, e.g. 2500 ms becomes
     * 2,500,000 µs.
     */
    private void setRecordProgressUs(long durationMs) {
        //转为微秒
        recordProgressUs = durationMs * 1000;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStateChange(RecordStateEvent event) {
        RecordLog.log("PrompterVideoView", "onRecordStateChange() called with: event = [" + event + "]");
        // Every state change pauses first; 102 then plays through startRecording, 101 restores the
        // volume and shows the play button, and 103 only hides the button.
        pause2();
        recordState = event.getState();
        switch (recordState) {
            case 102:
                startRecording();
                break;
            case 101:
                stopRecording();
                break;
            case 103:
                switchToRecordView();
                break;
        }
    }

    private void startRecording() {//开始录制
        // Once recording has passed the clip's end there is no example left to play alongside it.
        if (isProgressBeyondClip()) {
            return;
        }
        RecordLog.log("PrompterVideoView", "onStartRecord() called");
        switchToRecordView();
        recordStarted = true;
        // The clip is muted only when showExample is false; the volume is set on the clip object,
        // and resumeIfPending acts on it in the following play2.
        if (clipVideo != null && !showExample) {
            clipVideo.volume = 0;//开启mute效果
            volumeChangePending = true;
        }
        play2();
    }

    private void switchToRecordView() {
        RecordLog.log("PrompterVideoView", "switchToRecordModeView() called");
        ivPlay.setVisibility(GONE);
    }

    private void stopRecording() {// 暂停录制
        RecordLog.log("PrompterVideoView", "onStopRecord() called");
        ivPlay.setVisibility(VISIBLE);
        if (clipVideo != null) {
            clipVideo.volume = 1;//解除mute效果
            volumeChangePending = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordClipsChange(RecordClipsChangeEvent event) {
        RecordLog.log("PrompterVideoView", "onRecordClipsChange() called with: event = [" + event + "]");
        setRecordProgressUs(event.getClipDuration());
        // A reset clears recordStarted, so play2 stops seeking to the recorded position; the seek
        // below still follows the new duration.
        if (event.isReset()) {
            recordStarted = false;
        }
        seekTo2(recordProgressUs);
    }

    /*---------------------------------------------播放命令------------------------------------------*/



    public void play2() {
        RecordLog.log("PrompterVideoView", "play() called");
        // Progress exactly equal to the duration still plays; seekTo2 then clamps the position
        // just inside the clip.
        if (isProgressBeyondClip()) {
            return;
        }
        resumeIfPending();
        if (recordStarted) {
            seekTo2(recordProgressUs);
        }
        if (player != null) {
            ivPlay.setVisibility(GONE);
            player.start();
        }
    }

    private void resumeIfPending() {
        if (volumeChangePending && player != null) {
            volumeChangePending = false;
            player.resumePlayback();
        }
    }

    public void pause2() {
        RecordLog.log("PrompterVideoView", "pause() called");
        ivPlay.setVisibility(VISIBLE);

        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void seekTo2(long recordProgressUs) {
        RecordLog.log("PrompterVideoView", "seekTo() called with: recordProgressUs = [" + recordProgressUs + "]");
        if (player != null) {
            // The clamp keeps the seek inside the clip: with a 5,000,000 µs clip and 6,000,000 µs
            // recorded, it seeks to 4,999,990.
            if (recordProgressUs >= clipDurationUs) {
                recordProgressUs = clipDurationUs - 10;
            }
            player.seekTo(recordProgressUs);
        }
    }

    private void updatePlayerVideo2(VideoClip newClip) {
        if (newClip != null) {
            RecordLog.log("PrompterVideoView", "updatePlayerVideo() called with: clipVideo = [" + newClip + "]");
            clipVideo = newClip;
            clipDurationUs = newClip.getDurationUs();

            if (surfaceReady) {
                pause2();

                // preparePlayer2 already gives a new player this clip; the source is set again
                // below in either case, and the seek restarts from 0.
                if (player == null) {
                    preparePlayer2(clipVideo);
                }
                VideoSource vs = new VideoSource(new VideoClip[]{newClip}, this + "-updatePlayerVideo");
                player.setSource(vs);
                player.seekTo(0);
            }
        }
    }

    private void preparePlayer2(VideoClip clipVideo) {
        RecordLog.log("PrompterVideoView", "preparePlayer() called with: videoClip = [" + clipVideo + "]");

        VideoSource vs = new VideoSource(new VideoClip[]{clipVideo}, this + "-preparePlayer");

        // Needs the texture's SurfaceTexture, which exists only once surfaceReady is set, which is
        // why updatePlayerVideo2 checks that flag first.
        player = new VideoPlayer(new Surface(textureView.getSurfaceTexture()), vs, 1);
        player.init(getContext(), true);

        player.addListener(playerListener);
    }

    private boolean isProgressBeyondClip() {
        return recordProgressUs > clipDurationUs;
    }

    /**
     * Only seeks to the position last reported by onProgress; it does not start playback.
     */
    public void resume() {
        RecordLog.log("PrompterVideoView", "onResume() called" + " playerPosition = "+playerPosition + ", currentClipVideoDurationUs = " + clipDurationUs);
        seekTo2(playerPosition);
    }

    public void pausePlayback() {
        pause2();
    }

    private class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // With no cached clip the player is not built and surfaceReady stays false, so a later
            // applyPrompter only caches its clip.
            if (clipVideo != null) {
                surfaceReady = true;
                updatePlayerVideo2(clipVideo);
            } else {
                RecordLog.warn("PrompterVideoView", "onSurfaceTextureAvailable: 此时cacheClipVideo为空！无法填装播放内容！");
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player draws on this surface, so it is released and nulled here; the next
            // available surface builds a new one.
            surfaceReady = false;
            if (player != null) {
                player.release();
                player = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    @OnClick(R.id.hz)
    public void onFlPlayerContentClicked() {
        // A tap on the frame pauses playback only in state 101 and does nothing in other states.
        if (recordState == 101) {//点击暂停播放
            pause2();
        }
    }

    @OnClick(R.id.ah8)
    public void onIvPlayClicked() {
        if (!isProgressBeyondClip()) {
            play2();
        }
    }
}
