/*
 * Hosts a video player inside a zoomable aspect-ratio frame with a playback control bar.
 * setSources stores the tracks, overlays, ratio and start position, then builds a SurfaceView or
 * TextureView; when that surface becomes available, createPlayer builds a VideoPlayer, composes
 * the clips into a VideoSource and starts or prepares playback. When the aspect-ratio frame
 * reports a ratio change, a pending composition is rebuilt and the saved resetPosition is sought.
 * Surface destruction, pause and pauseAndSeek release the player, and surfaceSuppressed stops new
 * surfaces from creating one until clearSuspend. Registered listeners receive player creation,
 * status and progress events.
 */
package com.tencent.firevideo.library.view.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.firevideo.library.utils.MediaUtils;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;
import com.tencent.firevideo.library.view.player.zoom.ZoomLayout;
import com.tencent.firevideo.presentation.module.edit.model.ShotRatio;
import com.tencent.firevideo.presentation.module.media.track.ClipOverlay;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;
import com.tencent.firevideo.res.R;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.AnimationLayer;
import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.VideoSource;
import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.data.VideoPoint;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.VideoPlayer;

public class CustomPlayerView extends FrameLayout implements View.OnClickListener,
        VideoAspectRadioFrameLayout.OnRatioChangedListener,
        CustomControlView.OnIndicatorChangeListener {

    /**
     * Each listener gets onPlayerCreated every time createPlayer builds a player, onProgress from
     * indicator changes and onStatusChanged from dispatchPlayerStatus.
     */
    public interface PlayerEventListener extends IPlayer.PlayerListener {
        void onPlayerCreated(VideoPlayer player);
    }

    /**
     * When set, a click on the view goes here instead of toggling play/pause on the control view.
     */
    public interface PlayerClickListener {
        void onPlayerClick();
    }

    /**
     * Inflated with attachToRoot true, so this holds this view itself, which is why onClick
     * compares against this.
     */
    private View rootView;
    private View catchView;
    private VideoAspectRadioFrameLayout aspectRatioLayout;
    private FrameLayout surfaceContainer;
    private ZoomLayout zoomLayout;
    private CustomControlView controlView;
    /**
     * Replaced on every rebuild; createPlayer passes whatever value it holds at that moment to the
     * VideoPlayer constructor.
     */
    private VideoSource composition;

    private List<PlayerEventListener> listeners;
    private PlayerClickListener playerClickListener;

    private VideoPlayer player;
    private View videoSurface;

    /**
     * Set by setSources and cleared only in onRatioChanged when a player exists, which is where
     * the pending composition is actually built.
     */
    private boolean compositionPending;

    /**
     * setVideoRatio keeps only positive values, but setSources writes this directly and then
     * derives it from the first track if it is not positive.
     */
    private float videoRatio = 1.0f;
    /**
     * Applied to the current composition and to each VideoSource built later.
     */
    private int playerMode = 3;
    /**
     * 2 places controls over the frame bottom, 3 below it with parent padding, any other value
     * uses bottom gravity; the XML default is 1, and 0 when no attributes are given.
     */
    private int controlViewGravity;
    private boolean controlsHidden;
    /**
     * -1 means no seek is pending; onRatioChanged seeks to a non-negative value and then resets it
     * to -1.
     */
    private long resetPosition = -1;
    /**
     * Consumed once by createPlayer: true leads to prepare and clears the flag, false leads to
     * start.
     */
    private boolean autoPlay;
    /**
     * Set true before each setVideoRatio call in createSurface and setSources; createPlayer
     * applies the ratio itself only while this is false.
     */
    private boolean ratioApplied;
    private FrameTrack[] sources;
    private VideoClip[] clips;
    private ClipOverlay[] effects, overlays;
    /**
     * Read only when a VideoPlayer is constructed, so changes affect the next player.
     */
    private int maxDecoder = 1;
    private boolean loop;

    private boolean useSurfaceView = false;
    /**
     * While true, new surfaces from either callback do not create a player.
     */
    private boolean surfaceSuppressed = false;

    /**
     * Kept so each newly created player gets the same range.
     */
    private TimeRange playRange;

    /**
     * Attached to every composition built by updateComposition or rebuildComposition.
     */
    AnimationLayer animationLayer;

    public CustomPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attributes are read only when attrs is non-null, so a view built in code keeps a TextureView
     * and gravity 0, which falls to the bottom-gravity layout.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomPlayerView, 0, 0);
            try {
                controlViewGravity = a.getInt(R.styleable.CustomPlayerView_control_view_gravity, 1);
                useSurfaceView = a.getBoolean(R.styleable.CustomPlayerView_use_surface_view, false);
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_custom_player_view, this, true);
        catchView = rootView.findViewById(R.id.cpv_catch_area);
        controlView = (CustomControlView) rootView.findViewById(R.id.cpv_control);
        aspectRatioLayout = (VideoAspectRadioFrameLayout) rootView.findViewById(R.id.cpv_content_frame);
        surfaceContainer = (FrameLayout) rootView.findViewById(R.id.cpv_surface_container);
        zoomLayout = (ZoomLayout) rootView.findViewById(R.id.cpv_zoom_container);
        zoomLayout.setHasClickableChildren(true);
        rootView.setOnClickListener(this);
        aspectRatioLayout.setOnRatioChangedListener(this);
        controlView.setOnIndicatorChangeListener(this);
    }

    public void setOnPlayStatusListener(CustomControlView.OnPlayStatusListener listener) {
        controlView.setOnPlayStatusListener(listener);
    }

    /**
     * The player is not built here; it is created asynchronously by the surface callback once the
     * new surface exists, after the old player has been released and the container emptied.
     */
    private void createSurface() {
        // 指定加载SurfaceView或者TextureView
        if (useSurfaceView) {
            videoSurface = new SurfaceView(getContext());
        } else {
            videoSurface = new TextureView(getContext());
        }
        videoSurface.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 如果Surface变化重建播放器，需要释放原来的播放器实例
        if (player != null && !player.isReleased()) {
            player.release();
        }
        surfaceContainer.removeAllViews();
        // Marked applied before setVideoRatio so createPlayer does not apply the ratio again.
        ratioApplied = true;
        setVideoRatio(videoRatio);
        surfaceContainer.addView(videoSurface);
        if (videoSurface instanceof TextureView) {
            TextureView textureView = (TextureView) videoSurface;
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Skipped while suppressed; the player then stays unset or released until
                    // another surface becomes available.
                    if (!surfaceSuppressed) {
                        createPlayer(new Surface(textureView.getSurfaceTexture()));
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    if (player != null) {
                        player.setSurfaceSize(width, height);
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (player != null && !player.isReleased()) {
                        // A position already pending, for example from setSources, is not
                        // overwritten.
                        if (resetPosition < 0) {
                            resetPosition = player.getDuration();
                        }
                        player.release();
                    }
                    surface.release();
                    // Returning false tells TextureView not to release the SurfaceTexture, which
                    // is why it is released explicitly on the previous line.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else if (videoSurface instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) videoSurface;
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (!surfaceSuppressed) {
                        createPlayer(surfaceView.getHolder().getSurface());
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Same bookkeeping as the texture branch: the value of getDuration is saved
                    // only if no position is pending.
                    if (player != null) {
                        if (resetPosition < 0) {
                            resetPosition = player.getDuration();
                        }
                        player.release();
                    }
                }
            });
        }
    }

    /**
     * Stores getDuration as the pending position and releases the player, but the field keeps the
     * released instance, so getPlayer and isPlaying still see it.
     */
    public void pause() {
        if (player != null) {
            resetPosition = player.getDuration();
            player.release();
        }
    }

    /**
     * Removing the surface view detaches it from the window, which fires the destroy callbacks
     * registered in createSurface.
     */
    public void removeSurface() {
        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
    }

    /**
     * adjustSurfaceSize is posted so it runs after the frame has been laid out with the new ratio;
     * it reads sources[0], so setSources must have been called first.
     */
    public void setContainerOriginRatio(float videoRatio) {
        setVideoRatio(videoRatio);
        post(new Runnable() {
            @Override
            public void run() {
                adjustSurfaceSize();
            }
        });
    }
    public void setScalable(boolean scalable) {
        zoomLayout.setZoomEnabled(scalable);
    }

    public float getZoom() {
        return zoomLayout.getEngine().getZoom();
    }

    public VideoPoint getCenterPoint() {
        float postX =  zoomLayout.getEngine().getCenterX();
        float postY =  zoomLayout.getEngine().getCenterY();
        return new VideoPoint(postX, postY);
    }

    /**
     * When the video's ShotRatio matches the frame's, the container takes the frame's measured
     * size. Otherwise, for a 1080x1920 video (ratio 0.5625) in a 1000x800 frame, width becomes
     * max(1000, 800) = 1000 and height 1000 / 0.5625 = 1777, so the container can grow beyond the
     * frame.
     */
    private void adjustSurfaceSize() {
        VideoSize videoSize = sources[0].getClip().getSize();
        float ratio = videoSize.width * 1.0f / videoSize.height;
        int videoWidth = aspectRatioLayout.getMeasuredWidth();
        int videoHeight = aspectRatioLayout.getMeasuredHeight();
        ShotRatio videoRatio = ShotRatio.fromRatio(ratio);
        if (videoRatio != ShotRatio.fromRatio(videoWidth * 1.0f / videoHeight)) {
            // Portrait or square video fixes the width to the frame's longer side; landscape fixes
            // the height to it, and the other side follows the video ratio.
            if (videoSize.width <= videoSize.height) {
                videoWidth = Math.max(videoWidth, videoHeight);
                videoHeight = (int) (videoWidth / ratio);
            } else {
                videoHeight = Math.max(videoWidth, videoHeight);
                videoWidth = (int) (videoHeight * ratio);
            }
        }

        surfaceContainer.getLayoutParams().width = videoWidth;
        surfaceContainer.getLayoutParams().height = videoHeight;
        // 刷新
        surfaceContainer.requestLayout();
        surfaceContainer.invalidate();
    }

    public View getCatchView() {
        return catchView;
    }

    /**
     * Returns 0 without a player, otherwise the player's getDuration value.
     */
    public long getCurrentPosition2() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    /**
     * The list is created lazily, and a listener that is already present, by equals, is not added
     * again.
     */
    public void addPlayerListener(PlayerEventListener playerEventListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(playerEventListener)) {
            listeners.add(playerEventListener);
        }
    }

    public void setOnPlayerClickListener(PlayerClickListener listener) {
        this.playerClickListener = listener;
    }

    /**
     * Does nothing before the first addPlayerListener call.
     */
    public void dispatchPlayerStatus(IPlayer.PlayerStatus playerStatus) {
        if (listeners != null) {
            for (PlayerEventListener listener : listeners) {
                listener.onStatusChanged(playerStatus);
            }
        }
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Runs from the surface callbacks: the player is built with the current composition,
     * updateComposition swaps in one built from clips, then init, play range, muted flag, control
     * binding and a seek to 0 follow before listeners are told and playback starts or is prepared.
     */
    private void createPlayer(Surface surface) {
        player = new VideoPlayer(surface, composition, maxDecoder);
        updateComposition();
        player.init(getContext(), true);
        if (playRange != null) {
            player.setPlayRange(playRange);
        }
        player.setMuted(loop);
        controlView.setPlayerView(this);
        // seekTo also refreshes the control view; onRatioChanged may later move to the saved
        // resetPosition.
        seekTo(0);
        if (!ratioApplied && videoRatio > 0) {
            ratioApplied = true;
            setVideoRatio(videoRatio);
        }
        if (listeners != null) {
            for (PlayerEventListener listener : listeners) {
                if (listener != null) {
                    listener.onPlayerCreated(player);
                }
            }
        }
        if (autoPlay) {
            autoPlay = false;
            player.prepare();
        } else {
            player.start();
        }
    }

    /**
     * In gravity mode 3 the frame's parent is padded by the control's measured height to make room
     * below the video; hiding removes that padding.
     */
    public void setControlsHidden(boolean controlsHidden) {
        this.controlsHidden = controlsHidden;
        controlView.setControlsHidden(controlsHidden);
        if (controlViewGravity == 3) {
            if (controlsHidden) {
                ((View) aspectRatioLayout.getParent()).setPadding(0, 0, 0, 0);
            } else {
                ((View) aspectRatioLayout.getParent()).setPadding(0, 0, 0, controlView.getMeasuredHeight());
            }
        }
    }

    /**
     * A non-positive value keeps the previous ratio but still re-applies it to the frame, so
     * setVideoRatio(0) after 1.78 applies 1.78 again.
     */
    public void setVideoRatio(float videoRatio) {
        if (videoRatio > 0) {
            this.videoRatio = videoRatio;
        }
        aspectRatioLayout.setAspectRatio(this.videoRatio);
    }

    public void setResizeMode(int resizeMode) {
        aspectRatioLayout.setResizeMode(resizeMode);
    }

    public void setVideoRotation(int degree) {
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
        if (composition != null) {
            composition.setPlayerMode(playerMode);
        }
    }

    /**
     * Null is ignored; the old control view is hidden with GONE, and the new one is bound to this
     * view and given the current hidden state.
     */
    public void setControlView(CustomControlView controlView) {
        if (controlView != null) {
            if (this.controlView != null) {
                this.controlView.setVisibility(GONE);
            }
            this.controlView = controlView;
            this.controlView.setPlayerView(this);
            this.controlView.setControlsHidden(controlsHidden);
        }
    }

    public void setControlViewBackgroundColor(int color) {
        if (controlView != null) {
            controlView.setRootViewBackgroundColor(color);
        }
    }

    /**
     * Defaults to a reset position of 0.
     */
    public void setSources(FrameTrack[] sourceSet, ClipOverlay[] effectSet, boolean autoPlay) {
        setSources(sourceSet, effectSet, autoPlay, 0);
    }

    /**
     * Defaults to reusing the existing player.
     */
    public void setSources(FrameTrack[] sourceSet, ClipOverlay[] effectSet, boolean autoPlay, long resetPosition) {
        setSources(sourceSet, effectSet, autoPlay, resetPosition, false);
    }

    /**
     * Passes no overlays and a ratio of 0, so the ratio is derived from the first track.
     */
    public void setSources(FrameTrack[] sourceSet, ClipOverlay[] effectSet, boolean autoPlay, long resetPosition, boolean updatePlayer) {
        setSources(sourceSet, effectSet, null, autoPlay, resetPosition, updatePlayer, 0);
    }

    /**
     * sourceSet must be non-null, since its length is read; the composition itself is only built
     * later, in onRatioChanged.
     */
    public void setSources(FrameTrack[] sourceSet, ClipOverlay[] effectSet, ClipOverlay[] overlaySet, boolean autoPlay, long resetPosition, boolean updatePlayer, float videoRatio) {
        sources = sourceSet;
        effects = effectSet;
        clips = new VideoClip[sources.length];
        for (int i = 0; i < sources.length; i++) {
            clips[i] = sources[i].getClip();
        }
        overlays = overlaySet;
        compositionPending = true;
        this.autoPlay = autoPlay;
        this.resetPosition = resetPosition;
        this.videoRatio = videoRatio;
        // With no positive ratio given, the first clip's own ratio is used if positive, otherwise
        // MediaUtils computes one from the track.
        if (this.videoRatio <= 0 && sourceSet.length > 0) {
            FrameTrack source = sourceSet[0];
            if (source.getClip().ratio <= 0) {
                this.videoRatio = MediaUtils.getVideoRatio(source);
            } else {
                this.videoRatio = source.getClip().ratio;
            }
        }
        // With updatePlayer and an existing player, the frame is reset and a new surface builds a
        // fresh player; with a player but no update, only the ratio is applied; with no player,
        // the ratio is applied and a surface is created.
        if (updatePlayer && this.player != null) {
            aspectRatioLayout.reset();
            this.player.release();
            createSurface();
        } else {
            if (this.player != null) {
                ratioApplied = true;
                setVideoRatio(this.videoRatio);
            } else {
                ratioApplied = true;
                setVideoRatio(this.videoRatio);
                createSurface();
            }
        }
    }

    /**
     * prepare is called only when a player exists and is not already playing.
     */
    public void play() {
        if (player != null && !player.isPlaying()) {
            player.prepare();
        }
    }

    public void seekTo(long timeline) {
        if (player != null) {
            player.seekTo(timeline);
            controlView.refresh();
        }
    }

    public void resume() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Equivalent to pauseAndSeek with a start position of 200.
     */
    public void pauseForSeek() {
        pauseAndSeek(200);
    }

    /**
     * Suppresses surfaces, then releases the player and sets the start position on that released
     * instance.
     */
    public void pauseAndSeek(long timeLine) {
        surfaceSuppressed = true;
        if (player!= null) {
            player.release();
            player.setStartPosition(timeLine);
        }
    }

    /**
     * Only clears the flag; a player is created again only when a surface callback next fires.
     */
    public void clearSuspend() {
        surfaceSuppressed = false;
    }

    /**
     * Takes effect on the next updateControls call.
     */
    public void setControlViewGravityMode(int mode) {
        this.controlViewGravity = mode;
    }

    /**
     * Runs on every indicator and ratio change; INVISIBLE hides the controls but keeps their
     * layout space.
     */
    private void updateControls() {
        if (controlsHidden) {
            if (controlView.getVisibility() == View.VISIBLE) {
                controlView.setVisibility(View.INVISIBLE);
            }
        } else {
            switch (controlViewGravity) {
                case 2:
                    placeControlsOverlay();
                    break;
                case 3:
                    placeControlsBelow();
                    break;
                default:
                    layoutControlsAtBottom();
                    break;
            }
        }
    }

    /**
     * Frame top and height are captured now, and the control is moved in a posted runnable after
     * the padding change is laid out; with top 100 and height 600 the control goes to y 700.
     */
    private void placeControlsBelow() {
        final float top = aspectRatioLayout.getY();
        final int height = aspectRatioLayout.getMeasuredHeight();
        final int controlHeight = controlView.getMeasuredHeight();
        ((View) aspectRatioLayout.getParent()).setPadding(0, 0, 0, controlHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (controlView.getVisibility() != View.VISIBLE) {
                    controlView.setVisibility(View.VISIBLE);
                }
                controlView.setY(top + height);
            }
        });
    }

    /**
     * The control's own height is read inside the runnable; with top 100, height 600 and a
     * 120-pixel control it goes to y 580, so its bottom lines up with the frame's bottom.
     */
    private void placeControlsOverlay() {
        final float top = aspectRatioLayout.getY();
        final int height = aspectRatioLayout.getMeasuredHeight();
        post(new Runnable() {
            @Override
            public void run() {
                if (controlView.getVisibility() != View.VISIBLE) {
                    controlView.setVisibility(View.VISIBLE);
                }
                controlView.setY(top + height - controlView.getMeasuredHeight());
            }
        });
    }

    private void layoutControlsAtBottom() {
        // LayoutParams here resolves to FrameLayout's nested class; 8 dp becomes 24 px at density
        // 3. Other param types are left unchanged, but the control is still made visible.
        if (controlView.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) controlView.getLayoutParams();
            params.gravity = Gravity.BOTTOM;
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getContext().getResources().getDisplayMetrics());
            controlView.setLayoutParams(params);
        } else if (controlView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getContext().getResources().getDisplayMetrics());
            controlView.setLayoutParams(params);
        }
        if (controlView.getVisibility() != View.VISIBLE) {
            controlView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches only clicks on this view, where init registered the listener through rootView.
        if (v == this) {
            if (playerClickListener != null) {
                playerClickListener.onPlayerClick();
            } else {
                controlView.togglePlayPause();
            }
        }
    }

    /**
     * The force flag is not used; controls are re-laid out, then the timeline is reported as
     * progress to each non-null listener.
     */
    @Override
    public void onIndicatorChanged(long timeline, boolean force) {
        updateControls();
        if (listeners != null) {
            for (PlayerEventListener listener : listeners) {
                if (listener != null) {
                    listener.onProgress(timeline);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds only when atOnce is true and clips is non-empty; unlike updateComposition it does not
     * restore the position, because onRatioChanged seeks afterwards.
     */
    private void rebuildComposition(boolean atOnce) {
        if (player != null) {
            if (atOnce && clips != null && clips.length > 0) {
                // Resolution is capped by limitResolution using the first clip's size.
                composition = new VideoSource(clips, limitResolution(clips[0].getSize()), toString() + "-updateComposition updateAtOnce");
                composition.setPlayerMode(playerMode);
                composition.addOverlays(effects);
                composition.addOverlays(overlays);
                composition.setAnimationLayer(animationLayer);
                player.setComposition(composition);
            }
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) {
            player.setMuted(loop);
        }
    }

    public void setPlayRange(TimeRange range) {
        this.playRange = range;
        if (player != null) {
            player.setPlayRange(range);
        }
    }

    /**
     * The getDuration value read before setComposition is sought again afterwards; nothing happens
     * without a player or with no clips.
     */
    public void updateComposition() {
        if (player != null) {
            if (clips != null && clips.length > 0 ) {
                composition = new VideoSource(clips, limitResolution(clips[0].getSize()), toString() + "-updateComposition");
                composition.setPlayerMode(playerMode);
                composition.addOverlays(effects);
                composition.addOverlays(overlays);
                composition.setAnimationLayer(animationLayer);
                long seek = player.getDuration();
                player.setComposition(composition);
                player.seekTo(seek);
            }
        }
    }

    /**
     * Applied to the current composition and kept for the ones built later.
     */
    public void setAnimationLayer(AnimationLayer animationLayer) {
        this.animationLayer = animationLayer;
        if (composition != null) {
            composition.setAnimationLayer(animationLayer);
        }
    }

    @Override
    public void onRatioChanged() {
        // Without a player nothing is done, so compositionPending stays set until a later ratio
        // change with a player present.
        if (player != null) {
            updateControls();
            if (compositionPending) {
                compositionPending = false;
                rebuildComposition(true);
                if (resetPosition >= 0) {
                    player.seekTo(resetPosition);
                }
                // Cleared even when negative, so a seek is applied at most once per setSources.
                resetPosition = -1;
            }
            controlView.refresh();
        }
    }

    /**
     * Returns 0 when no position is pending.
     */
    public long getResetPosition() {
        if (resetPosition >= 0) {
            return resetPosition;
        }
        return 0;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Switching the surface GONE and then VISIBLE when the screen turns on makes it reattach
        // and redraw.
        if (screenState == SCREEN_STATE_ON && videoSurface != null) {
            // refresh surface
            videoSurface.setVisibility(GONE);
            videoSurface.setVisibility(VISIBLE);
        }
    }

    public void setMaxDecoder(int maxDecoder) {
        this.maxDecoder = maxDecoder;
    }

    /**
     * Caps the longer side at 1280 and the shorter side at 720, scaling the other side by integer
     * division and recursing until both fit. For 3840x2160 the width becomes 1280 and the height
     * 1280*2160/3840 = 720. Sizes already within bounds return the same object.
     */
    public static VideoSize limitResolution(VideoSize size) {
        VideoSize result = new VideoSize();
        if (Math.max(size.width, size.height) > 1280
                || Math.min(size.width, size.height) > 720) {
            if (Math.max(size.width, size.height) > 1280) {
                if (size.width > size.height) {
                    result.width = Math.min(1280, size.width);
                    result.height = result.width * size.height / size.width;
                } else {
                    result.height = Math.min(1280, size.height);
                    result.width = result.height * size.width / size.height;
                }
            } else {
                if (size.width < size.height) {
                    result.width = Math.min(720, size.width);
                    result.height = result.width * size.height / size.width;
                } else {
                    result.height = Math.min(720, size.height);
                    result.width = result.height * size.width / size.height;
                }
            }
            // The recursion is needed because capping one side can leave the other too large:
            // 2000x1900 becomes 1280x1216, then 757x720.
            return limitResolution(result);
        }
        return size;
    }
}
