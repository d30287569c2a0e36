/*
 * Builds a panel for choosing which part of a music track plays under the video. A draggable
 * waveform sets the window, start and end labels show its bounds, a second seek view balances
 * music against video volume, and a thumbnail spins while playback runs. setMusicInfo stores the
 * track, the local file path and the video duration, then calls setupClip, which caps the clip
 * length, sizes the waveform and loads the thumbnail. bindPlayer feeds player progress into the
 * waveform and the spin state, and rebuilds the clip when the template changes. The buttons hide
 * the panel and report to the MenuActionListener.
 */
package com.tencent.firevideo.modules.publish.ui.music.view;

import com.tencent.firevideo.library.time.TimeFormat;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.model.music.request.MusicInfoRequest;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.component.span.CustomTypefaceSpan;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateBGMAudio;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateMusicAudio;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.modules.publish.ui.music.musicwave.MusicWaveView;
import com.tencent.firevideo.modules.publish.ui.music.musicwave.WaveRenderer;
import com.tencent.firevideo.modules.publish.ui.view.DebouncedClickListener;
import com.tencent.firevideo.modules.view.fontview.AssetsFontWrapper;
import com.tencent.firevideo.protocol.qqfire_jce.GetMusicInfoResponse;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;
import com.tencent.qqlive.model.AbstractModel;

import tv.fenvavex.videocore.play.IPlayer;

public class MusicClipView extends ConstraintLayout implements CompositionMenu, AbstractModel.IModelListener {
    private VoiceCoordinateSeekView coordinateSeekView;
    private TextView clipHintText;
    private View changeMusicButton;
    private View deleteButton;
    private MusicClipView.MenuActionListener menuListener;
    private CompositionMenu.MenuVisibilityListener visibilityListener;
    private TextView cancelButton;
    private MusicWaveView waveView;
    private View confirmButton;
    private AutoRotateTXImageView thumbView;
    private String localPath;
    /**
     * Set by setMusicInfo and replaced by the template duration on a template change. setupClip
     * caps it at 100000 ms.
     */
    private long videoDurationMs;
    private long musicDurationMs;
    private MusicInfo musicInfo;

    private TextView startTimeText;
    private TextView endTimeText;

    // 播放器
    private IPlayer player;

    /**
     * Set true once the waveform is set up, and false when the user taps change music.
     */
    private boolean hasClip;

    public MusicClipView(Context context) {
        this(context, null);
    }

