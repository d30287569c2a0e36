/*
 * A feed card for one user's track entry: an HTML description, a round-cornered poster that can
 * host inline video, a time label, an optional first-line caption and a pick badge. setData stores
 * the track board and bindData spreads it over the child views, caching its television board in
 * tvBoard for the click, exposure and playback methods to share. Autoplay runs through
 * canAutoPlay, which builds a player session and play request from the same board and hands them
 * to the PlayController the host injected. All remaining list-item and player interface methods
 * pass this view to static helpers.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.action.ActionDispatcher;
import com.tencent.firevideo.common.utils.DataKey;
import com.tencent.firevideo.common.utils.ReportParam;
import com.tencent.firevideo.common.utils.helper.CountFormatter;
import com.tencent.firevideo.common.utils.helper.DimensionUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.utils.ReportUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerEvent;
import com.tencent.firevideo.modules.player.PlayerManager;
import com.tencent.firevideo.modules.player.PlayerSession;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.PlayAttachUtils;
import com.tencent.firevideo.modules.player.attachable.PlayController;
import com.tencent.firevideo.modules.player.attachable.PlayRequest;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.RoundRectExposureFrameLayout;
import com.tencent.firevideo.modules.view.TxMultiLineTextView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IPublishViewEventListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATrackVideoBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;

import java.util.ArrayList;
import java.util.Map;

public class ONAUserTrackBoardView extends RelativeLayout implements PlayableView {
    /**
     * Pixel radius shared by the poster frame and the play request, so the player overlay gets the
     * same rounded corners as the poster; computed once from the application context when the
     * class loads.
     */
    private static final int cornerRadius = DimensionUtils.dip2px(FireApplication.getInstance(), 6.0f);
    private ItemHolderHost.ItemHolderWrapper itemHolderWrapper = new ItemHolderHost.ItemHolderWrapper();

    /**
     * Current data item, compared by reference in setData and returned as the play token.
     */
    private ONATrackVideoBoard trackBoard;
    /**
     * Cached trackBoard.tvBoard, refreshed in bindData; it can be null, and every method that
     * reads it either checks for null or is only called after such a check.
     */
    private TelevisionBoard tvBoard;

    private TxMultiLineTextView descText;
    private RoundRectExposureFrameLayout exposureLayout;
    private TXImageView posterImage;
    private ImageView pickIcon;
    private TextView timeText;
    private TextView firstLineText;

    /**
     * Replaced with a fresh Info on each play attempt by buildPlayInfo.
     */
    private PlayerSession.Info playInfo;
    /**
     * Injected through setViewPlayController; until it is set, playTrack returns false and no
     * autoplay happens.
     */
    private PlayController playController;

    public ONAUserTrackBoardView(Context context) {
        this(context, null);
    }

    public ONAUserTrackBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and listener setup happen once whichever
     * constructor is used.
     */
    public ONAUserTrackBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initListeners();
    }

    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.il, this);
        setBackgroundResource(R.color.k);
        descText = (TxMultiLineTextView) findViewById(R.id.a59);
        exposureLayout = (RoundRectExposureFrameLayout) findViewById(R.id.a5_);
        posterImage = (TXImageView) findViewById(R.id.uo);
        timeText = (TextView) findViewById(R.id.a5c);
        exposureLayout.setRadius(cornerRadius);
        pickIcon = (ImageView) findViewById(R.id.a5a);
        firstLineText = (TextView) findViewById(R.id.a5b);
    }

    private void initListeners() {
        // The handlers read the current fields at click time, so binding new data needs no new
        // listeners.
        exposureLayout.setOnClickListener(this::onPosterClick);
        descText.setOnClickListener(this::onTrackDescClick);
    }

    final void onPosterClick(View view) {
        // Poster taps do nothing until a board with a poster has been bound.
        if (tvBoard != null && tvBoard.poster != null) {
            ActionDispatcher.dispatch(tvBoard.poster.action, getContext());
        }
    }

    final void onTrackDescClick(View v) {
        // Reads trackBoard without a null check, so it relies on setData having bound a board
        // before the description can be clicked.
        if (trackBoard.trackDescAction != null) {
            ActionDispatcher.dispatch(trackBoard.trackDescAction.action, getContext());
        }
    }

    /**
     * The listener is not kept; clicks dispatch their actions straight through ActionDispatcher.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(Object data) {
        // Rebinds only for an ONATrackVideoBoard that is a different object from the current one;
        // the same instance again skips bindData, and any other type is ignored, leaving the old
        // content shown.
        if (data instanceof ONATrackVideoBoard && trackBoard != data) {
            trackBoard = (ONATrackVideoBoard) data;
            bindData();
        }
    }

    @Override
    public ItemHolderHost.ItemHolderWrapper getItemHolderWrapper() {
        return this.itemHolderWrapper;
    }

    @Override
    public void setViewPlayController(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public float getPlayableExposureRate() {
        // A streamRatio above 1 counts as landscape, for example 16:9 gives about 1.78 and needs
        // two thirds of the view exposed; portrait, square or missing video data needs half.
        boolean isHorizontal = tvBoard != null && tvBoard.videoData != null && tvBoard.videoData.streamRatio > 1;
        return isHorizontal ? 0.6666667f : 0.5f;
    }

    @Override
    public boolean canAutoPlay() {
        // When autoplay is disabled the && short-circuits and no session is built; when enabled,
        // the answer is the controller's play result, so asking this method also starts playback.
        return PlayerManager.isAutoPlayEnabled() && playTrack();
    }

    @Override
    public Object getPlayToken() {
        return trackBoard;
    }

    @Override
    public View getPlayerReferenceView() {
        // The player is positioned over the poster image.
        return posterImage;
    }

    @Override
    public void setPlayerInfo(IFirePlayerInfo playerInfo) {
        PlayerCallbackHelper.setPlayerInfo(this, playerInfo);
    }

    @Override
    public void setPlayerSession(PlayerSession playerSession) {
        PlayerCallbackHelper.setPlayerSession(this, playerSession);
    }

    private void bindData() {
        // The description binds from trackBoard even when tvBoard is null; in that case time,
        // poster, caption and pick badge keep what the previous board set.
        bindTrackDesc();
        tvBoard = trackBoard.tvBoard;
        if (tvBoard != null) {
            showTime(tvBoard.timeStamp);
            bindPoster();
            bindFirstLine();
        }
        // Runs even when tvBoard is null, so the exposure frame is given null rather than keeping
        // the previous board.
        exposureLayout.setTagData(tvBoard);
    }

    private void bindTrackDesc() {
        if (trackBoard.trackDescAction != null) {
            // Markup in the title becomes spans; without a trackDescAction the previous text
            // stays.
            Spanned spanned = Html.fromHtml(trackBoard.trackDescAction.title);
            descText.setText(spanned);
        }
    }

    private void showTime(long time) {
        // Integer division turns milliseconds into whole seconds before formatting, so 90500
        // becomes 90.
        String formatTime = CountFormatter.format(time / 1000);
        this.timeText.setText(formatTime);
    }

    private void bindPoster() {
        if (tvBoard.poster != null && tvBoard.videoData != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) exposureLayout.getLayoutParams();
            // The cover size comes from the video's stream ratio and the frame's left and right
            // margins, and is written into the frame's existing params object.
            ReportUtils.CoverSize coverSize = ReportUtils.calcCoverSize(tvBoard.videoData.streamRatio, params.leftMargin, params.rightMargin);
            params.width = coverSize.width;
            params.height = coverSize.height;
            posterImage.updateImageView(tvBoard.poster.imageUrl, R.drawable.hj);
        }
    }

    private void bindFirstLine() {
        if (tvBoard.poster != null && !TextUtils.isEmpty(tvBoard.poster.firstLine)) {
            this.firstLineText.setVisibility(VISIBLE);
            this.firstLineText.setText(tvBoard.poster.firstLine);
        } else {
            this.firstLineText.setVisibility(GONE);
        }

        // Only the exact value 1 shows the badge; any other value hides it. This sits in
        // bindFirstLine, so the badge is only updated when tvBoard is present.
        if (trackBoard.isPick == 1) {
            pickIcon.setVisibility(VISIBLE);
        } else {
            pickIcon.setVisibility(GONE);
        }
    }

    private boolean playTrack() {
        // Returns true only when a board and a controller exist, the factory yields a session, and
        // the controller accepts the request.
        if (tvBoard != null && playController != null) {
            final PlayerSession playerSession = PlayerUtilsFactory.create(trackBoard, null);
            if (playerSession != null) {
                // The play info must be built before it is handed to the session below.
                buildPlayInfo();
                playerSession.setPlayInfo(playInfo);
                // Playback resumes from the watch progress reported by PlayerCallbackHelper.
                playerSession.setProgress(getWatchProgress(), tvBoard);
                // The token is the same trackBoard that getPlayToken returns, and the poster's
                // current drawable serves as the cover until video frames arrive.
                PlayRequest request = PlayRequest.builder().setToken(getPlayToken())
                        .setUiType(UIType.Track).setPlayerSession(playerSession)
                        .setLoop(tvBoard.isLoopPlayBack)
                        .setCornerRadius(cornerRadius).setCover(posterImage.getDrawable()).build();
                // The page context is read from the extra info under key_page_context and cast to
                // String.
                return playController.play(request, getContext(), (String) getExtraInfo("key_page_context"));
            }
        }
        return false;
    }

    private void buildPlayInfo() {
        playInfo = new PlayerSession.Info();
        playInfo.pickState = trackBoard.isPick;
        // The title falls back in order, video title and then poster first line; if both are empty
        // the fresh Info keeps its default title.
        if (tvBoard.videoData != null && !StringUtils.isEmpty((CharSequence) tvBoard.videoData.title)) {
            playInfo.title = tvBoard.videoData.title;
        } else if (tvBoard.poster != null && !StringUtils.isEmpty((CharSequence) tvBoard.poster.firstLine)) {
            playInfo.title = tvBoard.poster.firstLine;
        }
    }

    // The remaining interface methods delegate to the shared helper implementations.

    @Override
    public Object queryData(DataKey key) {
        return ItemViewHelper.queryData(this, key);
    }

    public Object getExtraInfo(Object key) {
        return ONAViewHelper.getExtraInfo(this, key);
    }

    @Override
    public Map getReportMap(boolean z) {
        return ONAViewHelper.getReportMap(this, z);
    }

    @Override
    public void attach() {
        PlayAttachUtils.attach(this);
    }

    @Override
    public void setReportParam(ReportParam param) {
        ItemViewHelper.setReportParam(this, param);
    }

    @Override
    public void attachPlayerSession(PlayerSession playerSession) {
        PlayAttachUtils.attachPlayerSession(this, playerSession);
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
        PlayerCallbackHelper.onPlayerEvent(this, event);
    }

    @Override
    public TextView getFirstTextView(boolean z) {
        return ItemViewHelper.getFirstTextView(this, z);
    }

    @Override
    public void detach() {
        PlayAttachUtils.detach(this);
    }

    @Override
    public TextView getSecondTextView(boolean z) {
        return ItemViewHelper.getSecondTextView(this, z);
    }

    @Override
    public void release() {
        PlayAttachUtils.release(this);
    }

    @Override
    public void onHolderAttached() {
        ItemViewHelper.onHolderAttached(this);
    }

    public ArrayList getActionList() {
        return ONAViewHelper.getActionList(this);
    }

    @Override
    public View getExposureRateReferenceView() {
        return PlayAttachUtils.getExposureRateReferenceView(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ONAViewHelper.getExposureReportData(this);
    }

    @Override
    public Object getExtraData() {
        return PlayAttachUtils.getExtraData(this);
    }

    @Override
    public int getReportId() {
        return ONAViewHelper.getReportId(this);
    }

    /**
     * Read by playTrack to set the session's starting progress.
     */
    @Override
    public Long getWatchProgress() {
        return PlayerCallbackHelper.getWatchProgress(this);
    }

    @Override
    public void onHolderDetached() {
        ItemViewHelper.onHolderDetached(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return ONAViewHelper.isChildViewNeedReport(this);
    }

    @Override
    public void notifyItemDataChanged() {
        ONAViewHelper.notifyItemDataChanged(this);
    }

    @Override
    public void onViewExposure() {
        ONAViewHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        ONAViewHelper.onViewReExposure(this);
    }

    @Override
    public void setConfig(Map map) {
        ONAViewHelper.setConfig(this, map);
    }

    @Override
    public void setIItemHolder(IItemHolder holder) {
        ItemViewHelper.setIItemHolder(this, holder);
    }

    @Override
    public void setItemHolder(ItemHolder holder) {
        ItemViewHelper.setItemHolder(this, holder);
    }

    @Override
    public void setPublishViewEventListener(IPublishViewEventListener listener, int i, String str) {
        ONAViewHelper.setPublishViewEventListener(this, listener, i, str);
    }

    public void setThemeStyle(UIStyle style) {
        ONAViewHelper.setThemeStyle(this, style);
    }
}
