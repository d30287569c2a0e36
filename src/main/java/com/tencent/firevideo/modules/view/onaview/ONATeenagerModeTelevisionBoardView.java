/*
 * Renders one teenager-mode television board card in a feed and starts its inline playback.
 * setData stores the board, and fillDataToView runs the render steps in a fixed order: the poster
 * comes first, and the bottom mask comes after the duration and recommendation views whose
 * visibility it reads. A poster click first passes the teenager-mode restriction and time-limit
 * checks. It then either runs the poster's action or builds a PlayerConfig for the
 * ViewPlayController set by the adapter, and afterwards scrolls the card into view. Player start
 * and release callbacks, together with a holder match on each rebind, switch the poster and title
 * between clickable and not clickable.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.report2.ReportParams.SceneParams;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.AttachableUtils;
import com.tencent.firevideo.modules.player.attachable.AttachableView;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.exposure.ExposureUtils;
import com.tencent.firevideo.modules.player.attachable.exposure.ShadowUtils;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;
import com.tencent.firevideo.modules.topic.view.TopicTagView;
import com.tencent.firevideo.modules.view.LinkMovementTextView;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.local.ONAConvergePosterView;
import com.tencent.firevideo.modules.view.onaview.local.TelevisionBoardUserHelper;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.modules.player.helper.TelevisionPlayerHelper;
import com.tencent.firevideo.modules.view.tools.TagTextUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONATeenagerModeTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporterUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements IPlayableONAView so the play controller can query this card for reference views,
 * exposure rates, the play token and player callbacks; the poster image view is the view playback
 * is placed against.
 */
public class ONATeenagerModeTelevisionBoardView extends FrameLayout implements IPlayableONAView {
    private static final String TAG = "ONATeenagerModeTelevisionBoardView";
    /**
     * Supplied by setViewPlayController. While it is null, doLaunchPlayer returns false and
     * setPosterLayoutClickable leaves the poster clickable.
     */
    private ViewPlayController mAdapterViewPlayController;
    private CommonHeadView mAuthorHeadView;
    private TextView mAuthorNameView;
    private View mBottomLayout;
    private TextView mBottomTag;
    private TextView mCpLeadInfoLayout;
    private TextView mDebugView;
    /**
     * Read once from remote config at construction. The title is clickable only when this flag and
     * the poster area are both clickable.
     */
    private boolean mIsTitleClickable;
    private TXImageView mIvRcmd;
    /**
     * Currently bound board. setData replaces it only with a different instance, and getPlayToken
     * returns it as the token the controller uses.
     */
    private ONATeenagerModeTelevisionBoard mJceData;
    /**
     * Filled by renderPoster from the computed poster size and passed to the player config as its
     * layout, so playback uses the poster box size.
     */
    private PlayerLayoutConfig mPlayerViewExpandStruct;
    private RoundRectExposureRelativeLayout mPosterLayout;
    private TXImageView mPosterView;
    private ExposureRelativeLayout mRootLayout;
    private ViewGroup mThemeInfoLayout;
    private ExposureFrameLayout mTitleLayout;
    private LinkMovementTextView mTitleOnVideo;
    private TopicTagView mTopicView;
    private TextView mTvDuration;
    private TextView mTvRcmd;
    private ViewGroup mUserInfoLayout;
    private View mViewMask;
    /**
     * A new TelevisionBoard is created on each bind and filled from the bound tvBoard via
     * JceUtils.copyStruct.
     */
    private TelevisionBoard tvReplaceBoard;
    /**
     * Carries the item holder passed to the player and the key_rcmd_data extra. setData clears
     * that extra for each new board, and getExtraData reads it back.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    /**
     * Used by onViewReExposure to report the page id and current vid.
     */
    private ExposureOpReporter mRecommendExposureReporter = new ExposureOpReporter();
    /**
     * Bound to the board only in theme mode by renderUserOrThemeInfo.
     */
    private ONAConvergePosterView mThemeInfoController = new ONAConvergePosterView();

    public ONATeenagerModeTelevisionBoardView(@NonNull Context context) {
        this(context, null);
    }

    public ONATeenagerModeTelevisionBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATeenagerModeTelevisionBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * View lookups must finish before initReportElement runs. That method tags mPosterLayout,
     * mBottomLayout, the author views and mTitleOnVideo, so calling it earlier would pass null
     * views.
     */
    private void init() {
        inflate(getContext(), R.layout.k_, this);
        this.mRootLayout = (ExposureRelativeLayout) findViewById(R.id.a8q);
        initBottomLayout();
        initVideoView();
        this.mTitleOnVideo = (LinkMovementTextView) findViewById(R.id.x2);
        this.mTitleOnVideo.setNeedExtraCalculate(false);
        this.mTitleLayout = (ExposureFrameLayout) findViewById(R.id.x0);
        this.mTitleLayout.setIsChildViewNeedReport(true);

        mTvRcmd = (TextView) findViewById(R.id.wz);
        mIvRcmd = (TXImageView) findViewById(R.id.wy);
        mTopicView = (TopicTagView) findViewById(R.id.a8u);
        mTvDuration = (TextView) findViewById(R.id.a8t);
        mViewMask = findViewById(R.id.a8s);

        mUserInfoLayout = (ViewGroup) findViewById(R.id.a8y);
        mThemeInfoLayout = (ViewGroup) findViewById(R.id.a8z);
        mCpLeadInfoLayout = (TextView) findViewById(R.id.a91);
        mCpLeadInfoLayout.getPaint().setFakeBoldText(true);
        mBottomTag = (TextView) findViewById(R.id.a92);
        initUserLayout();
        initReportElement();
        this.mPlayerViewExpandStruct = new PlayerLayoutConfig();
        mIsTitleClickable = RemoteConfig.feedVideoTitleClickable();
    }

    private void initUserLayout() {
        this.mAuthorHeadView = (CommonHeadView) findViewById(R.id.a8h);
        this.mAuthorNameView = (TextView) findViewById(R.id.a8j);
        this.mAuthorNameView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    /**
     * Gives each tappable region a report element id so clicks and exposures are attributed to it.
     * The author name, bottom area and title also get an explicit click policy, and the title is
     * bound to the root layout for reporting.
     */
    private void initReportElement() {
        //头像信息
        ReportUtil2.reportElementId(this.mAuthorHeadView, "account_bar");
        SceneParams.reportNormal(mAuthorHeadView);
        ReportUtil2.reportElementId(this.mAuthorNameView, "account_bar");
        ReportUtil2.setClickPolicy(this.mAuthorNameView);
        //主题信息
        ReportUtil2.reportElementId(this.mThemeInfoLayout, "theme");
        //视频区域
        ReportUtil2.reportElementId(this.mPosterLayout, "cover_video");
        //底部空白区域
        ReportUtil2.reportElementId(this.mBottomLayout, "whitearea");
        ReportUtil2.setClickPolicy(this.mBottomLayout);
        //标题区域
        ReportUtil2.bindView(mTitleOnVideo, mRootLayout);
        ReportUtil2.reportElementId(this.mTitleOnVideo, "title");
        ReportUtil2.setClickPolicy(this.mTitleOnVideo);
        //标签区域
        ReportUtil2.reportElementId(this.mBottomTag, "tag_bar");
    }

    private void initVideoView() {
        this.mPosterLayout = (RoundRectExposureRelativeLayout) findViewById(R.id.a8m);
        // The id check ties the handler to the poster layout itself. The true argument marks the
        // click as a cover click.
        this.mPosterLayout.setOnClickListener(new HandledClickListener() {
            @Override
            public void handleClick(View v) {
                if (v.getId() == R.id.a8m) {
                    onPosterClicked(true);
                }
            }
        });
        // The client data is rebuilt every time exposure data is requested. As a result,
        // video_type reflects network state at that moment: 1 when the network is available, 2
        // otherwise.
        this.mPosterLayout.setExposureDataCallback(new ExposureDataCallback(null) {
            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                setClientData(UserActionParamBuilder.create()
                        .smallPosition("4")
                        .typeExtra("video_type", PlayerUtils.isNetworkAvailable() ? "1" : "2")
                        .buildClientData());
                return super.getExposureData(o);
            }
        });
        this.mPosterLayout.setChildViewNeedReport(true);
        this.mPosterView = (TXImageView) findViewById(R.id.a8n);
    }


