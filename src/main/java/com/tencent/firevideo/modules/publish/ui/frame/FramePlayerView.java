/*
 * Hosts a video player on a TextureView or SurfaceView inside a zoomable layout and exposes zoom,
 * pan and playback controls. setSources stores the frame tracks, overlays and filters, then
 * createSurfaceView replaces the surface. When the new surface is ready, createPlayer builds a
 * VideoPlayer, gives it a composition through updateComposition(true), tells the registered
 * listeners and can start playback. When the surface goes away the player is released and
 * resumePosition records where to continue. setViewSize fits the surface container to the video's
 * aspect ratio, and the zoom and scroll methods forward to the ZoomLayout engine.
 */
package com.tencent.firevideo.modules.publish.ui.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.utils.MediaUtils;
import com.tencent.firevideo.library.view.player.zoom.ZoomLayout;
import com.tencent.firevideo.presentation.module.media.track.ClipOverlay;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;
import com.tencent.firevideo.resources.player.PlayerStyleables;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.CompositionListener;
import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.VideoSource;
import tv.fenvavex.videocore.data.VideoPoint;
import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.play.IPlayer;
import tv.fenvavex.videocore.play.UpdateCallback;
import tv.fenvavex.videocore.play.VideoPlayer;

/**
 * 提供帧控制能力的播放器层
 */

public class FramePlayerView extends FrameLayout implements View.OnClickListener {
    private View rootView;
    private FrameLayout surfaceContainer;
    private ZoomLayout zoomLayout;
    /**
     * The current TextureView or SurfaceView; createSurfaceView replaces it on each call, and it
     * is null until setSources first runs.
     */
    private View videoSurface;

    /**
     * Read from the XML attributes in init; false keeps the TextureView path.
     */
    private boolean useSurfaceView = false;
    private VideoPlayer player;
    /**
     * Clips taken from sources in setSources; the first clip's size sets the composition's output
     * size.
     */
    private VideoClip[] tracks;
    private List<PlayerListener> playerListeners;
    private ClickListener clickListener;
    /**
     * 画幅比例
     */
    private float scale = 1f;
    private int renderMode = 3;
    private ClipOverlay[] overlays;
    private ClipOverlay[] effects;
    /**
     * Playback position kept across player recreation: set by setSources, set to the player's
     * duration when the surface goes away while it is negative, and raised from negative to 0 by
     * createPlayer.
     */
    private long resumePosition = -1;
    /**
     * Once seekTo sets this, the surface callbacks stop creating players.
     */
    private boolean seeking = false;
    /**
     * Holds the last value read by getZoom.
     */
    private float zoom;
    private boolean autoPlay;
    private VideoSource composition;
    private FrameTrack[] sources;
    /**
     * Attached to every composition that updateComposition and updateCompositionAsync build.
     */
    CompositionListener videoListener;
    private int playerType = 1;

