/*
 * Extends FirePlayer for the video detail page. It sizes the player box from the screen's short
 * side and the video's aspect ratio. When the gap is wide enough, it places the video view inside
 * the box with side or top margins. It also shows the cover URL through BlurBackgroundHelper,
 * which is cancelled on start. playVideo swaps in a new FirePlayerInfo that carries selected flags
 * over, acquires a shared media player for the title and posts events through setTag. While
 * fullscreen it listens to the attached VideoDetailView, to which it also forwards playlist-load
 * and play-vid events.
 */
package com.tencent.firevideo.modules.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.videodetail.VideoDetailView;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.controller.factory.ControllerFactory;
import com.tencent.firevideo.modules.player.controller.factory.FullPlayerControllerFactory;
import com.tencent.firevideo.modules.player.event.pageevent.OrientationChangeEvent;
import com.tencent.firevideo.modules.player.event.pageevent.VerticalStreamFullScreenEvent;
import com.tencent.firevideo.modules.player.event.playerevent.PlayVidEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ResumeEvent;
import com.tencent.firevideo.modules.player.event.playerevent.ShowCoverEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.HideCompletionRcmdBoard;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayListLoadDataEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerFocusEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListSelectedChangeEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerListUpdateEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.PlayerResetEvent;
import com.tencent.firevideo.modules.player.event.pluginevent.ShowControllerEvent;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.firevideo.modules.player.mediaplayer.PureMediaPlayerHolder;
import com.tencent.firevideo.modules.player.playerui.BlurBackgroundHelper;
import com.tencent.firevideo.modules.player.repository.ControllerAware;
import com.tencent.firevideo.modules.player.repository.DataSourceController;
import com.tencent.firevideo.modules.player.repository.ListChangeListener;
import com.tencent.firevideo.modules.report2.ReportUtil2;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 视频详情页用的播放器
 */
public class VideoDetailPlayer extends FirePlayer implements ControllerAware, ListChangeListener {

    /**
     * Short side of the display, read once when the class loads, so all width math uses the
     * portrait width even in landscape.
     */
    private static final int screenWidth = DisplayUtils.getShortSide(FireApplication.getInstance());

    /**
     * Height last reported through onDisplayHeightChanged; 0 until layoutPlayer runs.
     */
    private int displayHeight;
    /**
     * Box height computed by layoutPlayer; switchVideoLayout and the non-fullscreen branch of
     * updateLayoutParams read it.
     */
    private int playerHeight;
    /**
     * Lowest aspect ratio the box height follows; 0 until onPlayerViewReady sets it.
     */
    private float minRatio;

    /**
     * Set only by attachController; every use goes through NullSafe, so it may stay null.
     */
    private VideoDetailView detailPage;

    /**
     * Created lazily by switchVideoLayout and reused for later videos.
     */
    private BlurBackgroundHelper coverAnimator;

    public VideoDetailPlayer(Context context, PlayerInfo playerInfo, ViewGroup container,
                      PlayerLayoutConfig playerLayoutConfig) {
        super(context, playerInfo, container, playerLayoutConfig);
        updateFullscreenFlag(this.playerInfo, playerLayoutConfig);
        ReportUtil2.reportElementId(videoView, "cover_video");
        ReportUtil2.setExposurePolicy((View)videoView);
    }

    /**
     * Sets the flag read by isVerticalVideo() to true for portrait videos (aspect ratio below 1). With
     * a null config the flag is left unchanged.
     */
    private void updateFullscreenFlag(IFirePlayerInfo playerInfo, PlayerLayoutConfig playerLayoutConfig) {
        if (playerLayoutConfig != null) {
            playerInfo.setVerticalVideo(playerLayoutConfig.aspectRatio < 1f);
        }
    }

    @Override
    public void setCallback(PlayerControlListener callback) {
        super.setCallback(callback);
        // Re-reports the last displayHeight after the callback is replaced; it is still 0 if
        // layoutPlayer has not run.
        onDisplayHeightChanged(displayHeight);
    }

    @Override
    protected void onPlayerViewReady(PlayerView playerRoot) {
        if (playerConfig != null) {
            // Example: screenWidth 1080 and bottomMargin 1200 give 0.9; a bottomMargin of 1800
            // gives 0.6, which is raised to 0.75. Since playerHeight is at most screenWidth /
            // minRatio, the box stays within bottomMargin and within screenWidth / 0.75.
            minRatio = screenWidth * 1.f / playerConfig.bottomMargin;
            minRatio = minRatio < 0.75f ? 0.75f : minRatio;
        }
        // Applies the computed size to the view at once.
        layoutPlayer(playerRoot, true);
    }

