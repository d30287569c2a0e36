/*
 * Hosts a music editing panel for a composition menu: a waveform for placing the clip, a two-sided
 * slider splitting volume between video and music, and a spinning track thumbnail. initMusic
 * stores the track and its local path, and lays out the waveform once a positive video length is
 * known. If that length is missing, onTemplateLoaded in the callback installed by
 * bindPlayerCallback supplies it later. The same callback moves the waveform and drives the
 * thumbnail spin from playback progress and player status. Button clicks hide the panel and report
 * to OnMenuActionListener, and confirm packages the track and the chosen music volume into a
 * TemplateAudio.
 */
package com.tencent.firevideo.publish.ui.music.view;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.config.DeviceCapability;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.template.model.TemplateAudio;
import com.tencent.firevideo.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.publish.ui.composition.CompositionCallbacks;
import com.tencent.firevideo.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.log.QQLiveLog;

import tv.fenvavex.videocore.play.IPlayer;

public class MusicClipView extends ConstraintLayout implements CompositionMenu {

    /**
     * One listener covers the panel buttons and, through its parent interfaces, the volume slider
     * and the waveform drag; setOnMenuActionListener hands it to all three.
     */
    public interface OnMenuActionListener extends VoiceCoordinateSeekView.OnProportionListener, WaveRenderer.OnMusicMoveListener {
        void onDeleteClick(View view);

        void onResetClick(View view);

        void onRemoveClick(View view);

        void onConfirm(TemplateAudio audio);
    }

    private MusicWaveView waveView;
    private VoiceCoordinateSeekView coordinateSeekView;
    private AutoRotateTXImageView thumbnailView;

    private View resetButton;
    private View removeButton;
    private View confirmButton;

    private TextView deleteLabel;

    private OnMenuActionListener menuListener;

    private VisibilityChangedListener visibilityListener;

    private long videoDuration;
    private long audioDuration;
    private String localPath;
    private MusicInfo musicInfo;
    private boolean waveReady;

    /**
     * Set by onPlayerReady; the remove button pauses it before asking for confirmation.
     */
    private IPlayer player;

    public MusicClipView(Context context) {
        this(context, null);
    }