    public FramePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public FramePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FramePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ZoomLayout getZoomLayout() {
        return zoomLayout;
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {
            // The attributes are resolved through the theme with no default style, and the array
            // is recycled in finally even if reading fails.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, PlayerStyleables.CustomPlayerView, 0, 0);
            try {
                // attribute index 1 selects a SurfaceView instead of a TextureView
                useSurfaceView = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        }

        // With attachToRoot true, inflate returns this view itself, so rootView is this and
        // onClick later sees v == this.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.frame_player, this, true);
        surfaceContainer = rootView.findViewById(R.id.tg);
        zoomLayout = rootView.findViewById(R.id.tf);
        // Lets the zoom layout pass taps to clickable children instead of taking every touch.
        zoomLayout.setHasClickableChildren(true);
        rootView.setOnClickListener(this);
    }

    private void createSurfaceView() {
        if (useSurfaceView) {
            videoSurface = new SurfaceView(getContext());
        } else {
            videoSurface = new TextureView(getContext());
        }
        videoSurface.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Any live player is released before its surface is replaced; the new surface's callbacks
        // create the next one.
        if (player != null && !player.isReleased()) {
            player.release();
        }
        // The container never holds more than one surface.
        surfaceContainer.removeAllViews();
        surfaceContainer.addView(videoSurface);

        if (videoSurface instanceof TextureView) {
            TextureView textureView = (TextureView) videoSurface;
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    if (!seeking) {
                        // A player is built as soon as the texture is ready, unless seekTo has set
                        // seeking.
                        createPlayer(new Surface(textureView.getSurfaceTexture()));
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                    if(player != null){
                        // Keeps the player's render size in step with the texture size.
                        player.setSurfaceSize(width, height);
                    }
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    if (player != null && !player.isReleased()) {
                        if (resumePosition < 0) {
                            resumePosition = player.getDuration();
                        }
                        player.release();
                    }
                    // Returning false tells the TextureView the listener handles the
                    // SurfaceTexture, which is why it is released here.
                    surfaceTexture.release();
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

                }
            });
        } else if (videoSurface instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) videoSurface;
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    if (!seeking) {
                        createPlayer(surfaceView.getHolder().getSurface());
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // Same bookkeeping as the texture branch: keep a position if none is set, then
                    // release the player.
                    if (player != null) {
                        if (resumePosition < 0) {
                            resumePosition = player.getDuration();
                        }
                        player.release();
                    }
                }
            });
        }
    }

    public void setViewSize(int width, int height, VideoSize size) {
        int outWidth;
        int outHeight;

        int videoWidth = size.width;
        int videoHeight = size.height;

        // Example: a 1080x1920 video (ratio 0.5625) in a 1080x1600 container (ratio 0.675) differs
        // by more than 0.01, and the container is portrait, so the result is 900x1600.
        float videoAspectRatio = size.width * 1f / size.height;
        float containerAspectRatio = width * 1f / height;
        boolean isSame = Math.abs(videoAspectRatio - containerAspectRatio) < 0.01;
        if (isSame) {
            outWidth = width;
            outHeight = height;
        } else {
            // A portrait container keeps its height and takes the width from the video ratio. A
            // landscape or square one keeps its width, so a 1440x1080 video in 1920x1080 gets
            // 1920x1440.
            if (containerAspectRatio < 1) {
                outWidth = (int) (videoAspectRatio * height);
                outHeight = height;
            } else {
                outWidth = width;
                outHeight = (int) (width / videoAspectRatio);
            }
        }

        // The container is resized, not the surface, which fills it through MATCH_PARENT.
        surfaceContainer.getLayoutParams().width = outWidth;
        surfaceContainer.getLayoutParams().height = outHeight;
        surfaceContainer.requestLayout();
        surfaceContainer.invalidate();

        // The engine gets the new content size and is reset to zoom 1, so any earlier zoom is
        // dropped.
        zoomLayout.getEngine().setContentSize(outWidth, outHeight);
        zoomLayout.getEngine().setZoom(1f);
    }

    public void setFrameRect(RectF rect) {
        zoomLayout.getEngine().setFrameRect(rect);
    }

    public void setPositionChangedListener(ZoomLayout.PositionChangedListener listener) {
        zoomLayout.setListener(listener);
    }

    public VideoSize getVideoViewInitSize() {
        // The size setViewSize gave the container, which is the size at zoom 1.
        return new VideoSize(surfaceContainer.getLayoutParams().width, surfaceContainer.getLayoutParams().height);
    }

    public VideoSize getVideoViewCurrentSize() {
        VideoSize size = getVideoViewInitSize();
        // Scales the unzoomed size by the current zoom and truncates: 900x1600 at zoom 1.5 gives
        // 1350x2400.
        return new VideoSize((int) (size.width * getZoom()), (int) (size.height * getZoom()));
    }

    public RectF getVideoViewCurrentRect() {
        return zoomLayout.getEngine().getCurrentRect();
    }

    public void setScalable(boolean enable) {
        zoomLayout.setScalable(enable);
    }

    public void setOverScrollable(boolean scrollable) {
        zoomLayout.setOverScrollable(scrollable);
    }

    /**
     * lightweight method
     *
     * @return current zoom
     */
    public float getZoom() {
        // Reads the engine on every call and also stores the value in the zoom field.
        zoom = zoomLayout.getEngine().getZoom();
        return zoom;
    }

    /**
     * lightweight method
     *
     * @return center point of visible frame
     */
    public VideoPoint getCenterPoint() {
        float x = zoomLayout.getEngine().getCenterX();
        float y = zoomLayout.getEngine().getCenterY();
        return new VideoPoint(x, y);
    }

    /**
     * 带有动画效果的缩放
     *
     * @param zoom 目标缩放
     * @param animationDuration 动画时长
     */
    public void setZoomAnimated(float zoom, int animationDuration) {
        zoomLayout.getEngine().animateZoomTo(zoom, animationDuration);
    }

    public void setZoomInstant(float zoom, int duration) {
        zoomLayout.getEngine().zoomTo(zoom, duration);
    }

    public void scrollBy(float distanceX, float distanceY, float duration) {
        // The duration is cast to long, dropping any fraction.
        zoomLayout.getEngine().panBy(distanceX, distanceY, (long) duration);
    }

    public void scrollTo(float x, float y, float duration) {
        zoomLayout.getEngine().panTo(x, y, (long) duration);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        zoomLayout.getEngine().setGestureEnabled(gestureEnabled);
    }

    public void addPlayerListener(PlayerListener listener) {
        // The list is created on the first add; a listener already present by equals is not added
        // again.
        if (playerListeners == null) {
            playerListeners = new ArrayList<>();
        }
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    private void createPlayer(Surface surface) {
        // Does nothing while a live player exists, so repeated surface callbacks do not create
        // duplicates.
        if (player == null || player.isReleased()) {
            // The player starts with the previously stored composition, which can be null the
            // first time; updateComposition(true) below builds a fresh one from the current
            // tracks.
            player = new VideoPlayer(surface, composition, playerType);
            player.addListener(new IPlayer.PlayerListener() {
                @Override
                public void onProgress(long progress) {

                }

                @Override
                public void onStatusChanged(IPlayer.PlayerStatus status) {

                }
            });
            player.setup(getContext(), true);
            updateComposition(true);
            // Only a negative position becomes 0; a position already set is kept.
            if (resumePosition < 0) {
                resumePosition = 0;
            }
            // Every registered listener hears about each new player, including ones made after the
            // surface was recreated.
            if (playerListeners != null) {
                for (PlayerListener l : playerListeners) {
                    if (l != null) {
                        l.onPlayerCreated(player);
                    }
                }
            }
            // With autoPlay, the new player is prepared at once unless it is already playing.
            if (autoPlay && !player.isPlaying()) {
                player.prepare();
            }
        }
    }

    public void setSources(@NonNull FrameTrack[] sources, ClipOverlay[] overlays, boolean autoPlay, long resumePosition, boolean createAtOnce) {
        // Passes no filters and scale 0, so the scale is then taken from the first track.
        setSources(sources, overlays, null, autoPlay, resumePosition, createAtOnce, 0);
    }

    public void setSources(@NonNull FrameTrack[] frameTrack, ClipOverlay[] overlays, ClipOverlay[] filters, boolean autoPlay, long resumePosition, boolean createAtOnce, float scale) {
        this.autoPlay = autoPlay;
        this.sources = frameTrack;
        this.overlays = overlays;
        // tracks holds each frame track's clip in the same order.
        tracks = new VideoClip[sources.length];
        for (int i = 0; i < sources.length; i++) {
            tracks[i] = sources[i].getClip();
        }
        this.effects = filters;
        this.resumePosition = resumePosition;
        this.scale = scale;

        // Called with false, so nothing is rebuilt here; the composition is built once a player
        // exists.
        updateComposition(false);

        // A scale of zero or less means derive it: the first clip's aspectRatio if positive,
        // otherwise MediaUtils.getVideoRatio on that track. With no sources the scale stays as
        // passed.
        if (this.scale <= 0) {
            if (sources.length > 0) {
                FrameTrack track = sources[0];
                if (track.getClip().aspectRatio <= 0) {
                    this.scale = MediaUtils.getVideoRatio(track);
                } else {
                    this.scale = track.getClip().aspectRatio;
                }
            }
        }
        // Always ends by building a new surface, which releases any current player; createPlayer
        // runs once that surface is ready.
        createSurfaceView();
    }

    public void play() {
        if (player != null && !player.isPlaying()) {
            player.prepare();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void seekTo(long position) {
        // Marks seeking, releases the player and stores the start position on it; while seeking is
        // set, the surface callbacks build no new player.
        seeking = true;
        if (player != null) {
            player.release();
            player.setStartPosition(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks on this view itself reach the click listener.
        if (v == this) {
            if (clickListener != null) {
                clickListener.onClicked();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void updateComposition(boolean updateAtOnce) {
        if (player == null) {
            return;
        }
        // Rebuilds only when asked and when tracks are set. tracks must then hold at least one
        // clip, since the first clip's size, capped by limitVideoSize, sets the output size.
        if (updateAtOnce && tracks != null) {
            this.composition = new VideoSource(tracks, limitVideoSize(tracks[0].getSize()),
                    this.toString() + "-updateComposition updateAtOnce");
            composition.setRenderMode(renderMode);
            composition.addOverlays(overlays);
            composition.addOverlays(effects);
            composition.setListener(videoListener);
            // Swaps the new composition into the running player directly.
            player.setComposition(composition);
        }
    }

    public void updateCompositionAsync(boolean updateAtOnce, UpdateCallback callback) {
        if (player == null) {
            return;
        }
        if (updateAtOnce && tracks != null) {
            this.composition = new VideoSource(tracks, limitVideoSize(tracks[0].getSize()), this.toString() + "-updateComposition updateAtOnce");
            composition.setRenderMode(renderMode);
            composition.addOverlays(overlays);
            composition.addOverlays(effects);
            composition.setListener(videoListener);
            // Same build as updateComposition, but the player takes it asynchronously at position
            // 0 and reports through the callback.
            player.setCompositionAsync(composition, 0L, callback);
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // When the screen turns on, the surface is hidden and shown again; videoSurface must exist
        // by then.
        if (screenState == View.SCREEN_STATE_ON) {
            videoSurface.setVisibility(GONE);
            videoSurface.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds a creation hook to the player's listener interface; register it with addPlayerListener.
     */
    public interface PlayerListener extends IPlayer.PlayerListener {
        void onPlayerCreated(VideoPlayer player);
    }

    public interface ClickListener {
        void onClicked();
    }

    /**
     * Caps a size at 1280 on the long side and 720 on the short side, keeping the aspect ratio
     * with integer math. Example: 1920x1080 has a long side over 1280, so width becomes 1280 and
     * height 1280*1080/1920 = 720, which passes the check and is returned.
     */
    public static VideoSize limitVideoSize(VideoSize raw) {
        VideoSize out = new VideoSize();
        if (Math.max(raw.width, raw.height) <= 1280 && Math.min(raw.width, raw.height) <= 720) {
            return raw;
        }
        // The long side is handled first. 1000x1000 fits 1280, but its short side is over 720, so
        // the else branch makes it 720x720.
        if (Math.max(raw.width, raw.height) > 1280) {
            if (raw.width > raw.height) {
                out.width = Math.min(1280, raw.width);
                out.height = out.width * raw.height / raw.width;
            } else {
                out.height = Math.min(1280, raw.height);
                out.width = out.height * raw.width / raw.height;
            }
        } else {
            // Math.min(raw.width, raw.height) > 720
            if (raw.width < raw.height) {
                out.width = Math.min(720, raw.width);
                out.height = out.width * raw.height / raw.width;
            } else {
                out.height = Math.min(720, raw.height);
                out.width = out.height * raw.width / raw.height;
            }
        }
        // Recurses because capping one side can leave the other over its limit; a size that
        // already fits comes back unchanged.
        return limitVideoSize(out);
    }
}