    @Override
    protected ControllerFactory createControllers() {
        return new FullPlayerControllerFactory();
    }

    @Override
    public void setPlayerInfo(PlayerInfo playerInfo) {
        super.setPlayerInfo(playerInfo);

        ReportUtil2.reportElementId(this.getPlayerRoot(), "videocard_videoplay");
        ReportUtil2.setNonePolicy(this.getPlayerRoot());
    }

    /**
     * Computes playerHeight, the box height, and displayHeight, the height reported through
     * onDisplayHeightChanged. With applyLayout false the view is not resized but both heights are still
     * updated.
     */
    private void layoutPlayer(PlayerView playerView, boolean applyLayout) {
        final int width = screenWidth;
        // Height of a 16:9 box; for a width of 1080 it is 607 (1080 / 1.777… = 607.5, truncated).
        final int normalHeight = (int) (width / (16.f / 9));
        // Tolerance that lets a box slightly taller than 16:9 still be reported at its own height.
        final int offset = DensityUtils.dipToPxRounded(FireApplication.getInstance(), 5.0f);

        // Videos at 16:9 or wider all get a 16:9 box; switchVideoLayout then adds top margins for
        // the wider ones.
        if (playerConfig.aspectRatio >= 16.f / 9) {
            playerHeight = (int) (width / (16.f / 9));
        } else {
            // 缩放高度满足比例 >= 0.75f
            if (playerConfig.aspectRatio > minRatio) {
                // Example with width 1080 and minRatio 0.75: a ratio of 1.0 gives 1080, while a
                // ratio of 0.5 falls to the next branch and gives 1080 / 0.75 = 1440.
                playerHeight = (int) (width / playerConfig.aspectRatio);
            } else {
                playerHeight = (int) (width / minRatio);
            }
        }

        // The first two branches both give playerHeight, so the reported height follows the box up
        // to normalHeight + offset and is capped at normalHeight beyond it. Example with a 607
        // normal height and a 15 px offset: 615 stays 615, and 1080 becomes 607.
        if (playerHeight < normalHeight) {
            displayHeight = playerHeight;
        } else if (playerHeight < normalHeight + offset) {
            displayHeight = playerHeight;
        } else {
            displayHeight = normalHeight;
        }

        if (applyLayout) {
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = playerHeight;
            playerView.setLayoutParams(layoutParams);
        }

        // Reported even when applyLayout is false, so listeners learn the new height while
        // fullscreen leaves the view unchanged.
        onDisplayHeightChanged(displayHeight);
    }

    @Override
    protected void setupVideoView(PlayerLayoutConfig playerLayoutConfig, IFirePlayerInfo playerInfo) {
        // Always applies the layout params here; playVideo is the caller that may pass false.
        switchVideoLayout(playerLayoutConfig, true, playerInfo);
    }

