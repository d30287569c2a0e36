/*
 * Shows the live detail board: a cover image plus an embedded player UI layer whose controllers
 * share one private event bus, scaled by values the hosting list stores in the item holder
 * wrapper. setData reads scale, pivot and next-page values from itemHolderWrapper. applyScale then
 * fills a PlayerInfoBuilder from the TelevisionBoard, creates videoPlayerInfo and passes scale and
 * init events to the bus. launchPlayer packs the same state into PlayerLaunchParams for the
 * PlayerInfoHolder given through setViewPlayController; onPlayerLaunched detaches the cover and
 * embedded layer, and onPlayerRelease puts them back. Most other interface methods hand this view
 * to shared helper classes.
 */
package com.tencent.firevideo.live.livedetail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.exposure.ReportBuilder;
import com.tencent.firevideo.live.LiveUserUtils;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.manager.WindowStateManager;
import com.tencent.firevideo.onaview.ExposableView;
import com.tencent.firevideo.onaview.ItemHolder;
import com.tencent.firevideo.onaview.ItemHolderHelper;
import com.tencent.firevideo.onaview.ItemViewHolder;
import com.tencent.firevideo.onaview.PlayerViewHelper;
import com.tencent.firevideo.onaview.ReportViewHelper;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.PlaybackNetworkHelper;
import com.tencent.firevideo.player.PlayerController;
import com.tencent.firevideo.player.PlayerInfo;
import com.tencent.firevideo.player.UIType;
import com.tencent.firevideo.player.controller.PlayerControllerFactory;
import com.tencent.firevideo.player.event.playerevent.InitUIEvent;
import com.tencent.firevideo.player.event.playerevent.ReleaseEvent;
import com.tencent.firevideo.player.event.pluginevent.ScaleVideoViewEvent;
import com.tencent.firevideo.player.launch.ExposureHelper;
import com.tencent.firevideo.player.launch.PlayerInfoHolder;
import com.tencent.firevideo.player.launch.PlayerLaunchParams;
import com.tencent.firevideo.player.launch.control.UiControlInfo;
import com.tencent.firevideo.player.video.FireVideoInfo;
import com.tencent.firevideo.player.video.PlayerInfoFactory;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.utils.Logger;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.firevideo.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.view.tools.ExposureCallback;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播详情页的板子
 */
public class YooLiveDetailTelevisionBoardView extends RelativeLayout implements WindowStateManager.WindowStateListener, ExposableView {

    /**
     * Last board accepted by setData; setData compares its identity to skip rebinding, and getData
     * returns it.
     */
    private TelevisionBoard boardData;
    // 视频播放器
    private IFirePlayerInfo firePlayerInfo;
    /**
     * Created once in initPlayerViews and shared by every controller built there; events for those
     * controllers are handed to its d method.
     */
    private EventBus eventBus;
    private PlayerController playerController;
    private ExposureTXImageView videoView;
    private ExposureRelativeLayout exposureLayout;
    /**
     * setData reads the keys key_video_view_scale_ration_x/y, key_video_view_pivot_x/y and
     * key_has_next_page from here; values must be stored as Float and Boolean because setData
     * casts them.
     */
    private ItemViewHolder.ItemHolderWrapper itemHolderWrapper = new ItemViewHolder.ItemHolderWrapper();
    /**
     * Pivot and scale currently applied to videoView; scale 1 means unscaled, and scaleX/scaleY
     * change only in applyViewScale.
     */
    private float pivotX = 0;
    private float pivotY = 0;
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Needed by launchPlayer; until setViewPlayController is called, launchPlayer returns false.
     */
    private PlayerInfoHolder viewPlayController;
    //视频分辨率
    private float streamRatio = 0.5625f;
    /**
     * Passed to the launched player; setData resets it to true whenever the wrapper lacks the key.
     */
    private boolean hasNextPage = true;
    private FireVideoInfo.PlayerInfoBuilder playerInfoBuilder;
    /**
     * Rebuilt on each applyScale; stays null when PlayerInfoFactory returns null, which also makes
     * launchPlayer return false.
     */
    private FireVideoInfo videoPlayerInfo;

    public YooLiveDetailTelevisionBoardView(Context context) {
        this(context, null);
    }

    public YooLiveDetailTelevisionBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailTelevisionBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the lookups below; initPlayerViews also needs the
        // inflated exposure container.
        inflate(getContext(), R.layout.e1, this);
        videoView = (ExposureTXImageView) findViewById(R.id.ti);
        videoView.setExposureDataCallback(new ExposureCallback(ReportBuilder.create().setType("2").setSubType("1").setPosition(2).build()));
        initPlayerViews();

    }

    /**
     * The null check on exposureLayout makes this setup run only once, so the bus and controllers
     * are never recreated.
     */
    private void initPlayerViews() {
        if (exposureLayout == null) {
            exposureLayout = (ExposureRelativeLayout) findViewById(R.id.tj);
            exposureLayout.setChildViewNeedReport(true);
            inflate(getContext(), R.layout.h2, exposureLayout);
            eventBus = PlaybackNetworkHelper.createEventBus();
            PlayerInfo playerInfo = new PlayerInfo(null);
            playerInfo.setUIType(UIType.YooLiveDetail);
            playerInfo.setFullScreen(false);
            firePlayerInfo = playerInfo;
            playerController = new PlayerController();
            playerController.addControllers(PlayerControllerFactory.Creator.create(eventBus, firePlayerInfo, exposureLayout));
            // Controllers get an Activity only when the context is one; a wrapped context skips
            // this step.
            if (getContext() instanceof Activity) {
                playerController.forEach(controller -> controller.attachActivity((Activity) getContext()));
            }
        }
    }

    @Override
    public void setOnActionListener(ActionListener l) {
        //直播详情页，不需要
    }

    /**
     * Needs playerInfoBuilder already filled by applyScale, since the new info copies its fields
     * from that builder.
     */
    private void createPlayerInfo() {
        videoPlayerInfo = PlayerInfoFactory.create(boardData);
        if (videoPlayerInfo != null) {
            videoPlayerInfo.apply(playerInfoBuilder);
        }
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }


    /**
     * Ignores null and non-TelevisionBoard input. It rebinds when the board instance changes or
     * any wrapper value is missing or differs from the current field. Example: same board, wrapper
     * x=0.5, y=0.5 while scaleX=scaleY=1, so it rebinds with newScale 0.5/0.5.
     */
    @Override
    public void setData(Object data) {

        if (data != null && data instanceof TelevisionBoard) {
            if (data != boardData || itemHolderWrapper.get("key_video_view_scale_ration_y") == null
                    || (float) itemHolderWrapper.get("key_video_view_scale_ration_y") != scaleY ||
                    itemHolderWrapper.get("key_video_view_scale_ration_x") == null || (float) itemHolderWrapper.get("key_video_view_scale_ration_x") != scaleX
                    || itemHolderWrapper.get("key_has_next_page") == null || (boolean) itemHolderWrapper.get("key_has_next_page") != hasNextPage) {

                boardData = (TelevisionBoard) data;

                // A missing scale key keeps the current scale, so applyViewScale sees no change
                // for that axis.
                float newScaleX = scaleX;
                float newScaleY = scaleY;
                if (itemHolderWrapper.get("key_video_view_scale_ration_x") != null) {
                    newScaleX = (float) itemHolderWrapper.get("key_video_view_scale_ration_x");
                }

                if (itemHolderWrapper.get("key_video_view_scale_ration_y") != null) {
                    newScaleY = (float) itemHolderWrapper.get("key_video_view_scale_ration_y");
                }

                // Reset first so a missing key means true rather than the previous board's value.
                hasNextPage = true;
                if (itemHolderWrapper.get("key_has_next_page") != null) {
                    hasNextPage = (boolean) itemHolderWrapper.get("key_has_next_page");
                }

                // Missing pivot keys keep the previous pivot values.
                if (itemHolderWrapper.get("key_video_view_pivot_x") != null) {
                    pivotX = (float) itemHolderWrapper.get("key_video_view_pivot_x");
                }
                if (itemHolderWrapper.get("key_video_view_pivot_y") != null) {
                    pivotY = (float) itemHolderWrapper.get("key_video_view_pivot_y");
                }

                applyScale(newScaleX, newScaleY);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always the full screen width; height is the parent's size, or the screen height
        // when that size is 0 (for example an UNSPECIFIED spec with size 0).
        super.onMeasure(MeasureSpec.makeMeasureSpec(ViewUtils.getScreenWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) <= 0 ? ViewUtils.getScreenHeight() : MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    private void applyScale(float newScaleX, float newScaleY) {
        // A fresh builder per bind means fields left unset here, such as firstLine, fall back to
        // the builder defaults instead of the previous board's values.
        playerInfoBuilder = new FireVideoInfo.PlayerInfoBuilder();
        if (boardData.poster != null) {
            videoView.updateImageView(boardData.poster.imageUrl, false, R.drawable.ga);
        }
        playerInfoBuilder.enabled = true;
        playerInfoBuilder.user = boardData.user;
        playerInfoBuilder.shareItem = boardData.shareItem;
        playerInfoBuilder.commentInfo = boardData.commentInfo;
        playerInfoBuilder.action = ListenerUtils.safeGet(boardData.poster, poster -> poster.action);
        // firstLine is copied only when the poster exists and its firstLine is non-empty.
        if (boardData.poster != null && !StringUtils2.isEmpty((CharSequence) boardData.poster.firstLine)) {
            playerInfoBuilder.firstLine = boardData.poster.firstLine;
        }
        // The stream ratio is read before videoPlayerInfo is built, and prepareScale runs last
        // because it sends videoPlayerInfo to the bus.
        getStreamRation();
        createPlayerInfo();
        prepareScale(newScaleX, newScaleY);
    }

    private void prepareScale(float newScaleX, float newScaleY) {
        videoView.setTagData(boardData);
        // Updates the cover view first; the player info below gets the same scale and pivot even
        // when applyViewScale skipped the update.
        applyViewScale(newScaleX, newScaleY);

        firePlayerInfo.setScaleX(newScaleX);
        firePlayerInfo.setScaleY(newScaleY);
        firePlayerInfo.setPivotX(pivotX);
        firePlayerInfo.setPivotY(pivotY);
        eventBus.d(new InitUIEvent(videoPlayerInfo));
        // The first argument is true only when the vertical scale is exactly 1; it reads the
        // fields after applyViewScale, so in the example 0.5 gives false.
        eventBus.d(new ScaleVideoViewEvent(scaleY == 1.0f, scaleX, scaleY, false, false));
    }

    /**
     * Keeps the previous ratio, initially 0.5625, when the board has no videoData.
     */
    private void getStreamRation() {
        if (boardData.videoData != null) {
            this.streamRatio = boardData.videoData.streamRatio;
        }
    }

    private void applyViewScale(float newScaleX, float newScaleY) {
        // Skips work when both scales are unchanged, so a pivot-only change is not applied to
        // videoView. The pivot is set before the scale so the scaling uses the new pivot.
        if (newScaleX != scaleX || newScaleY != scaleY) {
            this.scaleX = newScaleX;
            this.scaleY = newScaleY;
            this.videoView.setPivotY(pivotY);
            this.videoView.setPivotX(pivotX);
            this.videoView.setScaleX(scaleX);
            this.videoView.setScaleY(scaleY);
        }
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public ItemViewHolder.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public void onPlayerLaunched(FireVideoInfo videoInfo) {
        // Removing both views hands the on-screen area over to the launched player;
        // onPlayerRelease adds them back.
        eventBus.d(new ReleaseEvent());
        removeView(exposureLayout);
        removeView(videoView);
    }

    @Override
    public void onPlayerRelease() {
        // The parent check stops a second add, which Android rejects for a child that already has
        // a parent. exposureLayout is added last so it sits above videoView.
        if (exposureLayout.getParent() == null) {
            addView(videoView);
            addView(exposureLayout);
            eventBus.d(new InitUIEvent(videoPlayerInfo));
            eventBus.d(new ReleaseEvent());
            Logger.log("YooLiveDetailTelevisionBoardView", "onPlayerRelease");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow so the manager holds this view only while
        // it is attached.
        WindowStateManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("YooLiveDetailTelevisionBoardView", "onDetachedFromWindow");
        // eventBus is null only if setup never ran.
        if (eventBus != null) {
            eventBus.d(new ReleaseEvent());
        }
        WindowStateManager.getInstance().unregister(this);
    }

    @Override
    public float getPlayableExposureRate() {
        return 0;
    }

    @Override
    public void setViewPlayController(PlayerInfoHolder controller) {
        viewPlayController = controller;
    }

    @Override
    public boolean launchPlayer() {
        // All three must be set: board from setData, launcher from setViewPlayController, and
        // video info from a successful createPlayerInfo.
        if (boardData != null && viewPlayController != null && videoPlayerInfo != null) {
            // Stores the current watch progress on the video info before the launch parameters
            // copy it.
            videoPlayerInfo.setWatchProgress(this.getWatchProgress(), boardData);
            PlayerLaunchParams params = PlayerLaunchParams.builder().videoInfo(videoPlayerInfo)
                    .uiType(UIType.YooLiveDetail)
                    .data(boardData)
                    .hasNextPage(hasNextPage)
                    .scaleX(this.scaleX)
                    .scaleY(this.scaleY)
                    .pivotX(pivotX)
                    .pivotY(pivotY)
                    .streamRatio(streamRatio)
                    .autoPlay(true)
                    .coverDrawable(videoView.getDrawable())
                    .build();

            Logger.log("YooLiveDetailTelevisionBoardView", "launchPlayer,hasCode=" + this.hashCode());
            // The result of the launcher is returned directly; false is returned without launching
            // when a precondition fails.
            return viewPlayController.launch(params, getContext());
        }
        return false;
    }

    @Override
    public Object getData() {
        return boardData;
    }

    @Override
    public View getPlayerReferenceView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onPickStateChanged(String openId, int what) {
        if (boardData != null && boardData.user != null) {
            // Re-sends the init event only for a positive what value on this board's user when
            // that user has pickInfo.
            if (what > 0 && LiveUserUtils.isSameUser(boardData.user, openId) &&
                    (boardData.user != null) && (boardData.user.pickInfo != null)) { // 此 element 要求存在且非空
                eventBus.d(new InitUIEvent(videoPlayerInfo));
            }
        }
    }

    @Override
    public Object getItemValue(ItemContext context) {
        return ItemHolderHelper.getItemValue(this, context);
    }

    @Override
    public Map getReportParams(boolean force) {
        return ReportViewHelper.getReportParams(this, force);
    }

    @Override
    public void bindPlayerInfo(IFirePlayerInfo info) {
        PlayerViewHelper.bindPlayerInfo(this, info);
    }

    @Override
    public void onUiControlInfo(UiControlInfo controlInfo) {
        PlayerViewHelper.onUiControlInfo(this, controlInfo);
    }

    @Override
    public void setItemConsumer(Consumer consumer) {
        ItemHolderHelper.setItemConsumer(this, consumer);
    }

    @Override
    public TextView getTitleView(boolean create) {
        return ItemHolderHelper.getTitleView(this, create);
    }

    @Override
    public void reportExposure() {
        ReportViewHelper.reportExposure(this);
    }

    @Override
    public void updateVideoInfo(FireVideoInfo videoInfo) {
        PlayerViewHelper.updateVideoInfo(this, videoInfo);
    }

    @Override
    public void clearReport() {
        ReportViewHelper.clearReport(this);
    }

    @Override
    public void onItemRecycled() {
        ItemHolderHelper.onItemRecycled(this);
    }

    public ArrayList getActionList() {
        return ReportViewHelper.getActionList(this);
    }

    @Override
    public View getExposureRateReferenceView() {
        return ExposureHelper.getExposureRateReferenceView(this);
    }

    @Override
    public int getReportId() {
        return ReportViewHelper.getReportId(this);
    }

    /**
     * Read by launchPlayer to seed the launched player's progress.
     */
    public Long getWatchProgress() {
        return PlayerViewHelper.getWatchProgress(this);
    }

    @Override
    public void refreshItem() {
        ItemHolderHelper.refreshItem(this);
    }

    @Override
    public void onExposureRateChanged() {
        ExposureHelper.onExposureRateChanged(this);
    }

    @Override
    public void setConfig(Map map) {
        ReportViewHelper.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ItemHolderHelper.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle style) {
        ReportViewHelper.setThemeStyle(this, style);
    }
}