    /**
     * Teenager-mode gates run first, and each one ends the click. A restricted state opens the
     * password page, and a reached time limit opens password verification.
     */
    protected void onPosterClicked(boolean isCoverClick) {
        if (TeenagerModeManager.getInstance().isRestricted()) {
            TeenagerModeManager.getInstance().openPasswordPage(getContext());
            return;
        }
        if (TeenagerModeManager.getInstance().isTimeLimitReached()) {
            TeenagerModeManager.getInstance().openPasswordVerify(getContext());
            return;
        }
        // Boards of video data type that have a poster go to their poster action instead of inline
        // playback.
        if (mJceData != null && TelevisionBoardUtils.isVideoDataType(mJceData.tvBoard)
                && mJceData.tvBoard.poster != null) {
            ActionManager.doAction2(mJceData.tvBoard.poster.action, getContext());
            return;
        }
        // The scroll is posted, so it runs in a later main-thread pass after this click handler
        // and the player load request have returned.
        doLaunchPlayer();
        post(() -> onViewScrollToAppear());
    }

    @Override
    public void onViewReExposure() {
        // Reports only when the page context config is present and the board yields a non-empty
        // vid.
        if (getConfig("key_page_context") != null) {
            String pageId = (String) getConfig("key_page_context");
            String vid = getCurrentVid();
            if (!TextUtils.isEmpty(vid)) {
                this.mRecommendExposureReporter.reportExposure(pageId, vid);
            }
        }
    }

    /**
     * Derives the vid from the bound tvBoard. Returns null when the board has no tvBoard.
     */
    private String getCurrentVid() {
        if (mJceData.tvBoard != null) {
            return CommonHelper.getTelevisionVid(mJceData.tvBoard);
        }
        return null;
    }

    @Override
    public void setData(Object data) {
        // Identity check: passing the same object again does nothing, so the current render and
        // any recommendation extra are kept.
        if (data instanceof ONATeenagerModeTelevisionBoard && data != this.mJceData) {
            this.mJceData = (ONATeenagerModeTelevisionBoard) data;
            getItemHolderWrapper().put("key_rcmd_data", null);
            fillDataToView(mJceData);
        }
    }

    /**
     * Render order matters. renderBottomTipsMask reads the visibility set by renderRcmdTips and
     * renderDurationTips, so it must run after both.
     */
    private void fillDataToView(@NonNull ONATeenagerModeTelevisionBoard data) {
        ElementReportData elementReportData = null;
        // Report data comes from the poster action. With no tvBoard, poster or action, the root
        // layout gets null element data.
        if (data.tvBoard != null && data.tvBoard.poster != null && data.tvBoard.poster.action != null) {
            elementReportData = data.tvBoard.poster.action.elementData;
        }
        ReportUtil2.reportElement(mRootLayout, elementReportData);
        ReportUtil2.setNonePolicy(mRootLayout);
        tvReplaceBoard = new TelevisionBoard();
        JceUtils.copyStruct(mJceData.tvBoard, tvReplaceBoard);
        renderPoster(data);
        renderTitle(data);
        renderRcmdTips(data);
        renderDurationTips(data);
        renderBottomTipsMask();
        renderUserOrThemeInfo(data);
    }

    /**
     * Picks one of three states. Theme info shows when the converge poster has a non-empty first
     * line. Nothing shows when the board is empty. Author info shows otherwise. The CP lead line
     * stays hidden in all three states.
     */
    private void renderUserOrThemeInfo(@NonNull ONATeenagerModeTelevisionBoard data) {
        //主题模式
        if (data.tvBoard.convergeInfo != null && data.tvBoard.convergeInfo.poster != null && !TextUtils.isEmpty(data.tvBoard.convergeInfo.poster.firstLine)) {
            mThemeInfoLayout.setVisibility(VISIBLE);
            mUserInfoLayout.setVisibility(GONE);
            mCpLeadInfoLayout.setVisibility(GONE);
            mThemeInfoController.bindBoard(data.tvBoard);
            return;
        }
        //空对象不显示
        if (TelevisionBoardUtils.isEmptyBoard(data.tvBoard)) {
            mThemeInfoLayout.setVisibility(GONE);
            mUserInfoLayout.setVisibility(GONE);
            mCpLeadInfoLayout.setVisibility(GONE);
            return;
        }
        mCpLeadInfoLayout.setVisibility(GONE);
        mThemeInfoLayout.setVisibility(GONE);
        mUserInfoLayout.setVisibility(VISIBLE);
        TelevisionBoardUserHelper.bindUserInfo(mAuthorHeadView, mAuthorNameView, data.tvBoard);
    }