    private void switchVideoLayout(PlayerLayoutConfig playerLayoutConfig, boolean applyLayoutParams, IFirePlayerInfo info) {
        final View videoView = (View) this.videoView;

        // Exact float match: a video at minRatio or exactly 16:9 fills the box without margins,
        // and playMode is kept.
        if (playerLayoutConfig.aspectRatio == minRatio || playerLayoutConfig.aspectRatio == 16.f / 9) {
            resetLayout(false, videoView, applyLayoutParams);
        } else {
            if (playerLayoutConfig.aspectRatio < 16.f / 9) {
                // Taller than 16:9: only a ratio at or below minRatio narrows the video, since
                // above it the width is the full screenWidth and the offset is 0. Example: ratio
                // 0.5, minRatio 0.75, screenWidth 1080 and playerHeight 1440 give a width of 720
                // and an offset of 180 on each side.
                final int width = playerLayoutConfig.aspectRatio <= minRatio ? (int) (playerHeight * playerLayoutConfig.aspectRatio) : screenWidth;
                final int offset = (screenWidth - width) / 2;
                // An offset of at most 10% of the width is not worth a margin; the video fills the
                // box and playMode is reset to 0. In the example, 180 is more than 72, so the
                // margins are used.
                if (offset <= 0.1f * width) { // 留白不足阈值
                    resetLayout(true, videoView, applyLayoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = offset;
                    // Records the box in the config before attachView, so the margins are kept for
                    // updateLayoutParams even when the view itself is not resized.
                    applyMargins(playerLayoutConfig, width, ViewGroup.LayoutParams.MATCH_PARENT, 0, offset);
                    attachView(videoView, layoutParams, applyLayoutParams);
                }
            } else {
                // Wider than 16:9: the height shrinks and the video is centred vertically.
                // Example: ratio 2.35 at width 1080 gives a height of 459; in a 607 box the offset
                // is 74, which is more than 45.9, so a top margin is used.
                final int height = (int) (screenWidth / playerLayoutConfig.aspectRatio);
                final int offset = (playerHeight - height) / 2;
                if (offset <= 0.1f * height) { // 留白不足阈值
                    resetLayout(true, videoView, applyLayoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    layoutParams.topMargin = offset;
                    applyMargins(playerLayoutConfig, ViewGroup.LayoutParams.MATCH_PARENT, height, offset, 0);
                    attachView(videoView, layoutParams, applyLayoutParams);
                }
            }
        }

        // Runs on every branch, so each layout switch shows the new cover URL.
        if (coverAnimator == null) {
            coverAnimator = new BlurBackgroundHelper();
        }
        coverAnimator.show(playerView, playerLayoutConfig.coverUrl, info);
    }

    private void resetLayout(boolean resetPlayMode, View videoView, boolean applyLayoutParams) {
        // Clearing layoutApplied makes updateLayoutParams leave the video at MATCH_PARENT when
        // fullscreen ends.
        playerConfig.layoutApplied = false;
        if (resetPlayMode) {
            // playMode 0 also makes setFullScreen2 skip the axis change.
            playMode = 0;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        attachView(videoView, layoutParams, applyLayoutParams);
    }

    private void attachView(View videoView, RelativeLayout.LayoutParams layoutParams, boolean applyLayoutParams) {
        // With false the view is untouched; values already written by applyMargins still take
        // effect later in updateLayoutParams.
        if (!applyLayoutParams) {
            return;
        }
        videoView.setLayoutParams(layoutParams);
        if (videoView.getParent() == null) {
            // Added only when detached, at index 0 so it sits beneath the player's other children.
            playerView.addView(videoView, 0);
        }
    }

    private void applyMargins(PlayerLayoutConfig playerLayoutConfig, int width, int height, int top, int left) {
        playerConfig.layoutApplied = true;
        playerLayoutConfig.width = width;
        playerLayoutConfig.topMargin = top;
        playerLayoutConfig.height = height;
        playerLayoutConfig.leftMargin = left;
    }

    @Override
    public void start() {
        super.start();
        // Stops the cover helper once playback starts.
        if (coverAnimator != null) {
            coverAnimator.cancel();
        }
    }

    @Override
    public UIType getPlayerType() {
        return UIType.VideoDetail;
    }

    @Override
    public int getPlayMode() {
        // Reads the inherited playMode, which resetLayout sets to 0.
        return playMode;
    }

    //-------------------事件分发-------------------//
    @Override
    public void onPlayerDetached(VideoPlayer player) {
        super.onPlayerDetached(player);
    }

    @Override
    public void onFullScreenRequested(VideoPlayer player, boolean isFullScreen, boolean isFromUserClick) {
        // super receives isFullScreenMode() as the full-screen flag and false as the user click, not the
        // values passed in.
        setFullScreen2(getPlayerInfoData().isFullScreenMode());
        // Entering fullscreen while the completion board shows hides the board, re-enables
        // auto-resume and resumes playback.
        if (getPlayerInfoData().isCompletionShown() && isFullScreen) {
            getPlayerInfoData().setCompletionShown(false);
            getPlayerInfoData().setCanAutoResume(true);
            setTag(new HideCompletionRcmdBoard());
            setTag(new ResumeEvent());
        }
        super.onFullScreenRequested(player, getPlayerInfoData().isFullScreenMode(), false);
    }

    @Subscribe
    public void onVerticalStreamFullScreenEvent(VerticalStreamFullScreenEvent event) {
        // Order: transition first, then layout, then the state change marked as a user action.
        beginLayoutTransition();
        setFullScreen2(event.isFullScreen);
        super.onFullScreenRequested(this, event.isFullScreen, true);
    }

    /**
     * Updates the layout before the play mode. A playMode of 0 means there is no mode to toggle.
     * Fullscreen forces mode 0, and leaving it restores playMode, which is kept unchanged here.
     */
    private void setFullScreen2(boolean isFullScreen) {
        if (isFullScreen) {
            // The detail page listener is added only for the fullscreen period and removed when it
            // ends.
            NullSafe.ifPresent(detailPage, page -> page.addListener(this));
        } else {
            NullSafe.ifPresent(detailPage, page -> page.removeListener(this));
        }

        updateLayoutParams(isFullScreen);

        if (playMode == 0) {
            return;
        }

        if (isFullScreen) {
            playerHelper.setXYAxis(0);
        } else {
            playerHelper.setXYAxis(playMode);
        }
    }

    private void updateLayoutParams(boolean isFullScreen) {
        final View videoView = (View) this.videoView;
        if (isFullScreen) {
            // Fullscreen: the box and the video both fill the parent with zero margins.
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);

            // The cast relies on the RelativeLayout.LayoutParams that attachView installs on the
            // video view.
            RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            videoLayoutParams.topMargin = 0;
            videoLayoutParams.leftMargin = 0;
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(videoLayoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            // The width is the smaller display dimension, i.e. the portrait width in either
            // orientation; the height returns to playerHeight.
            layoutParams.width = Math.min(DisplayUtils.getWidthPixels(getContext()), DisplayUtils.getHeightPixels(getContext()));
            layoutParams.height = playerHeight;
            playerView.setLayoutParams(layoutParams);

            // Margins are restored only when applyMargins recorded them; otherwise the video keeps
            // the MATCH_PARENT set on entering fullscreen, matching resetLayout.
            if (playerConfig.layoutApplied) {
                RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                videoLayoutParams.topMargin = playerConfig.topMargin;
                videoLayoutParams.leftMargin = playerConfig.leftMargin;
                videoLayoutParams.height = playerConfig.height;
                videoLayoutParams.width = playerConfig.width;
                videoView.setLayoutParams(videoLayoutParams);
            }
        }
    }

    @Override
    public void onPlayCompletion(VideoPlayer player, PlayerInfo playerData) {
        super.onPlayCompletion(player, playerData);
    }

    @Override
    public void onPlayerError(VideoPlayer player, PlayerError tag) {
        super.onPlayerError(player, tag);
    }

    @Override
    public void onPlayerInfoChanged(VideoPlayer player, IFirePlayerInfo playerData) {
        super.onPlayerInfoChanged(player, playerData);
    }

    @Override
    public void onPlayStart(VideoPlayer player, PlayerInfo playerData) {
        super.onPlayStart(player, playerData);
    }

    @Override
    public void onVideoPrepared(VideoPlayer player) {
        super.onVideoPrepared(player);
    }

    @Override
    public void onOneLoopComplete(VideoPlayer player) {
        super.onOneLoopComplete(player);
    }

    /**
     * Returns true at once. Everything after onPagePause() and start() runs later, posted to the main
     * thread.
     */
    public boolean playVideo(PlayerInfo playerData, PlayerLayoutConfig playerConfig, boolean isDRM, boolean needPreroll, boolean highQuality) {
        // These two calls run synchronously, before the rest is posted.
        onPagePause();
        start();

        FireApplication.postToMainThread(() -> {
            // Read from the old info before setPlayerInfoData replaces it. isSeekable holds its
            // controllerShown flag and drmEnabled its horizontalScreen flag; both are written back
            // into the new info unchanged.
            boolean fullScreenMode = getPlayerInfoData().isFullScreenMode();
            boolean isSeekable = getPlayerInfoData().isControllerShown();
            boolean drmEnabled = getPlayerInfoData().isHorizontalScreen();
            // Taken from the old config before the assignment below replaces it, so the change in
            // aspect ratio can be measured.
            float lastAspectRatio = this.playerConfig.aspectRatio;

            FirePlayerInfo info = new FirePlayerInfo(getContext());
            info.setVideoId(getPlayerInfoData().getVideoId());
            info.setPagePaused(false);
            // update fullScreen state here
            updateFullscreenFlag(info, playerConfig);
            info.setHorizontalScreen(drmEnabled);
            info.setFullScreenMode(fullScreenMode);
            // The three flag parameters are stored as hasPrevious, hasNext and, through
            // setMultiAudio, the error flag.
            info.setHasPrevious(isDRM);
            info.setHasNext(needPreroll);
            info.setMultiAudio(highQuality);
            info.setControllerShown(isSeekable);
            info.setPlayListShown(getPlayerInfoData().isPlayListShown());
            info.setSlideDistance(getPlayerInfoData().getSlideDistance());
            info.setHasPlayList(getPlayerInfoData().hasPlayList());
            // Copies the old info's extras into the new info's own map.
            info.setExtras(getPlayerInfoData().getExtras());
            setPlayerInfoData(info);

            // Assigned before layout, so layoutPlayer and switchVideoLayout work from the new
            // aspect ratio.
            this.playerConfig = playerConfig;

            // Layout is recomputed only when the video id changes. With fullScreenMode set, sizes are
            // computed but the views are not resized.
            if (videoInfo != null && !videoInfo.getTitle().equals(playerData.getTitle())) {
                // Example: going from 1.78 to 1.0 is a change of 0.78, which is not below 0.6. So
                // with fullScreenMode set, beginLayoutTransition is skipped.
                if (!fullScreenMode || (float) Math.abs(playerConfig.aspectRatio - lastAspectRatio) < 0.6f) {
                    beginLayoutTransition();
                }

                layoutPlayer(this.playerView, !fullScreenMode);
                this.switchVideoLayout(this.playerConfig, !fullScreenMode, info);
            }

            // The media player comes from a global holder keyed by the title, so the same title
            // can reuse a player that is already prepared.
            PureMediaPlayerHolder holder = GlobalMediaPlayerOperator.getInstance().acquirePlayerHolder(playerData.getTitle(), false);
            setPlayerHost(holder.getMediaPlayer());

            setLoop(true);

            // Order matters: plugins are reset first, then get the new info, and only then the
            // focus event.
            setTag(new PlayerResetEvent());
            this.setPlayerInfo(playerData);
            setTag(new PlayerFocusEvent());
            // The cover is shown only while the acquired player has not yet prepared its video.
            if (!holder.isVideoPrepared()) {
                setTag(new ShowCoverEvent());
            }
            setVideoPrepared(holder.isVideoPrepared());

            // Sent only when the old info had horizontalScreen set.
            if (drmEnabled) {
                setTag(new OrientationChangeEvent(true));
            }

            // 隐藏显示的推荐列表
            setTag(new HideCompletionRcmdBoard());
            // In fullscreen, a controller that was hidden is asked to show itself for the new
            // video.
            if (fullScreenMode && !isSeekable) {
                setTag(new ShowControllerEvent(true, 2));
            }
        });

        // Always returns true, before the posted work has run.
        return true;
    }


    //----------------Controller----------------//
    @Override
    public void attachController(DataSourceController controller) {
        // Other controller types are ignored, and detailPage keeps its previous value.
        if (controller instanceof VideoDetailView) {
            detailPage = (VideoDetailView) controller;
        }
    }

    @Override
    public void onDataLoaded(boolean isFirstPage, boolean insertPrevious, boolean hasPreviousPage, boolean hasNextPage, List list) {
        // Hands the loaded page to the player's plugins as a list-update event.
        setTag(new PlayerListUpdateEvent(isFirstPage, insertPrevious, hasPreviousPage, hasNextPage, list));
    }

    @Override
    public void onError(String info) {
        // The error text is passed on as a list-selection change event.
        setTag(new PlayerListSelectedChangeEvent(info));
    }

    @Subscribe
    public void onPlayListLoadDataEvent(PlayListLoadDataEvent event) {
        // Forward requests load more data; any other request refreshes the list.
        if (event.isForward()) {
            NullSafe.ifPresent(detailPage, DataSourceController::loadData);
        } else {
            NullSafe.ifPresent(detailPage, DataSourceController::refreshData);
        }
    }

    @Subscribe
    public void onPlayVidEvent(PlayVidEvent event) {
        // Asks the detail page to play the requested vid; nothing happens while no page is
        // attached.
        NullSafe.ifPresent(detailPage, detailView -> detailView.playVid(event.getVid()));
    }

    /**
     * Only onDataLoaded and onError from the list listener act; this and the two callbacks below
     * are empty.
     */
    @Override
    public void onItemRangeInserted(int start, int count) {
    }

    @Override
    public void onStateChanged(boolean isEmpty, boolean isFailed, boolean isLoading) {
    }

    @Override
    public void onItemsChanged(int start, List items) {
    }
}