    public MusicClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        inflate(getContext(), R.layout.dt, this);
        waveView = (MusicWaveView) findViewById(R.id.se);
        deleteLabel = (TextView) findViewById(R.id.sd);
        thumbnailView = (AutoRotateTXImageView) findViewById(R.id.sk);
        resetButton = findViewById(R.id.si);
        removeButton = findViewById(R.id.sj);
        confirmButton = findViewById(R.id.sl);
        coordinateSeekView = (VoiceCoordinateSeekView) findViewById(R.id.sh);
        // Being clickable lets the panel consume touches on its empty areas instead of passing
        // them to views behind it.
        setClickable(true);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        deleteLabel.setOnClickListener(view -> {
            Context context = getContext();
            // The confirm dialog needs an Activity; with any other context only an error is logged
            // and the delete callback never fires.
            if (context instanceof Activity) {
                ConfirmDialog.show((Activity) context, null, "", "", "", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        MusicClipView.this.hideMenu();
                        if (menuListener != null) {
                            menuListener.onDeleteClick(view);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            } else {
                Logger.error("MusicClipView", "弹出'确认删除当前音乐'对话框时context 不是Activity类型");
            }
        });


        resetButton.setOnClickListener(view -> {
            hideMenu();
            waveReady = false;
            // Passes a zero offset, which MusicWaveView.updateStart adds to the renderer's current
            // start, before the listener is told.
            setWaveStart(0);
            if (menuListener != null) {
                menuListener.onResetClick(view);
            }
        });

        removeButton.setOnClickListener(view -> {
            Context context = getContext();
            // Playback is paused as soon as remove is tapped, before the user confirms, and
            // nothing here resumes it on cancel.
            if (player != null) {
                player.pause();
            }
            if (context instanceof Activity) {
                ConfirmDialog.show((Activity) context, null, "", "", "", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        MusicClipView.this.hideMenu();
                        setWaveStart(0);
                        if (menuListener != null) {
                            menuListener.onRemoveClick(view);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            } else {
                Logger.error("MusicClipView", "弹出'确认删除当前音乐'对话框时context 不是Activity类型");
            }
        });

        confirmButton.setOnClickListener(view -> {
            hideMenu();
            // Nothing is reported unless a listener, the track and its local path are all set.
            // Start and duration come from the MusicInfo given to initMusic, and volume is the
            // music share from the slider.
            if (menuListener != null && musicInfo != null && localPath != null) {
                TemplateAudio audio = new TemplateAudio();
                audio.remoteId(musicInfo.musicId);
                audio.remoteTitle(musicInfo.name);
                audio.localPath(localPath);
                audio.startTimeMs(musicInfo.start);
                audio.durationMs(musicInfo.duration);
                audio.volume(coordinateSeekView.getMusicVoiceProportion());
                menuListener.onConfirm(audio);
            }
        });
    }

    public void setOnMenuActionListener(OnMenuActionListener listener) {
        menuListener = listener;
        // A null listener is stored here but not passed to the waveform or slider, which keep
        // whatever listener they had.
        setOnMusicWaveMoveListener(listener);
        setOnVoiceCoordinateListener(listener);
    }

    private void setOnMusicWaveMoveListener(WaveRenderer.OnMusicMoveListener listener) {
        if (waveView != null && listener != null) {
            waveView.setOnMusicMoveListener(listener);
        }
    }

    private void setOnVoiceCoordinateListener(VoiceCoordinateSeekView.OnProportionListener listener) {
        if (coordinateSeekView != null && listener != null) {
            coordinateSeekView.setOnVoiceCoordinateListener(listener);
        }
    }

    /**
     * 设置音量比例
     */
    public void setVideoAudioProportion(float proportion) {
        // The argument is the music share: 0.3 asks for video 0.7 and music 0.3, and setProportion
        // ignores pairs whose float sum is not exactly 1.
        coordinateSeekView.setProportion(1 - proportion, proportion);
    }

    /**
     * 处理音频播放进度
     */
    public void onPlayProgress(long current, long duration) {
        // Only the position is used, and it goes through setWaveStart, so negative values are
        // ignored.
        setWaveStart(current);
    }

    private void setMusicThumbnail(String thumbnailUrl) {
        if (thumbnailView != null) {
            thumbnailView.updateImageView(thumbnailUrl, R.drawable.ga);
        }
    }

    /**
     * 初始化音乐
     * @param musicInfo 音乐信息
     * @param localPath 音乐本地路径
     * @param videoDuration 视频长度
     */
    public void initMusic(MusicInfo musicInfo, String localPath, long videoDuration) {
        this.musicInfo = musicInfo;
        this.localPath = localPath;
        this.videoDuration = videoDuration;
        if (this.musicInfo != null) {
            // Layout then still waits inside initWaveform until videoDuration is positive.
            initWaveform(this.musicInfo.start);
        }
    }

    private void initWaveform(long start) {
        if (musicInfo != null && videoDuration > 0) {
            QQLiveLog.d("MusicClipView", "MusicClipView is inited");
            // Runs again from onTemplateLoaded, so a waveform set up here can be laid out a second
            // time with the template's length.
            layoutWave(musicInfo.duration, videoDuration, start);
            setMusicThumbnail(musicInfo.thumbnailUrl);
        }
    }

    private void layoutWave(long audioDuration, long videoDuration, long start) {
        this.audioDuration = audioDuration;
        this.videoDuration = videoDuration;
        if (this.audioDuration > 0 && this.videoDuration > 0 && waveView != null) {
            int waveHeight = ViewUtils.dpToPx(35.0f);
            int padding = ViewUtils.dpToPx(12.0f) * 2;
            float ratio = 1f;
            // The waveform spans the screen width minus 12 dp per side, scaled when the audio is
            // shorter. Example: 15000 ms of audio over 30000 ms of video gives half that width,
            // and longer audio keeps the full width.
            if (this.audioDuration <= this.videoDuration) {
                ratio = 1.0f * this.audioDuration / this.videoDuration;
            }
            waveView.setup(this.audioDuration, this.videoDuration, (int) (ratio * (ViewUtils.getScreenWidth() - padding)), waveHeight);
            // Seeks to the track's own start from initMusic, or to the last playback position when
            // called from onTemplateLoaded.
            waveView.setPlayPosition(start);
            QQLiveLog.d("MusicClipView", "Current start = " + start);
            waveReady = true;
        }
    }

    /**
     * 更新波形图的起始裁剪位置
     */
    public void setWaveStart(long mills) {
        // Negative positions and calls with no wave view are ignored; audioDuration is the value
        // saved by the last layoutWave, 0 before it.
        if (waveView != null && mills >= 0) {
            waveView.updateStart(mills, audioDuration);
        }
    }


    @Override
    public void hideMenu() {
        ViewAnimator.hide(this, 200L);
    }

    @Override
    public void showMenu() {
        // A panel with no parent is treated as an error: debug mode throws, and otherwise it is
        // only logged.
        if (getParent() != null) {
            ViewAnimator.show(this, 200L);
        } else {
            if (DeviceCapability.isDebugMode()) {
                throw new IllegalStateException("MusicClipView has not added to parent");
            } else {
                Logger.error("MusicClipView", "MusicClipView has not added to parent");
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Reading the old value before changing it lets the listener fire only on a real change.
        int previous = getVisibility();
        super.setVisibility(visibility);
        if (previous != visibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    public void bindPlayerCallback(CompositionCallbacks.MenuHost host) {
        if (host != null) {
            host.setPlaybackListener(new CompositionCallbacks.PlaybackListenerAdapter() {
                // Kept across progress reports: lastPosition seeds the waveform when the template
                // loads, and lastStatus detects entry into PLAYING.
                private long lastPosition;
                private IPlayer.PlayerStatus lastStatus;

                @Override
                public void onProgress(long position, IPlayer.PlayerStatus status) {
                    setWaveStart(position);
                    switch (status) {
                        case PLAYING:
                            // startSpin runs only on the transition into PLAYING, not on every
                            // tick while playing; after a pause it lets the held rotation
                            // continue.
                            if (lastStatus != status) {
                                thumbnailView.startSpin(6000L);
                            }
                            break;
                        case STOPPED:
                        case FINISHED:
                            // Stopping drops the animation, so the next PLAYING builds a new 6000
                            // ms rotation.
                            thumbnailView.stopSpin();
                            break;
                        case PAUSED:
                            thumbnailView.pauseSpin();
                            break;
                        default:
                            break;
                    }
                    lastPosition = position;
                    lastStatus = status;
                }

                @Override
                public void onPlayerReady(Surface surface, IPlayer player, FrameLayout videoLayout) {
                    MusicClipView.this.player = player;
                }

                @Override
                public void onTemplateLoaded(ITemplate template) {
                    videoDuration = template.durationMs();
                    // Does nothing until initMusic has set the track; the waveform then starts at
                    // the last reported position, 0 if no progress has arrived.
                    initWaveform(lastPosition);
                }
            });
        }
    }
}