    /**
     * All three tip views are hidden first, so a recycled card does not keep the previous board's
     * tips.
     */
    private void renderRcmdTips(ONATeenagerModeTelevisionBoard data) {
        mTvRcmd.setVisibility(View.GONE);
        mTopicView.setVisibility(View.GONE);
        mIvRcmd.setVisibility(View.GONE);
        //话题标签优先于推荐信息
        if (data.tvBoard != null && data.tvBoard.topicTags != null && data.tvBoard.topicTags.size() > 0) {
            mTopicView.setTopicTag(data.tvBoard.topicTags.get(0), false, R.drawable.bz, 0);
            mTopicView.setVisibility(View.VISIBLE);
            return;
        }
        if (data.tvBoard != null && data.tvBoard.rcmdInfo != null) {
            IconTagText rcmdInfo = data.tvBoard.rcmdInfo;
            if (!TextUtils.isEmpty(rcmdInfo.imgUrl)) {
                mIvRcmd.setVisibility(View.VISIBLE);
                // The image loads asynchronously. The view is made visible now but is sized and
                // filled only in the callback.
                GlideUtils.with(getContext()).load(rcmdInfo.imgUrl).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmapData = ImageCacheManager.getBitmap(resource);
                        // Missing or zero-sized bitmaps and destroyed activities are skipped,
                        // which leaves the image view visible but unchanged.
                        if (bitmapData != null && bitmapData.getWidth() != 0 && bitmapData.getHeight() != 0 && !GlideUtils.isActivityDestroyed(getContext())) {
                            // The bitmap's pixel size is divided by three using integer division
                            // and then treated as dp. A 90x45 bitmap becomes 30x15 dp, which is
                            // 90x45 px at density 3. A 100-wide bitmap gives 33 dp.
                            int imgWidth = DensityUtils.dipToPx(FireApplication.getInstance(), bitmapData.getWidth() / 3);
                            int imgHeight = DensityUtils.dipToPx(FireApplication.getInstance(), bitmapData.getHeight() / 3);
                            ViewGroup.LayoutParams params = mIvRcmd.getLayoutParams();
                            params.width = imgWidth;
                            params.height = imgHeight;
                            mIvRcmd.setLayoutParams(params);
                            mIvRcmd.setImageBitmap(bitmapData);
                        }
                    }
                });
            }
            // Text is shown whenever it is non-empty, alongside the image if both exist. A colour
            // that cannot be parsed falls back to the resource colour.
            if (rcmdInfo.text != null && rcmdInfo.text.length() > 0) {
                mTvRcmd.setVisibility(View.VISIBLE);
                mTvRcmd.setTextColor(ColorUtils2.parseColorOrDefault(rcmdInfo.textColor, getContext().getResources().getColor(R.color.n)));
                AppUiUtils.setHtmlText(mTvRcmd, rcmdInfo.text);
            }
        }
    }

    private void renderDurationTips(ONATeenagerModeTelevisionBoard data) {
        mTvDuration.setVisibility(View.GONE);
        // Only positive durations are shown; zero or negative leaves the label hidden.
        if (data.tvBoard != null && data.tvBoard.duration > 0) {
            mTvDuration.setVisibility(View.VISIBLE);
            mTvDuration.setText(StringFormatUtils.formatDuration(data.tvBoard.duration, true, false));
        }
    }

    /**
     * The mask appears only when the duration or the recommendation text is visible. A topic tag
     * or the recommendation image on its own does not show it.
     */
    private void renderBottomTipsMask() {
        this.mViewMask.setVisibility(View.GONE);
        if (mTvDuration.getVisibility() == View.VISIBLE || mTvRcmd.getVisibility() == View.VISIBLE) {
            mViewMask.setVisibility(View.VISIBLE);
            // With the new mask style enabled, the light gradient colours are used. Otherwise null
            // colours are passed along with the drawable resource.
            int[] gradientColors = RemoteConfig.showNewPosterMaskStyle() ? ShadowUtils.LIGHT_GRADIENT_COLORS : null;
            mViewMask.setBackground(ShadowUtils.createBackground(gradientColors, R.drawable.b6));
        }
    }

    private void renderPoster(ONATeenagerModeTelevisionBoard data) {
        // Without a tvBoard, the poster keeps its previous image, size, tag data and clickability.
        if (data.tvBoard != null) {
            if (data.tvBoard.poster != null) {
                Poster poster = data.tvBoard.poster;
                this.mPosterView.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
                new TXImageViewBuilder().url(poster.imageUrl).
                        defaultDrawableId(R.drawable.er).
                        config(Bitmap.Config.RGB_565).
                        pointF(CommonHelper.getFaceCenter(CommonHelper.buildPosterData(poster))).
                        build(mPosterView);
            }

            if (data.tvBoard.poster != null) {
                // A zero display ratio is replaced with 16:9 and written back into the poster
                // data, so later reads of that poster see the default.
                if (data.tvBoard.poster.displayRatio == 0.0f) {
                    data.tvBoard.poster.displayRatio = 1.7777778f;
                }
                // The computed size drives both the player layout config and the poster layout
                // params, so playback and cover get the same size.
                TelevisionBoardUtils.BoardSize size = TelevisionBoardUtils.computeLandscapeLayout(data.tvBoard.poster.displayRatio, 0, 0);
                ShadowUtils.applyBoardData(this.mPlayerViewExpandStruct, size.height, size.width, mJceData.tvBoard);
                MarginLayoutParams lp = (MarginLayoutParams) this.mPosterLayout.getLayoutParams();
                lp.width = size.width;
                lp.height = size.height;
            }
            this.mPosterLayout.setTagData(data.tvBoard);
            // Clickability is recomputed on every bind, because a recycled card may now show a
            // board that is already playing.
            setPosterLayoutClickable();
        }
    }

    private void updatePosterAreaClickable(boolean clickable) {
        //点击播放大图的区域和标题内容
        this.mPosterLayout.setClickable(clickable);
        // The title follows the poster area but also needs the remote-config flag read in init.
        this.mTitleOnVideo.setClickable(clickable && mIsTitleClickable);
    }

    /**
     * If any controller holder already plays this board's vid, the card registers as that holder's
     * observer and disables the poster area, so taps no longer reach onPosterClicked. With no
     * controller, no holders or no match, the area becomes clickable.
     */
    private void setPosterLayoutClickable() {
        if (mAdapterViewPlayController != null && !MiscUtils.isEmpty(this.mAdapterViewPlayController.getHolders())) {
            Iterator it = mAdapterViewPlayController.getHolders().iterator();
            while (it.hasNext()) {
                BasePlayerHolder holder = (BasePlayerHolder) it.next();
                if (holder != null && PlayerUtilsFactory.compareWithVid(holder.getPlayData(), mJceData)) {
                    holder.setObserver((AttachableView) this);
                    updatePosterAreaClickable(false);
                    return;
                }
            }
        }
        updatePosterAreaClickable(true);
    }

    /**
     * The title layout is hidden first and shown with its gradient background only when a
     * non-empty title is built. Tag data and the exposure callback are cleared, so the title
     * carries no report data of its own.
     */
    private void renderTitle(ONATeenagerModeTelevisionBoard data) {
        AppUiUtils.setVisible(this.mTitleLayout, false);
        CharSequence title = TelevisionPlayerHelper.buildTitle(data.tvBoard);
        this.mTitleOnVideo.setTagData(null);
        this.mTitleOnVideo.setExposureDataCallback(null);
        if (!TextUtils.isEmpty(title)) {
            this.mTitleOnVideo.setText(title);
            AppUiUtils.setVisible(this.mTitleLayout, true);
            int[] dataList = RemoteConfig.showNewPosterMaskStyle() ? ShadowUtils.DARK_GRADIENT_COLORS : (int[]) null;
            this.mTitleLayout.setBackground(ShadowUtils.createBackground(dataList, R.drawable.cn));
        }
    }

    /**
     * Returns false without a board, without a controller, or when the factory yields no
     * PlayerInfo. Otherwise it returns whatever loadVideo reports.
     */
    private Boolean doLaunchPlayer() {
        if (this.mJceData == null) {
            return Boolean.valueOf(false);
        }
        if (this.mAdapterViewPlayController != null) {
            PlayerInfo info = PlayerUtilsFactory.create(this.mJceData, null);
            if (info == null) {
                return Boolean.valueOf(false);
            }
            // The start position is resolved from the watch progress and the board before the
            // config is built.
            info.resolveStartPosition(getWatchProgress(), this.mJceData.tvBoard);
            info.getExtra();
            // Marks playback as user-initiated with the teenager manual-play UI and reuses the
            // poster drawable as the cover. Passes the bound board as extra data, the same object
            // getPlayToken returns.
            PlayerConfig config = PlayerConfig.builder().setPlayer(info)
                    .setDrawable(this.mPosterView.getDrawable())
                    .setUiType(UIType.TeenagerManualPlayTelevision)
                    .setLayoutConfig(this.mPlayerViewExpandStruct)
                    .setExtraData(getPlayToken())
                    .setUserInitiated(true)
                    .setKeepScreenOn(true)
                    .setItemHolder(this.mItemHolderWrapper.itemHolder)
                    .build();
            // The page context config is passed as-is and may be null.
            return Boolean.valueOf(this.mAdapterViewPlayController.loadVideo(config, getContext(), (String) getConfig("key_page_context")));
        }
        return Boolean.valueOf(false);
    }

    /**
     * Always false: playback here starts only from a poster click through doLaunchPlayer.
     */
    @Override
    public boolean launchPlayer() {
        return false;
    }

    @Override
    public View getPlayerReferenceView() {
        return this.mPosterView;
    }

    @Override
    public View getExposureRateReferenceView() {
        return AttachableUtils.getExposureRateReferenceViewDefault(this);
    }

    /**
     * Fixed fraction of 0.001 that does not depend on layout, unlike the reference-view rate,
     * which AttachableUtils computes.
     */
    @Override
    public float getPlayableExposureRate() {
        return 0.001f;
    }

    @Override
    public float getReferenceViewPlayableExposureRate() {
        return AttachableUtils.getExposureRate(this);
    }

    @Override
    public Object getPlayToken() {
        return this.mJceData;
    }

    @Override
    public void setViewPlayController(ViewPlayController controller) {
        this.mAdapterViewPlayController = controller;
    }

    @Override
    public void onPlayerStart(@Nullable PlayerInfo playerInfo) {
        // While a player runs, the poster and title stop taking clicks; onPlayerRelease restores
        // them.
        updatePosterAreaClickable(false);
    }

    @Override
    public void onPlayerRelease() {
        updatePosterAreaClickable(true);
    }

    public void onPlayerError(PlayerError error) {
        AttachableUtils.onPlayerErrorDefault(this, error);
    }

    @Override
    public void onPlayerFullScreenClick() {
        AttachableUtils.onPlayerFullScreenClickDefault(this);
    }

    @Override
    public Object getExtraData() {
        // Returns the key_rcmd_data entry, which is null right after each setData.
        return mItemHolderWrapper.get("key_rcmd_data");
    }

    @Override
    public void onPlayerSingleClick() {
        // A single tap on the player scrolls the card into view, the same way a poster click does.
        onViewScrollToAppear();
    }

    private void onViewScrollToAppear() {
        // Measures the card's exposure against a rectangle as wide as the screen and as tall as
        // the dimension plus the status bar. Scrolling happens only when exposure is below 1.
        double exposureRate = ExposureUtils.calculateExposureRate(
                this,
                new Rect(
                        0,
                        0,
                        DisplayUtils.getWidthPixels(getContext()),
                        AppUiUtils.addStatusBarHeight(AppUiUtils.getDimenPixelSize(R.dimen.gi)))
        );

        if (exposureRate < 1) {
            // The scroll distance is the hidden share of the poster height: a 600 px poster at
            // 0.75 exposure gives 150 px.
            int upHeight = (int) (mPosterLayout.getMeasuredHeight() * (1 - exposureRate));
            if (this.getParent() instanceof RecyclerView) {
                RecyclerView parent = (RecyclerView) this.getParent();
                // Only parents that are vertical LinearLayoutManager lists with children are
                // scrolled; any other parent leaves the card in place.
                if (parent.getChildCount() > 0
                        && parent.getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
                    if (parent.getChildAt(0) == this) {
                        // The first child scrolls by a negative distance, moving content down to
                        // reveal the card's hidden part.
                        parent.smoothScrollBy(0, -upHeight, new AccelerateDecelerateInterpolator());
                    } else {
                        int top = this.getTop();
                        ExposureReporterUtils.getRectInAdapterView(parent, this, new Rect());
                        //滚动到列表中间
                        parent.smoothScrollBy(0, top - ((parent.getMeasuredHeight() - this.getMeasuredHeight()) / 2), new AccelerateDecelerateInterpolator());
                    }
                }
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return this.mItemHolderWrapper;
    }

    @Override
    @NonNull
    public TextView createDebugView() {
        // A ViewStub can be inflated only once, so the resulting TextView is cached and reused on
        // later calls.
        if (this.mDebugView == null) {
            ViewStub view = (ViewStub) findViewById(R.id.a8x);
            this.mDebugView = (TextView) view.inflate();
        }
        return this.mDebugView;
    }

    private void initBottomLayout() {
        // Must run before initReportElement, which tags mBottomLayout as the white area.
        this.mBottomLayout = findViewById(R.id.a8w);
    }
}
