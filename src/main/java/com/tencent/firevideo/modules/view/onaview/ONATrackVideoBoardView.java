/*
 * A feed item view that shows a track video board and can autoplay its video in place. The board
 * holds a title action, a poster with a relative timestamp, a tag and a pick badge. setData binds
 * an ONATrackVideoBoard, and fillDataToView copies its nested TelevisionBoard into
 * mTelevisionBoard before updating the subviews. launchPlayer later reads that same bound state to
 * build a PlayerConfig and hand it to the ViewPlayController injected through
 * setViewPlayController. It returns false until both data and controller are present, and most
 * player callbacks delegate to AttachableUtils defaults.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.AttachableUtils;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.RoundRectExposureFrameLayout;
import com.tencent.firevideo.modules.view.TxMultiLineTextView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackVideoBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class ONATrackVideoBoardView extends RelativeLayout implements IPlayableONAView {

    /**
     * Visible-fraction thresholds returned by getPlayableExposureRate: half for vertical or
     * unknown streams, two thirds for horizontal ones.
     */
    private static final float PLAYABLE_EXP_RATE_VER = 0.5f;
    private static final float PLAYABLE_EXP_RATE_HOR = 0.6666667f;

    /**
     * A 6dp corner radius converted to pixels once, at class load, from the application context;
     * shared by the poster frame and the player config so both have the same rounded corners.
     */
    private static final int mRadius = DensityUtils.dipToPx(FireApplication.getInstance(), 6.0f);

    private TxMultiLineTextView mTvVideoTitle;
    private RoundRectExposureFrameLayout mFrameLayout;
    private TXImageView mPoster;
    private TextView mTvTime;
    private ImageView mIvPick;
    private TextView mTvTrackTag;

    private ONATrackVideoBoard mTrackVideoBoard;
    private TelevisionBoard mTelevisionBoard;
    /**
     * Rebuilt from the bound boards on every launch by setImmersiveModeData, then attached to the
     * PlayerInfo.
     */
    private PlayerInfo.PlayerExtra mImmersiveModeData;

    /**
     * Its itemHolder is passed to the player config when a video is loaded.
     */
    private ONAViewTools.ItemHolderWrapper mWrapper = new ONAViewTools.ItemHolderWrapper();
    private ViewPlayController mPlayController;

    public ONATrackVideoBoardView(Context context) {
        this(context, null);
    }

    public ONATrackVideoBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initListener, because the listeners are attached to views that
     * initView looks up.
     */
    public ONATrackVideoBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        inflate(getContext(), R.layout.kb, this);
        setBackgroundResource(R.color.n);
        mTvVideoTitle = (TxMultiLineTextView) findViewById(R.id.a95);
        mFrameLayout = (RoundRectExposureFrameLayout) findViewById(R.id.a96);
        mPoster = (TXImageView) findViewById(R.id.x8);
        mTvTime = (TextView) findViewById(R.id.a99);
        mFrameLayout.setRadius(mRadius);
        mIvPick = (ImageView) findViewById(R.id.a97);
        mTvTrackTag = (TextView) findViewById(R.id.a98);
    }

    private void initListener() {
        // A poster click runs the poster's action only when the board and poster exist; the click
        // is reported for analytics either way.
        mFrameLayout.setOnClickListener((v) -> {
            if (mTelevisionBoard != null && mTelevisionBoard.poster != null) {
                ActionManager.doAction2(mTelevisionBoard.poster.action, getContext());
            }
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        // A title click runs the track description action when one is present and always reports
        // the click.
        mTvVideoTitle.setOnClickListener((v) -> {
            if (mTrackVideoBoard.trackDescAction != null) {
                ActionManager.doAction2(mTrackVideoBoard.trackDescAction.action, getContext());
            }
            VideoReportAgent.getInstance().onViewClicked(v);
        });
    }

    @Override
    public Object getExtraData() {
        return AttachableUtils.getExtraDataDefault(this);
    }

    @Override
    public void setData(Object data) {
        // Null and non-board data fail the instanceof check and are ignored. The same instance
        // (compared by reference) is skipped, so rebinding an unchanged item does not redo layout
        // or image loading.
        if (!(data instanceof ONATrackVideoBoard) || mTrackVideoBoard == data) {
            return;
        }
        mTrackVideoBoard = (ONATrackVideoBoard) data;
        fillDataToView();
    }

    private void fillDataToView() {
        // The title depends only on the outer board, so it is updated before the nested television
        // board is examined.
        updateTitle();
        mTelevisionBoard = mTrackVideoBoard.tvBoard;
        if (mTelevisionBoard != null) {
            updateTimeStamp(mTelevisionBoard.timeStamp);
            updatePosterLayoutParam();
            updateTagAndPick();
        } else {
            // Without a television board, every subview is reset: empty time, hidden tag and
            // badge, placeholder poster. A recycled view therefore shows nothing from its previous
            // item.
            mTvTime.setText("");
            mTvTrackTag.setVisibility(GONE);
            mIvPick.setVisibility(GONE);
            mPoster.updateImageView("", R.drawable.ep);
        }
        // The frame's tag data follows the current board, including null when there is none.
        mFrameLayout.setTagData(mTelevisionBoard);
    }

    private void updateTitle() {
        if (mTrackVideoBoard.trackDescAction != null) {
            //noinspection deprecation
            mTvVideoTitle.setText(Html.fromHtml(mTrackVideoBoard.trackDescAction.title));
        } else {
            mTvVideoTitle.setText("");
        }
    }

    private void updateTimeStamp(long timeStamp) {
        // The timestamp is divided by 1000 before formatting, treating it as milliseconds passed
        // on as seconds; for example 1,700,000,000,000 becomes 1,700,000,000.
        String timeText = StringFormatUtils.formatRelativeTime(timeStamp / 1000);
        mTvTime.setText(timeText);
    }

    private void updatePosterLayoutParam() {
        // Without a poster or video data, the frame size and poster image are left as they were.
        if (mTelevisionBoard.poster == null || mTelevisionBoard.videoData == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFrameLayout.getLayoutParams();
        // The compact board size is computed from the stream's aspect ratio and the frame's
        // horizontal margins.
        TelevisionBoardUtils.BoardSize boardSize = TelevisionBoardUtils.computeCompactLayout(
                mTelevisionBoard.videoData.streamRatio,
                layoutParams.leftMargin,
                layoutParams.rightMargin
        );
        // Width and height are written into the frame's existing layout params object rather than
        // a new one.
        layoutParams.width = boardSize.width;
        layoutParams.height = boardSize.height;
        mPoster.updateImageView(mTelevisionBoard.poster.imageUrl, R.drawable.ep);
    }

    private void updateTagAndPick() {
        if (mTelevisionBoard.poster == null || TextUtils.isEmpty(mTelevisionBoard.poster.firstLine)) {
            mTvTrackTag.setVisibility(GONE);
        } else {
            mTvTrackTag.setVisibility(VISIBLE);
            mTvTrackTag.setText(mTelevisionBoard.poster.firstLine);
        }
        // The pick badge appears only when isPick equals exactly 1; any other value hides it.
        if (mTrackVideoBoard.isPick == 1) {
            mIvPick.setVisibility(VISIBLE);
        } else {
            mIvPick.setVisibility(GONE);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public void setViewPlayController(ViewPlayController playController) {
        mPlayController = playController;
    }

    @Override
    public float getPlayableExposureRate() {
        if (mTelevisionBoard == null || mTelevisionBoard.videoData == null) {
            return PLAYABLE_EXP_RATE_VER;
        }
        // A ratio above 1 means wider than tall. For example, 16/9 ≈ 1.78 gives 0.6666667, while a
        // square ratio of exactly 1 gives 0.5.
        boolean isHorizontalStream = mTelevisionBoard.videoData.streamRatio > 1;
        return isHorizontalStream ? PLAYABLE_EXP_RATE_HOR : PLAYABLE_EXP_RATE_VER;
    }

    @Override
    public boolean launchPlayer() {
        boolean netAvailable = PlayerUtils.isNetworkAvailable();
        // The && short-circuits, so with no network doLaunchPlayer never runs and nothing is
        // built.
        return netAvailable && doLaunchPlayer();
    }

    @Override
    public Object getPlayToken() {
        // The bound board identifies this playback and is also put into the player config as its
        // extra data.
        return mTrackVideoBoard;
    }

    @Override
    public View getPlayerReferenceView() {
        return mPoster;
    }

    private boolean doLaunchPlayer() {
        if (mTelevisionBoard == null || mPlayController == null) {
            return false;
        }
        // A null PlayerInfo from the factory ends the launch with false.
        PlayerInfo playerInfo = PlayerUtilsFactory.create(mTrackVideoBoard, null);
        if (playerInfo == null) {
            return false;
        }
        // The immersive extra must be rebuilt from the current boards before it is attached, or
        // the previous launch's values would be reused.
        setImmersiveModeData();
        playerInfo.setExtra(mImmersiveModeData);
        // The start position is resolved from the watch progress together with the television
        // board.
        playerInfo.resolveStartPosition(getWatchProgress(), mTelevisionBoard);
        // Looping follows the board's flag; the radius matches the poster frame, and the poster's
        // current drawable is handed to the player.
        PlayerConfig config = PlayerConfig.builder()
                .setExtraData(getPlayToken())
                .setUiType(UIType.Track)
                .setPlayer(playerInfo)
                .setLoop(mTelevisionBoard.isLoopPlayBack)
                .setCornerRadius(mRadius)
                .setDrawable(mPoster.getDrawable())
                .setItemHolder(mWrapper.itemHolder)
                .build();
        // Whatever loadVideo returns becomes the result of launchPlayer.
        return mPlayController.loadVideo(config, getContext(), (String) getConfig("key_page_context"));
    }

    private void setImmersiveModeData() {
        mImmersiveModeData = new PlayerInfo.PlayerExtra();
        mImmersiveModeData.isPick = mTrackVideoBoard.isPick;
        // The title prefers the video's own title, falls back to the poster's first line, and
        // stays at the PlayerExtra default when both are empty.
        if (mTelevisionBoard.videoData != null && !MiscUtils.isEmpty(mTelevisionBoard.videoData.title)) {
            mImmersiveModeData.title = mTelevisionBoard.videoData.title;
        } else if (mTelevisionBoard.poster != null && !MiscUtils.isEmpty(mTelevisionBoard.poster.firstLine)) {
            mImmersiveModeData.title = mTelevisionBoard.poster.firstLine;
        }
    }

    @Override
    public View getExposureRateReferenceView() {
        return AttachableUtils.getExposureRateReferenceViewDefault(this);
    }

    @Override
    public float getReferenceViewPlayableExposureRate() {
        return AttachableUtils.getReferenceViewPlayableExposureRateDefault(this);
    }

    /**
     * Error handling is delegated to the shared default with this view as the target.
     */
    public void onPlayerError(PlayerError errorInfo) {
        AttachableUtils.onPlayerErrorDefault(this, errorInfo);
    }

    @Override
    public void onPlayerFullScreenClick() {
        AttachableUtils.onPlayerFullScreenClickDefault(this);
    }

    @Override
    public void onPlayerRelease() {
        AttachableUtils.onPlayerReleaseDefault(this);
    }

    @Override
    public void onPlayerSingleClick() {
        AttachableUtils.onPlayerSingleClickDefault(this);
    }

    @Override
    public void onPlayerStart(PlayerInfo playerInfo) {
        AttachableUtils.onPlayerStartDefault(this, playerInfo);
    }

    /**
     * The listener is discarded; this view keeps no action listener.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {
    }

}