    public MusicClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must be looked up before listeners are bound to them.
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        inflate(getContext(), R.layout.music_clip, this);
        waveView = (MusicWaveView) findViewById(R.id.zq);
        clipHintText = (TextView) findViewById(R.id.zn);
        cancelButton = (TextView) findViewById(R.id.zm);
        thumbView = (AutoRotateTXImageView) findViewById(R.id.zw);
        changeMusicButton = findViewById(R.id.zu);
        deleteButton = findViewById(R.id.zv);
        confirmButton = findViewById(R.id.zx);
        startTimeText = (TextView) findViewById(R.id.zo);
        endTimeText = (TextView) findViewById(R.id.zp);
        coordinateSeekView = (VoiceCoordinateSeekView) findViewById(R.id.zt);
        // Because the panel is clickable, it consumes taps on its own empty area so they do not
        // reach views behind it.
        setClickable(true);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Context context = getContext();
                // The confirmation dialog needs an Activity. With any other context only an error
                // is logged, and the panel stays open.
                if (context instanceof Activity) {
                    DialogUtils.showConfirmDialog((Activity) context, null, "真的要放弃本次编辑吗？", ResourceUtils.getString(
                            2131296418), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                        @Override
                        public void onConfirm() {
                            hide();
                            if (menuListener != null) {
                                menuListener.onEditCancelled(v);
                            }
                        }
                    });
                } else {
                    Logger.error("MusicClipView", "弹出'确认删除当前音乐'对话框时context 不是Activity类型");
                }
            }
        });

        changeMusicButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The window is reset to position 0 before the listener switches tracks.
                hasClip = false;
                setPlayPosition(0);
                if (menuListener != null) {
                    menuListener.onChangeMusicClick(v);
                }
            }
        });

        deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Context context = getContext();
                if (player != null) {
                    // Playback is paused before the dialog asks and is not resumed here, even if
                    // the user declines.
                    player.pause();
                }
                if (context instanceof Activity) {
                    DialogUtils.showConfirmDialog((Activity) context, null, "真的要删除音乐吗？", ResourceUtils.getString(2131296418),
                            ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                        @Override
                        public void onConfirm() {
                            hide();
                            setPlayPosition(0);
                            if (menuListener != null) {
                                menuListener.onMusicDeleted(v);
                            }
                        }
                    });
                } else {
                    Logger.error("MusicClipView", "弹出'确认删除当前音乐'对话框时context 不是Activity类型");
                }
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                        .area("8").bigPosition("1")
                        .type(1).actionId(100101));
                hide();
                // The panel hides on every tap, but the audio is built and reported only when a
                // listener, music info and a local path are all present. Start and duration come
                // from musicInfo at tap time; volume comes from the seek view's current music
                // share.
                if (menuListener != null && musicInfo != null && localPath != null) {
                    TemplateBGMAudio audio = new TemplateBGMAudio();
                    TemplateMusicAudio musicAudio = new TemplateMusicAudio();
                    musicAudio.setMusicID(musicInfo.musicId);
                    musicAudio.setLocalPath(localPath);
                    musicAudio.setStartTimeMs(musicInfo.start);
                    musicAudio.setDurationMs(musicInfo.duration);
                    musicAudio.setVolume(coordinateSeekView.getMusicVoiceProportion());
                    audio.mMusicAudioList.add(musicAudio);
                    menuListener.onMusicConfirmed(audio);
                }
            }
        });
    }

    public void setOnMenuActionListener(MenuActionListener listener) {
        menuListener = listener;
        // MenuActionListener extends both listener interfaces, so one object receives the menu,
        // waveform and volume callbacks.
        setOnMusicWaveMoveListener(listener);
        setOnVoiceCoordinateListener(listener);
    }

    private void setOnMusicWaveMoveListener(final WaveRenderer.WaveMoveListener listener) {
        if (waveView != null && listener != null) {
            waveView.setOnMusicMoveListener(new WaveRenderer.WaveMoveListener() {
                @Override
                public void onMove(long startPosition, long endPosition) {
                    // The outer listener is called first, then both time labels are refreshed;
                    // onMove(12000, 27000), for example, formats 12000 and 27000 ms.
                    listener.onMove(startPosition, endPosition);
                    startTimeText.setText(TimeFormat.format(startPosition));
                    endTimeText.setText(TimeFormat.format(endPosition));
                }

                @Override
                public void onMoveStart() {
                    listener.onMoveStart();
                }

                @Override
                public void onMoveEnd() {
                    listener.onMoveEnd();
                }
            });
        }
    }

    private void setOnVoiceCoordinateListener(final VoiceCoordinateSeekView.VoiceCoordinateListener listener) {
        if (coordinateSeekView != null && listener != null) {
            coordinateSeekView.setOnVoiceCoordinateListener(listener);
        }
    }

    public void setVideoAudioProportion(float videoAudioProportion) {
        // The second argument gets the given proportion and the first gets its complement, so 0.3
        // gives (0.7, 0.3).
        coordinateSeekView.setProportion(1f - videoAudioProportion, videoAudioProportion);
    }

    public void updateProgress(long currentPosition, long totalDuration) {
        // totalDuration is not used; only the position moves the window.
        setPlayPosition(currentPosition);
    }

    @Override
    public void onLoadFinish(AbstractModel request, int errCode, boolean isLoading, Object response) {
        // A response of any other type makes this cast throw ClassCastException.
        applyMusicInfo(request, errCode, isLoading, (GetMusicInfoResponse) response);
    }

    public void applyMusicInfo(AbstractModel request, int errCode, boolean isLoading, GetMusicInfoResponse response) {
        // Only a successful load with a non-null response updates the thumbnail.
        if (errCode == 0 && response != null) {
            thumbView.updateImageView(response.musicInfo.thumbnailUrl, -1);
        }
    }

    /**
     * Called only from setupClip after musicInfo has been checked for null. A present URL is shown
     * directly. Otherwise a request by music id is made with this view as listener, so the result
     * lands in onLoadFinish; with neither, nothing loads.
     */
    private void loadThumbnail() {
        if (thumbView != null) {
            String thumbUrl = musicInfo.thumbnailUrl;
            String musicId = musicInfo.musicId;
            if (!TextUtils.isEmpty(thumbUrl)) {
                thumbView.updateImageView(thumbUrl, R.drawable.k9);
            } else if (!TextUtils.isEmpty(musicId)) {
                MusicInfoRequest request = new MusicInfoRequest(musicId);
                request.register(this);
                request.loadData();
            }
        }
    }

    public void setMusicInfo(MusicInfo musicInfo, String localPath, long videoDurationMs) {
        this.musicInfo = musicInfo;
        this.localPath = localPath;
        this.videoDurationMs = videoDurationMs;
        // With null music info the fields are still stored, but nothing on screen changes.
        if (this.musicInfo != null) {
            setupClip(this.musicInfo.start);
        }
    }

    private void setupClip(long start) {
        // Setup needs music info and a positive video duration. Without them, the waveform, labels
        // and thumbnail stay as they were.
        if (musicInfo != null && videoDurationMs > 0) {
            Logger.d("MusicClipView", "MusicClipView is inited");

            // 剪取时长最长 100s
            if (videoDurationMs > 100000L) {
                // Overwriting the field keeps the cap for later uses too. The typeface span from
                // index 11 to 15 covers the 100s in the hint.
                videoDurationMs = 100000L;
                SpannableString spannableString = new SpannableString("拖动声谱剪取音乐(最长100s)");
                spannableString.setSpan(new CustomTypefaceSpan("DINAlternateBold",
                        AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_bold, 4)), 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clipHintText.setText(spannableString);
            } else {
                clipHintText.setText("拖动声谱剪取音乐");
            }

            long startTime = start;
            updateWaveDisplay(musicInfo.duration, videoDurationMs, startTime);

            loadThumbnail();
        }
    }

    private void updateWaveDisplay(long musicDurationMs, long videoDurationMs, long startTimeMs) {
        this.musicDurationMs = musicDurationMs;
        this.videoDurationMs = videoDurationMs;
        if (this.musicDurationMs > 0 && this.videoDurationMs > 0 && waveView != null) {
            int viewHeight = DensityUtils.dipToPx(getContext(), 35);
            int offsetWidth = DensityUtils.dipToPx(getContext(), 12) * 2;
            // The waveform spans the screen width less 12 dp on each side, scaled by music over
            // video duration when the music is shorter. For example, 15000 over 30000 ms gives
            // 0.5; if 12 dp is 36 px on a 1080 px screen, the width is 0.5 × (1080 − 72) = 504 px.
            // Longer music keeps a ratio of 1.
            float musicVideoDurationRatio = 1.0f;
            if (this.musicDurationMs <= this.videoDurationMs) {
                musicVideoDurationRatio = (float) this.musicDurationMs / (float) this.videoDurationMs;
            }
            waveView.setWaveData(this.musicDurationMs, this.videoDurationMs,
                    (int) (musicVideoDurationRatio * (DisplayUtils.getWidthPixels(getContext()) - offsetWidth)),
                    viewHeight);
            waveView.seekTo(startTimeMs);
            Logger.d("MusicClipView", "Current start = " + startTimeMs);
            hasClip = true;

            startTimeText.setText(TimeFormat.format(startTimeMs));
            // The end label is the start plus the video length, clamped to the music length. Start
            // 20000 with video 30000 and music 40000 gives 40000, not 50000.
            long end = startTimeMs + videoDurationMs <= musicDurationMs ? startTimeMs
                    + videoDurationMs : musicDurationMs;
            endTimeText.setText(TimeFormat.format(end));
        }
    }

    public void setPlayPosition(long currentTimeMs) {
        // Negative positions are ignored. musicDurationMs is 0 until updateWaveDisplay has run.
        if (waveView != null && currentTimeMs >= 0) {
            waveView.setWindow(currentTimeMs, musicDurationMs);
        }
    }

    @Override
    public void hide() {
        if (visibilityListener != null) {
            // The listener receives the visibility from before the hide animation starts.
            visibilityListener.onVisibilityChanging(this, getVisibility());
        }

        ViewAnimator.animateHide(this, 200);
    }

    @Override
    public void show() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanging(this, getVisibility());
        }
        // Showing a panel with no parent fails fast in debug builds and only logs in release
        // builds.
        if (getParent() == null) {
            if (FireApplication.isDebug()) {
                throw new IllegalStateException("MusicClipView has not added to parent");
            } else {
                Logger.error("MusicClipView", "MusicClipView has not added to parent");
            }
        } else {
            ViewAnimator.animateShow(this, 200);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        // The old value is read before super.setVisibility, so the listener fires only on a real
        // change.
        if (oldVisibility != visibility) {
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(this, visibility);
            }
        }
    }

    public void setVisibilityChangedListener(MenuVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void bindPlayer(CompositionContract.PlayerBinding playerBinding) {
        if (playerBinding != null) {
            playerBinding.addListener(new CompositionContract.EditorPlayerListenerAdapter() {
                // status holds the previous progress state, so the spin starts and the wave resets
                // only on the transition into PLAYING, not on every progress tick.
                private IPlayer.PlayerStatus status;
                private long lastPosition;

                @Override
                public void onProgress(long currentPosition, IPlayer.PlayerStatus playerStatus) {
                    // Player progress arrives in microseconds and is converted to milliseconds.
                    setPlayPosition(TimeUtils.usToMs(currentPosition));
                    switch (playerStatus) {
                        case PLAYING:
                            if (status != playerStatus) {
                                thumbView.startSpin(6000);
                                waveView.resetWave();
                            }
                            break;
                        case PAUSED:
                            thumbView.pauseSpin();
                            break;
                        case STOPPED:
                        case FINISHED:
                            thumbView.stopSpin();
                            break;
                    }
                    // Remembered so a template change can rebuild the clip from the last played
                    // position.
                    lastPosition = TimeUtils.usToMs(currentPosition);
                    status = playerStatus;
                }

                @Override
                public void onPlayerCreated(Surface surface, IPlayer player, FrameLayout container) {
                    // Kept so the delete button can pause playback.
                    MusicClipView.this.player = player;
                }

                @Override
                public void onTemplateChanged(ITemplate template) {
                    // The new template duration goes through setupClip again, so the 100000 ms
                    // cap, the labels and the waveform are reapplied.
                    videoDurationMs = template.durationMs();
                    setupClip(lastPosition);
                }
            });
        }
    }

    /**
     * Combines the waveform and volume callbacks with the four panel actions.
     */
    public interface MenuActionListener extends WaveRenderer.WaveMoveListener,
            VoiceCoordinateSeekView.VoiceCoordinateListener {
        void onEditCancelled(View v);
        void onMusicConfirmed(TemplateBGMAudio audio);

        void onChangeMusicClick(View v);
        void onMusicDeleted(View v);
    }
}
