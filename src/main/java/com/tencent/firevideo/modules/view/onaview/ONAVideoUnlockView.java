/*
 * Shows a horizontally paged list of video-unlock items and offers whichever page is current as
 * the play target of a ViewPlayController. setData stores an ONAVideoUnlock and fills the
 * UnlockPagerAdapter. Once paging settles, updatePlayData records three things for the current
 * page: its poster image, its tvBoard token and a PlayerLayoutConfig. doLaunchPlayer turns these
 * into a PlayerConfig for the controller. Player callbacks pass watch progress back into the
 * adapter so the next launch can resume from it, and they toggle the poster's clickability while a
 * player runs. Most other interface methods simply forward to the IPlayableONAView defaults or to
 * AttachableUtils helpers.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.AttachableUtils;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.topic.UnlockPagerAdapter;
import com.tencent.firevideo.modules.topic.controller.VideoUnlockPollManager;
import com.tencent.firevideo.modules.topic.view.VideoUnlockItemView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAVideoUnlock;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;
import com.tencent.omgid.f.d;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements both adapter listener interfaces so that a poster click and an activity start on a
 * page reach the same launch path through onClick.
 */
public class ONAVideoUnlockView extends FrameLayout
        implements IPlayableONAView, UnlockPagerAdapter.ActivityStartListener, UnlockPagerAdapter.PosterClickListener {

    private ViewPager mViewPager;

    private ONAVideoUnlock mONAVideoUnlock;
    private UnlockPagerAdapter mAdapter;

    /**
     * Shared with the adapter; fillDataToView sets its interval from the data's pollTime each time
     * new data arrives.
     */
    private VideoUnlockPollManager mProgressPollController = new VideoUnlockPollManager();
    /**
     * Assigned only through setViewPlayController; the page listener skips traversal while it is
     * still null.
     */
    private ViewPlayController mAdapterViewPlayController;
    /**
     * The token, the reference view and the layout config are always replaced together in
     * updatePlayData and describe the page last chosen for playback.
     */
    private TelevisionBoard mCurrentPlayToken;
    private ImageView mCurrentReferenceView;
    /**
     * True only while the settled-swipe handling runs, so that exposure checks made during that
     * traversal measure the whole pager instead of one poster.
     */
    private boolean mIsHorizontalScroll;
    private PlayerLayoutConfig mPlayerViewExpandStruct;

    /**
     * The same wrapper instance is handed to the adapter and later to each PlayerConfig as its
     * item holder.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    public ONAVideoUnlockView(Context context) {
        this(context, null);
    }

    public ONAVideoUnlockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAVideoUnlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.n9, this);

        mViewPager = (ViewPager) findViewById(R.id.aea);

        // The page width is the value from d.f less 20 dp on each side; for example, if d.f gives
        // 1080 and 20 dp is 60 px, videoWidth is 1080 - 120 = 960.
        int videoWidth = (d.f(getContext()) - DensityUtils.dipToPx(getContext(), 20f) * 2);
        // A 16:9 height computed with integer division: 960 gives 540, and 1000 gives 562 (562.5
        // truncated).
        int videoHeight = 9 * videoWidth / 16;
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        // The pager is made tall enough for the video area plus the ig and id dimensions, so each
        // page fits without being clipped.
        layoutParams.height = videoHeight + AppUiUtils.getDimenPixelSize(R.dimen.ig) + AppUiUtils.getDimenPixelSize(R.dimen.id);
        mViewPager.setLayoutParams(layoutParams);

        // The adapter receives the pager, the holder wrapper and the poll controller, so every
        // page shares them with this view.
        mAdapter = new UnlockPagerAdapter(mViewPager, mItemHolderWrapper, mProgressPollController);
        mViewPager.setAdapter(mAdapter);

        // An 8 dp gap separates adjacent pages.
        mViewPager.setPageMargin(DensityUtils.dipToPxRounded(getContext(), 8f));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll frame only schedules a delayed traversal; the immediate traversal
                // waits for the idle state below.
                if (mAdapterViewPlayController != null) {
                    mAdapterViewPlayController.performTraversalDelayed();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a settled swipe changes the play target. The play data must be refreshed
                // before performTraversal so the controller sees the new page's poster and token.
                // The flag is raised around the traversal so exposure is measured on the pager.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mIsHorizontalScroll = true;
                    updatePlayData(mAdapter.getCurrentUnlock(), mAdapter.getCurrentItemView());
                    if (mAdapterViewPlayController != null) {
                        mAdapterViewPlayController.performTraversal();
                    }
                    mIsHorizontalScroll = false;
                }
            }
        });
    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONAVideoUnlock) {
            // Binding the same instance again returns early, so a rebind does not jump the pager
            // back to page 0; data of any other type is ignored and the old state is kept.
            if (data == mONAVideoUnlock) {
                return;
            }
            mONAVideoUnlock = (ONAVideoUnlock) data;
            fillDataToView();
        }
    }

    private void fillDataToView() {
        // Null data or an empty unlock list leaves the adapter holding its previous pages.
        if (mONAVideoUnlock == null || MiscUtils.isEmpty(mONAVideoUnlock.videoUnlockList)) {
            return;
        }

        mProgressPollController.setInterval(mONAVideoUnlock.pollTime);
        mAdapter.setUnlocks(mONAVideoUnlock.videoUnlockList, (String) getConfig(ONAViewConstants.KEY_PAGE_IDENTIFIER));
        // Each new data set starts from the first page.
        mViewPager.setCurrentItem(0);
        mAdapter.setClickListener(this);
        mAdapter.setActivityStartListener(this);
    }

    @Override
    public void onPlayerCompletion(PlayerInfo playerInfo) {
        // Completion clears the saved progress, so the next launch starts with no stored position.
        IPlayableONAView.super.onPlayerCompletion(playerInfo);
        mAdapter.clearWatchProgress();
    }

    @Override
    public void onOneLoopComplete(VideoPlayer player) {
        IPlayableONAView.super.onOneLoopComplete(player);
        // At the end of each loop the progress is discarded rather than cleared.
        mAdapter.discardWatchProgress();
    }

    @Override
    public void onProgressRefresh(IFirePlayerInfo playerInfo) {
        IPlayableONAView.super.onProgressRefresh(playerInfo);
        // Progress is saved on every refresh; getWatchProgress reads it back when doLaunchPlayer
        // resolves the start position.
        mAdapter.saveWatchProgress(playerInfo);
    }

    @Override
    public Long getWatchProgress() {
        return mAdapter.getWatchProgress();
    }

    @Override
    public void onPlayerStart(PlayerInfo info) {
        // Disables clicks on the current poster while a player runs; onPlayerRelease turns them
        // back on.
        updateItemViewClickable(false);
    }

    @Override
    public void onPlayerRelease() {
        updateItemViewClickable(true);
    }

    private void updateItemViewClickable(boolean clickable) {
        if (mCurrentReferenceView != null) {
            mCurrentReferenceView.setClickable(clickable);
        }
    }

    @Override
    public View getPlayerReferenceView() {
        // Getters used by the controller first make sure a play target exists, falling back to the
        // adapter's current page.
        initFirstReferenceViewAndPlayToken();
        return mCurrentReferenceView;
    }

    @Override
    public View getExposureRateReferenceView() {
        initFirstReferenceViewAndPlayToken();
        // During settled-swipe handling the exposure is measured on the whole pager; otherwise it
        // is measured on the current poster.
        return mIsHorizontalScroll ? mViewPager : mCurrentReferenceView;
    }

    @Override
    public Object getPlayToken() {
        initFirstReferenceViewAndPlayToken();
        return mCurrentPlayToken;
    }

    /**
     * If the adapter has no current page or unlock yet, updatePlayData returns early and the view
     * stays null, so the next getter call tries again.
     */
    private void initFirstReferenceViewAndPlayToken() {
        // 未初始化时可能取不到referenceView
        if (mCurrentReferenceView == null) {
            updatePlayData(mAdapter.getCurrentUnlock(), mAdapter.getCurrentItemView());
        }
    }

    @Override
    public boolean launchPlayer() {
        return doLaunchPlayer();
    }

    @Override
    public void setViewPlayController(ViewPlayController controller) {
        this.mAdapterViewPlayController = controller;
    }

    /**
     * Returns false unless four conditions hold: a current page exists, that page is unlocked, a
     * token has been recorded and the factory builds a PlayerInfo. The token and poster come from
     * the last updatePlayData call, not directly from the page checked here.
     */
    private boolean doLaunchPlayer() {
        VideoUnlockItemView viewWrapper = mAdapter.getCurrentItemView();
        if (viewWrapper == null) {
            return false;
        }

        if (!viewWrapper.isUnlocked()) {
            return false;
        }

        if (mCurrentPlayToken == null) {
            return false;
        }

        PlayerInfo playerInfo = PlayerUtilsFactory.create(mCurrentPlayToken, null);
        if (playerInfo == null) {
            return false;
        }

        // The start position is resolved from the saved watch progress together with the token's
        // board.
        playerInfo.resolveStartPosition(getWatchProgress(), PlayerUtilsFactory.getTvBoard(mCurrentPlayToken));
        // The player loops and starts automatically. It uses the poster's drawable as its
        // placeholder image, takes the measured layout config and carries the play token as extra
        // data.
        PlayerConfig playerConfig = PlayerConfig.builder().setPlayer(playerInfo).setDrawable(mCurrentReferenceView.getDrawable())
                .setUiType(UIType.VideoUnlockTelevision)
                .setLayoutConfig(mPlayerViewExpandStruct).setExtraData(getPlayToken()).setLoop(true).setAutoPlay(true)
                .setItemHolder(mItemHolderWrapper.itemHolder).build();
        // Returns whether the controller accepted the load for this page identifier.
        return mAdapterViewPlayController.loadVideo(playerConfig, getContext(), (String) getConfig(ONAViewConstants.KEY_PAGE_IDENTIFIER));
    }


    @Override
    public void onClick(VideoUnlock videoUnlock, VideoUnlockItemView viewWrapper) {
        // Clicks from any page other than the current one are logged and ignored.
        if ((mAdapter == null) || (viewWrapper != mAdapter.getCurrentItemView())) {
            LogUtils.logError("IONABaseView", "click view not current page , return ");
            return;
        }
        // Recording the clicked item first ensures doLaunchPlayer builds the player for this item
        // and not for a stale one.
        updatePlayData(videoUnlock, viewWrapper);
        doLaunchPlayer();
    }

    @Override
    public void onActivityStart(VideoUnlock videoUnlock, VideoUnlockItemView viewWrapper) {
        // An activity start is handled exactly like a click on the same item.
        onClick(videoUnlock, viewWrapper);
    }

    private void updatePlayData(VideoUnlock video, VideoUnlockItemView view) {
        // If either argument is null, the previous play target stays unchanged.
        if (view == null || video == null) {
            return;
        }
        mCurrentReferenceView = view.getPosterImageView();
        mCurrentPlayToken = video.tvBoard;
        // A fresh config is built on each call. Its sizes are the poster's measured size, which is
        // 0 before the poster has been laid out.
        mPlayerViewExpandStruct = new PlayerLayoutConfig();
        mPlayerViewExpandStruct.screenHeight = mCurrentReferenceView.getMeasuredHeight();
        mPlayerViewExpandStruct.screenWidth = mCurrentReferenceView.getMeasuredWidth();
        mPlayerViewExpandStruct.aspectRatio = PlayerUtils.getStreamRatio(video.tvBoard);
        mPlayerViewExpandStruct.coverUrl = PlayerUtils.getBoardPosterUrl(video.tvBoard);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    @Override
    public Object getConfig(Object key) {
        return IPlayableONAView.super.getConfig(key);
    }

    @Override
    public Map getConfigMap(boolean isLazyInit) {
        return IPlayableONAView.super.getConfigMap(isLazyInit);
    }

    @Override
    public void setConfig(Map map) {
        IPlayableONAView.super.setConfig(map);
    }

    @Override
    public ArrayList getActionList() {
        return IPlayableONAView.super.getActionList();
    }

    @Override
    public void notifyItemDataChanged() {
        IPlayableONAView.super.notifyItemDataChanged();
    }

    @Override
    public void setItemHolder(ItemHolder holder) {
        IPlayableONAView.super.setItemHolder(holder);
    }

    @Override
    public void setIItemHolder(IItemHolder holder) {
        IPlayableONAView.super.setIItemHolder(holder);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener listener, int flag, String key) {
        IPlayableONAView.super.setPublishViewEventListener(listener, flag, key);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return IPlayableONAView.super.isChildViewNeedReport();
    }

    @Override
    public void setThemeStyle(UIStyle theme) {
        IPlayableONAView.super.setThemeStyle(theme);
    }

    @Override
    public void onViewExposure() {
        IPlayableONAView.super.onViewExposure();
    }

    @Override
    public void onViewReExposure() {
        IPlayableONAView.super.onViewReExposure();
    }

    @Override
    public int getReportId() {
        return IPlayableONAView.super.getReportId();
    }

    @Override
    public ArrayList getExposureReportData() {
        return IPlayableONAView.super.getExposureReportData();
    }

    @Override
    public Object getExtraData() {
        // These behaviors take the AttachableUtils defaults, which receive this view as their
        // argument.
        return AttachableUtils.getExtraDataDefault(this);
    }

    @Override
    public float getPlayableExposureRate() {
        return AttachableUtils.getPlayableExposureRateDefault(this);
    }

    @Override
    public float getReferenceViewPlayableExposureRate() {
        return AttachableUtils.getReferenceViewPlayableExposureRateDefault(this);
    }

    /**
     * This method has no override annotation but still forwards errors to the shared default
     * handler.
     */
    public void onPlayerError(PlayerError error) {
        AttachableUtils.onPlayerErrorDefault(this, error);
    }

    @Override
    public void onPlayerFullScreenClick() {
        AttachableUtils.onPlayerFullScreenClickDefault(this);
    }

    @Override
    public void onPlayerSingleClick() {
        AttachableUtils.onPlayerSingleClickDefault(this);
    }

    @Override
    public Object transformWrapper(Function mapper) {
        return IPlayableONAView.super.transformWrapper(mapper);
    }

    @Override
    public void withWrapper(Consumer consumer) {
        IPlayableONAView.super.withWrapper(consumer);
    }

    @Override
    public TextView createDebugView() {
        return IPlayableONAView.super.createDebugView();
    }

    @Override
    public TextView getDebugView(boolean layeredOnTop) {
        return IPlayableONAView.super.getDebugView(layeredOnTop);
    }

    @Override
    public TextView getONAViewNameView(boolean layeredOnTop) {
        return IPlayableONAView.super.getONAViewNameView(layeredOnTop);
    }

    @Override
    public void showDebugInfo() {
        IPlayableONAView.super.showDebugInfo();
    }

    @Override
    public void hideDebugInfo() {
        IPlayableONAView.super.hideDebugInfo();
    }
}
