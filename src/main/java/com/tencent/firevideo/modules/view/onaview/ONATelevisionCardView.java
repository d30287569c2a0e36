/*
 * Shows a television card: a poster image with title, a recommendation line and a share button.
 * `setData` stores the card and renders its board, then rebinds the share dialog. Taps on the
 * poster or title go to the jump listener. The jump carries report client data and the watch
 * progress that `onProgressUpdate` stored in the item holder wrapper under `key_watch_progress`
 * when the card's vid matched. The jump listener and the wrapper's item holder must both be set
 * before any poster or title tap, because `doPosterJump` dereferences them without checks.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionView;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.comment.utils.FeedCommentCountBinder;
import com.tencent.firevideo.modules.player.PlayerProgressNotifier;
import com.tencent.firevideo.modules.topic.view.TopicTagView;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.modules.view.onaview.bottomboard.BoardShareDialog;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionCard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureLinearLayout;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ONATelevisionCardView extends FrameLayout implements TransitionView,
        PlayerProgressNotifier.ProgressListener, TopicTagView.TopicViewCallback, IONAView, JumpListenerSetter,
        ViewEventListenerSetter {
    /**
     * Holds the last bound card. `setData` compares against it by identity to skip rebinding the
     * same object.
     */
    private ONATelevisionCard mJceData;
    private JumpToBottomPageListener mIJumpToBottomPageEvent;
    /**
     * Held weakly so this view does not keep the listener alive; once the listener is collected,
     * `notifyClickEvent` sends nothing.
     */
    private WeakReference<ViewEventListener> mViewEventListener;

    private ExposureOpReporter mRecommendExpController;
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper;
    private FeedCommentCountBinder mCommentCountHelper;

    private TXImageView mPosterView;

    private ExposureLinearLayout mRootView;
    private ProportionalFrameLayout mPosterLayout;
    private TextView mRcmdText;
    private TextView mTitleView;
    private ImageView mImgShare;
    private BoardShareDialog mCardShareController;

    /**
     * Set by `renderPoster` from the poster data. It selects `video_type` "3" for an animated gif
     * and "2" otherwise, in both exposure reports and poster-click reports.
     */
    private boolean mLoadGif = false;

    public ONATelevisionCardView(Context context) {
        super(context);
        init(context);
    }


    public ONATelevisionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ONATelevisionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The same click listener is attached to the poster container, the poster image and the title,
     * and `handleClick` tells them apart by view id.
     */
    private void init(Context context) {
        inflate(context, R.layout.ge, this);
        mRootView = findViewById(R.id.a00);
        mPosterLayout = findViewById(R.id.a01);
        mPosterLayout.setOnClickListener(mPosterJumpListener);
        // Client data is rebuilt on every exposure query, so `video_type` follows the current
        // `mLoadGif` rather than the value at construction time.
        mPosterLayout.setExposureDataCallback(new ExposureDataCallback(null) {
            @Override
            public ArrayList<ExposureData> getExposureData(Object data) {
                setClientData(UserActionParamBuilder.create()
                        .smallPosition("4")
                        .typeExtra("video_type", mLoadGif ? "3" : "2")
                        .buildClientData());
                return super.getExposureData(data);
            }
        });
        mPosterView = findViewById(R.id.a02);
        mPosterView.setOnClickListener(mPosterJumpListener);
        mTitleView = findViewById(R.id.a04);
        mTitleView.setOnClickListener(mPosterJumpListener);
        mRcmdText = findViewById(R.id.a03);
        mImgShare = findViewById(R.id.a05);
        mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
        mRecommendExpController = new ExposureOpReporter();
        mCommentCountHelper = new FeedCommentCountBinder(null);
        // Each instance registers with the shared progress notifier, so `onProgressUpdate`
        // receives updates for every video and must filter them by vid.
        PlayerProgressNotifier.getInstance().addListener(this);
        initReportElement();
    }

    private void initReportElement() {
        ReportUtil2.reportElementId(mPosterView, "cover_video");
        ReportUtil2.reportElementId(mImgShare, "more");
    }


    /**
     * The dialog is created once and reused, and it is rebound to the current board on every
     * `setData`. A missing or non-Boolean dislike flag in the wrapper counts as false. The click
     * listener is replaced on each call. It reports action 100600 before showing the dialog.
     */
    private void setShareData() {
        if (mCardShareController == null) {
            mCardShareController = new BoardShareDialog(this.getContext());
        }

        Object obj = getItemHolderWrapper().get("key_share_dislike_show_status");
        boolean showDislikeTips = obj instanceof Boolean ? (boolean) obj : false;
        mCardShareController.bindBoard(mJceData.tvBoard, showDislikeTips, getShareScene());
        mImgShare.setOnClickListener(v -> {

            ActionReporter.reportUserAction(UserActionParamBuilder.create()
                            .area("2")
                            .bigPosition("3")
                            .smallPosition("15")
                            .actionId(100600)
                            .type(6),
                    CommonHelper.getPosterAction(mJceData.tvBoard));
            mCardShareController.showShareDialog();
            VideoReportAgent.getInstance().onViewClicked(v);
        });
    }


    // 2: topic detail page, 0: channel page, -1: other
    private int getShareScene() {
        // The topic-detail check runs first, so a `TopicDetail` page returns 2 even when a
        // `channelId` is also configured. Any non-null `channelId` gives 0.
        Object pageContext = getConfig("key_page_context");
        if (MiscUtils.objectsEqual(pageContext, "TopicDetail")) {
            return 2;
        }

        Object data = getConfig("channelId");
        if (data != null) {
            return 0;
        }

        return -1;
    }

    @Override
    public void setData(Object data) {
        // The identity check means that a new card object with equal content is still fully
        // re-rendered.
        if (!(data instanceof ONATelevisionCard) || mJceData == data) {
            return;
        }
        mJceData = (ONATelevisionCard) data;
        // When `tvBoard` is null, `mapNonNull` yields null and the comment info is cleared.
        mCommentCountHelper.setCommentInfo(
                NullSafe.mapNonNull(mJceData.tvBoard, (board) -> board.commentInfo));
        renderView(mJceData.tvBoard);
        setShareData();
    }

    /**
     * With a null board the previous poster, title and recommendation text stay on screen. The
     * element report on the root is written explicitly as null when the poster or its action is
     * missing.
     */
    private void renderView(TelevisionBoard board) {
        if (board == null) return;
        renderPoster(board);
        renderRcmdView(board);
        if (board.poster != null && board.poster.action != null) {
            ReportUtil2.reportElement(mRootView, board.poster.action.elementData);
        } else {
            ReportUtil2.reportElement(mRootView, (ElementReportData) null);
        }
        ReportUtil2.setNonePolicy(mRootView);
    }


    private void renderPoster(@NonNull TelevisionBoard board) {
        Poster poster = board.poster;
        CommonHelper.PosterData posterData = CommonHelper.buildPosterData(poster);
        mLoadGif = posterData.animatedGif;
        mPosterLayout.setAspectRatio(posterData.aspectRatio);
        mPosterLayout.setTagData(board);
        mPosterView.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
        // `RGB_565` uses two bytes per pixel and drops alpha. `FOCUS_CROP` with the face centre
        // point keeps the detected face in frame when cropping.
        mPosterView.updateImageView(new TXImageViewBuilder()
                .url(posterData.imageUrl)
                .defaultDrawableId(R.drawable.ep)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .pointF(CommonHelper.getFaceCenter(posterData))
                .config(Bitmap.Config.RGB_565)
                .exposurePlay(true));
        mTitleView.setText(getTitleContent(poster));
        mTitleView.setShadowLayer(3, 0, 0.3f, getResources().getColor(R.color.at));
    }


    /**
     * Only the first type-0, position-5 label with non-empty text is used, and it is prefixed
     * without a separator. For example, with `firstLine` "Ep 3" and labels with texts "" and then
     * "HOT", the empty one is skipped and the result is "HOTEp 3". A null poster gives "", and a
     * null `firstLine` counts as "".
     */
    private String getTitleContent(Poster poster) {
        if (poster == null) return "";
        String title = poster.firstLine == null ? "" : poster.firstLine;
        String tag = "";
        if (poster.markLabelList != null) {
            for (MarkLabel label : poster.markLabelList) {
                if (label.type == 0 && label.position == 5) {
                    if (!TextUtils.isEmpty(label.primeText)) {
                        tag = tag + label.primeText;
                        break;
                    }
                }
            }
        }
        return TextUtils.isEmpty(tag) ? title : tag + title;
    }


    private void renderRcmdView(TelevisionBoard board) {
        // Missing or empty text clears the view, so a recycled card shows no stale line. Shadow,
        // ellipsis and single-line styling are applied only when there is text.
        if (board.rcmdInfo == null || board.rcmdInfo.text == null || board.rcmdInfo.text.isEmpty()) {
            mRcmdText.setText(null);
            return;
        }
        mRcmdText.setText(board.rcmdInfo.text);
        mRcmdText.setShadowLayer(3, 0, 0.3f, getResources().getColor(R.color.at));
        mRcmdText.setEllipsize(TextUtils.TruncateAt.END);
        mRcmdText.setSingleLine(true);
    }


    private OnClickListener mPosterJumpListener = new HandledClickListener() {
        @Override
        public void handleClick(View v) {
            // The poster container and image report small position "4" with type 2, and the title
            // reports "8" with type 6. Other ids are ignored.
            switch (v.getId()) {
                case R.id.a01:
                case R.id.a02:
                    doPosterJump("4", 2);
                    break;
                case R.id.a04:
                    doPosterJump("8", 6);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Runs the interface's default `onClick` first, then passes the click to
            // `VideoReportAgent`.
            HandledClickListener.super.onClick(v);
            VideoReportAgent.getInstance().onViewClicked(v);
        }
    };

    @Override
    public void onViewReExposure() {
        // The cast fails if the configured page context is not a String. Reporting is skipped when
        // there is no page context or the board yields no vid.
        String pageContext = (String) getConfig("key_page_context");
        if (TextUtils.isEmpty(pageContext)) return;
        String vid = CommonHelper.getTelevisionVid(
                NullSafe.mapNonNull(mJceData, (data) -> data.tvBoard));
        if (TextUtils.isEmpty(vid)) return;
        mRecommendExpController.reportExposure(pageContext, vid);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    /**
     * Jumps only when the user action has a non-empty url, using client data built from "1" and 6.
     */
    private void doUserJump() {
        if (mJceData == null || mJceData.tvBoard == null || mJceData.tvBoard.user == null) {
            return;
        }
        NullSafe.ifPresent(mJceData.tvBoard.user.action, action -> {
            if (action != null && !TextUtils.isEmpty(action.url)) {
                ActionManager.doActionWithClientData(action, getContext(),
                        UserActionParamBuilder.createClientData("1", 6));
            }
        });
    }

    /**
     * Returns quietly without a poster. `video_type` is added only for the type-2 poster taps, not
     * for title taps.
     */
    private void doPosterJump(String smallPosition, int typeExtra) {
        if (mJceData == null || mJceData.tvBoard == null || mJceData.tvBoard.poster == null) {
            return;
        }
        UserActionParamBuilder builder = UserActionParamBuilder.create(smallPosition, typeExtra).actionId(100201);
        if (typeExtra == 2) {
            builder.typeExtra("video_type", mLoadGif ? "3" : "2");
        }
        // Reads the progress stored by `onProgressUpdate`. When nothing has been recorded, the
        // jump passes 0.
        Long progress = (Long) transformWrapper((Function<ONAViewTools.ItemHolderWrapper, Long>) wrapper -> (Long) wrapper.get("key_watch_progress"));
        mIJumpToBottomPageEvent.onJumpToBottomPage(getTransitionView(),
                true, new BoardWithReport(mJceData.tvBoard, getItemHolderWrapper().itemHolder.elementData),
                progress == null ? 0 : progress, builder.buildClientData());
        // The view event is sent only after the jump listener has been called.
        notifyClickEvent();
    }

    @Override
    public String getTopicViewClientData(Action action) {
        return UserActionParamBuilder.createClientData("3", 6);
    }

    @Override
    public void setViewEventListener(ViewEventListener listener, int dataPosition, String dataKey) {
        mViewEventListener = new WeakReference<>(listener);
    }

    private void notifyClickEvent() {
        if (mViewEventListener != null) {
            ViewEventListener listener = mViewEventListener.get();
            if (listener != null && mJceData.tvBoard.videoData != null) {
                // Event 1003 carries the board's video vid. Callers only guarantee a non-null
                // tvBoard, so the event is skipped when videoData is null.
                listener.onViewEvent(ViewEvent.create(1003, mJceData.tvBoard.videoData.vid), 0);
            }
        }
    }

    @Override
    public void onProgressUpdate(String vid, long totalTimePosition) {
        // For example, if this card's vid is "v1", an update for "v2" is ignored, while an update
        // for "v1" overwrites the stored progress with the new position. Updates before any
        // `setData` are dropped.
        if (mJceData == null || !TextUtils.equals(vid, CommonHelper.getTelevisionVid(mJceData.tvBoard))) {
            return;
        }
        withWrapper((Consumer<ONAViewTools.ItemHolderWrapper>) w -> w.put("key_watch_progress", totalTimePosition));
    }

    public void onAvatarClick(int type) {
        // Types 1 and 2 both open the user's page; any other value does nothing.
        switch (type) {
            case 1:
                doUserJump();
                break;
            case 2:
                doUserJump();
                break;
        }
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener listener) {
        this.mIJumpToBottomPageEvent = listener;
    }

    @Override
    public View getTransitionView() {
        // The poster image is also the view handed to the jump listener as the transition view.
        return mPosterView;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public boolean isChildViewNeedReport() {
        // Returns true while `getExposureReportData` returns null. The card's own exposure data
        // comes from the callback installed on the poster layout in `init`.
        return true;
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {

    }


    @interface VideoType {
        int defaultVideo = 0;
        int yooVideo = 1;
    }
}
