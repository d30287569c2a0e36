/*
 * Shows a bold group title above a horizontally scrolling list of recommended cards, and lets the
 * first card play its video inline through a play controller. setData keeps the card list, takes
 * the first card's board, builds player info for it and rebuilds the adapter. Binding position 0
 * stores that card's poster and reference layout, and launchPlayer uses them to size and anchor
 * the player. Scrolling asks the controller to re-check which view should play. A touch flag picks
 * the view that exposure is measured against. Clicking a poster or title opens a bottom page
 * through the jump listener, and the first card hands over its playing player view as the
 * transition source.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.decoration.RightSpacingDecoration;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.BiFunction;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.home.channel.view.AttentRcmdUserInfoView;
import com.tencent.firevideo.modules.home.channel.view.DispatchTouchEventDetectRecyclerView;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.AttachableUtils;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.attachable.holder.BasePlayerHolder;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.player.PlayerError;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventDispatcher;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.modules.view.tools.ExposureReportWrapper;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.AttentRcmdCard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAAttentRcmdCardList;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;

/**
 * The playable parts (player info, board, poster, reference view) all come from the first card, so
 * only that card can play inline.
 */
public class ONAAttentRcmdCardListView extends LinearLayout implements IPlayableONAView, JumpListenerSetter, ViewEventListenerSetter {
    private TextView mGroupTitle;
    private DispatchTouchEventDetectRecyclerView mRecyclerView;
    private Adapter mAdapter;
    private ONAAttentRcmdCardList mStruct;
    /**
     * Set only when position 0 is bound; launchPlayer reads its height and drawable, and it is the
     * exposure reference while the list is not being dragged sideways.
     */
    private TXImageView mFistItemPoster;
    private RelativeLayout mReferenceView;
    private ViewPlayController mAdapterViewPlayController;
    /**
     * The first card's board, or null when the list is empty; launchPlayer refuses to start
     * without it.
     */
    private TelevisionBoard mFirstItemTelevisionBoard;
    /**
     * Written by the recycler's touch-dispatch callback and reset to false when scrolling goes
     * idle while a controller is set.
     */
    private boolean mIsHorizontalScroll;
    private PlayerInfo mFireVideoInfo;
    /**
     * Created once in initViews; its itemHolder goes into the player config and its elementData
     * into the bottom-page report.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper;
    private JumpToBottomPageListener mIJumpToBottomPageEvent;
    private ViewEventListener mViewEventListener;

    public ONAAttentRcmdCardListView(Context context) {
        this(context, null);
    }

    public ONAAttentRcmdCardListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so initViews runs exactly once per instance.
     */
    public ONAAttentRcmdCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as the attached root is what lets the findViewById calls below
        // find the title and list.
        View view = inflate(getContext(), R.layout.fp, this);
        view.setBackgroundResource(R.color.k);
        view.setPadding(0, AppUtils.dip2px(16), 0, AppUtils.dip2px(10));
        mGroupTitle = findViewById(R.id.ye);
        mGroupTitle.getPaint().setFakeBoldText(true);

        mRecyclerView = findViewById(R.id.yf);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        RightSpacingDecoration itemDecoration = new RightSpacingDecoration(AppUiUtils.getDimenPixelSize(R.dimen.ck));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Stores whether the recycler asked its parent not to intercept touches; while true,
        // getExposureRateReferenceView returns the whole list instead of the first poster.
        mRecyclerView.setDispatchTouchEventListener(isDisallow -> mIsHorizontalScroll = isDisallow);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the list settles, an immediate traversal lets the controller re-check which
                // view should play; event 1004 goes to the view event listener even when there is
                // no controller.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    NullSafe.ifPresent(mAdapterViewPlayController, controller -> {
                        mAdapterViewPlayController.performTraversal(true);
                        mIsHorizontalScroll = false;
                    });
                    ViewEventDispatcher.dispatchEvent(mViewEventListener, 1004);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mAdapterViewPlayController != null) {
                    // While scrolling, each step asks only for a delayed traversal; the immediate
                    // one waits for the idle state above.
                    mAdapterViewPlayController.performTraversalDelayed();
                }
            }
        });
        setOrientation(LinearLayout.VERTICAL);
        // Side padding equal to the item spacing, with clipToPadding off, insets the first and
        // last cards while letting items scroll through the padding.
        mRecyclerView.setPadding(AppUiUtils.getDimenPixelSize(R.dimen.ck), 0, AppUiUtils.getDimenPixelSize(R.dimen.ck), 0);
        mRecyclerView.setClipToPadding(false);
        mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    }


    @Override
    public void setData(Object data) {
        // Skips data of the wrong type and a repeat of the same instance (reference check), so
        // rebinding the same object does not rebuild the adapter; a new object with equal content
        // still does.
        if (!(data instanceof ONAAttentRcmdCardList) || mStruct == data) {
            return;
        }
        mStruct = (ONAAttentRcmdCardList) data;
        // An empty or null card list clears mFirstItemTelevisionBoard and mFireVideoInfo from
        // earlier data. The adapter still gets rebuilt and shows zero items.
        mFirstItemTelevisionBoard = null;
        mFireVideoInfo = null;
        if (!MiscUtils.isEmpty(mStruct.cardList) && mStruct.cardList.size() > 0) {
            mFirstItemTelevisionBoard = mStruct.cardList.get(0).televisonBoard;

            // Fixed small position "14" and video_type "1" match what jumpToCinema builds for
            // position 0 with network (0 + 1 gives "1", then "4" is appended).
            String reportParams = UserActionParamBuilder.create()
                    .smallPosition("14")
                    .typeExtra("video_type", "1")
                    .buildClientData();
            // The factory may return null, and launchPlayer then returns false.
            mFireVideoInfo = PlayerUtilsFactory.create(mStruct, reportParams);
            if (mFireVideoInfo != null) {
                mFireVideoInfo.setRcmdCard(mStruct.cardList.get(0));
            }
        }
        fillDataToUI();
    }

    /**
     * A new adapter is made on every setData, so position 0 is bound again and the first poster
     * and reference view are captured again.
     */
    private void fillDataToUI() {
        // A null or empty group title shows as an empty string.
        mGroupTitle.setText(StringUtils2.defaultIfEmpty(mStruct.groupTitle, ""));
        mAdapter = new Adapter(mStruct.cardList, getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    @Override
    public void setViewPlayController(ViewPlayController viewPlayController) {
        mAdapterViewPlayController = viewPlayController;
    }

    /**
     * Returns false when there is no first board, no controller, no network or no player info.
     * Otherwise it sets the start position from watch progress, builds a full-width player as tall
     * as the first poster, and returns the controller's loadVideo result.
     */
    @Override
    public boolean launchPlayer() {
        if (mFirstItemTelevisionBoard == null || mAdapterViewPlayController == null
                || !PlayerUtils.isNetworkAvailable()) {
            return false;
        }

        if (mFireVideoInfo == null) {
            return false;
        }
        mFireVideoInfo.resolveStartPosition(getWatchProgress(), mFirstItemTelevisionBoard);


        PlayerLayoutConfig layoutConfig = new PlayerLayoutConfig();
        layoutConfig.layoutApplied = true;
        layoutConfig.topMargin = 0;
        // Taken from the poster's current height, which is 0 if the first card has not been laid
        // out yet.
        layoutConfig.height = mFistItemPoster.getHeight();
        layoutConfig.width = ViewGroup.LayoutParams.MATCH_PARENT;

        PlayerConfig playerConfig = PlayerConfig.builder()
                .setPlayer(mFireVideoInfo)
                .setUiType(UIType.AttentRecommend)
                .setLoop(mFirstItemTelevisionBoard.isLoopPlayBack)
                .setAutoPlay(true)
                .setDrawable(mFistItemPoster.getDrawable())
                .setCornerRadius(DensityUtils.dipToPx(getContext(), 2.7f))
                .setLayoutConfig(layoutConfig)
                .setExtraData(getPlayToken())
                .setItemHolder(mItemHolderWrapper.itemHolder)
                .build();

        return mAdapterViewPlayController.loadVideo(playerConfig, getContext(), (String) getConfig("key_page_context"));
    }


    @Override
    public Object getPlayToken() {
        // The struct instance itself is the token; launchPlayer also passes it as the config's
        // extra data.
        return mStruct;
    }

    @Override
    public View getPlayerReferenceView() {
        return mReferenceView;
    }

    @Override
    public View getExposureRateReferenceView() {
        return mIsHorizontalScroll ? mRecyclerView : mFistItemPoster;
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String viewName) {
        mViewEventListener = viewEventListener;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Gives no exposure data at this level; isChildViewNeedReport returns true, and each
        // poster has its own exposure callback.
        return null;
    }

    @Override
    public Object getExtraData() {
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

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void onPlayerFullScreenClick() {
        // A full-screen click releases this view's inline player, while a single click only
        // detaches it.
        AttachableUtils.onRelease(this);
    }

    @Override
    public void onPlayerSingleClick() {
        AttachableUtils.onDetach(this);
    }

    public void onPlayerError(PlayerError errorType) {

    }

    @Override
    public void onPlayerRelease() {

    }

    @Override
    public void onPlayerStart(PlayerInfo vid) {
        AttachableUtils.onPlayerBound(this, vid);
    }

    @Override
    public void onOneLoopComplete(VideoPlayer videoPlayer) {
        IPlayableONAView.super.onOneLoopComplete(videoPlayer);
    }

    @Override
    public void onPlayerCompletion(PlayerInfo playerInfo) {
        IPlayableONAView.super.onPlayerCompletion(playerInfo);
    }

    @Override
    public void onProgressRefresh(IFirePlayerInfo iFirePlayerInfo) {
        IPlayableONAView.super.onProgressRefresh(iFirePlayerInfo);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener bottomPageEvent) {
        mIJumpToBottomPageEvent = bottomPageEvent;
    }

    /**
     * Each holder looks up its poster, title, reference layout and user info view once, and hands
     * the poster the adapter's exposure callback.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ExposureTXImageView poster;
        public TextView videoTitle;
        public ExposureRelativeLayout referenceView;
        public AttentRcmdUserInfoView attentRcmdUserInfoView;


        MyViewHolder(View itemView, ITagExposureReportView.IExposureDataCallback exposureDataCallback) {
            super(itemView);
            poster = itemView.findViewById(R.id.ya);
            poster.setExposureDataCallback(exposureDataCallback);
            videoTitle = itemView.findViewById(R.id.yd);
            referenceView = itemView.findViewById(R.id.y_);
            referenceView.setChildViewNeedReport(true);
            attentRcmdUserInfoView = itemView.findViewById(R.id.yb);
            initReportElement();
        }

        /**
         * The user head and follow button get the all-policy for reporting, and the poster and
         * title get the element ids "cover_video" and "title".
         */
        private void initReportElement(){
            attentRcmdUserInfoView.initReport();
            ReportUtil2.setAllPolicy(attentRcmdUserInfoView.getUserHead());
            ReportUtil2.setAllPolicy(attentRcmdUserInfoView.getFollowBtnView());
            ReportUtil2.reportElementId(poster, "cover_video");
            ReportUtil2.reportElementId(videoTitle, "title");
        }
    }

    /**
     * Wraps the card list as given; a null or empty list gives zero items, and getItem returns
     * null out of range.
     */
    class Adapter extends RecyclerView.Adapter<MyViewHolder> {
        private ArrayList<AttentRcmdCard> mAttentRcmdCards;
        private Context mContext;
        /**
         * The item view of position 0, captured at bind time alongside the first poster.
         */
        private View mPlayerView;


        Adapter(ArrayList<AttentRcmdCard> attentRcmdCards, Context context) {
            mAttentRcmdCards = attentRcmdCards;
            mContext = context;
        }

        public View getPlayerView() {
            return mPlayerView;
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cast needs the inflated layout's root to be a RoundRectExposureRelativeLayout.
            RoundRectExposureRelativeLayout view = (RoundRectExposureRelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.fo, parent, false);
            view.setRadius(DensityUtils.dipToPx(getContext(), 2.7f));
            view.setChildViewNeedReport(true);
            // Each holder gets its own callback around a new ExposureDataCallback; the callback
            // finds its card from the position tag that onBindViewHolder sets.
            return new MyViewHolder(view, newCallback(new ExposureDataCallback(null)));

        }

        /**
         * Uses the poster as the transition source unless the rule below swaps in a playing player
         * view.
         */
        private void jumpToCinema(AttentRcmdCard card, MyViewHolder myViewHolder, int position) {
            View poster = myViewHolder.poster;
            // When the first card is playing, the playing player view becomes the transition source
            if (mAdapterViewPlayController != null
                    && PlayerUtils.isNetworkAvailable()
                    && mAdapterViewPlayController.hasPlayer(ONAAttentRcmdCardListView.this) && position == 0) {
                // The first playing holder with a view wins; if none is playing, the poster stays
                // the source.
                Iterable<BasePlayerHolder> holders = mAdapterViewPlayController.getHolders();
                for (BasePlayerHolder holder : holders) {
                    if (holder.getPlayerView() != null && holder.getPlayer().isPlaying()) {
                        poster = holder.getPlayerView();
                        break;
                    }
                }
            }

            if (mIJumpToBottomPageEvent != null) {
                // Position and 1 are added before "4" is appended, so position 2 gives "34";
                // video_type is "1" only for the first card with network.
                String reportParams = UserActionParamBuilder.create(position + 1 + "4", 2)
                        .typeExtra("video_type", position == 0 && PlayerUtils.isNetworkAvailable() ? "1" : "2")
                        .buildClientData();
                mIJumpToBottomPageEvent.onJumpToBottomPage(poster, false,
                        new BoardWithReport(card.televisonBoard, getItemHolderWrapper().itemHolder.elementData),
                        getWatchProgress() != null ? getWatchProgress() : 0L,
                        reportParams);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            if (position == 0) {
                // The first card's holder is kept out of recycling, so the poster, reference view
                // and player view captured here stay tied to it.
                holder.setIsRecyclable(false);
                mFistItemPoster = holder.poster;
                mReferenceView = holder.referenceView;
                mPlayerView = holder.itemView;

            }
            AttentRcmdCard card = getItem(position);
            // Cards that are missing or have no board get no content binding, but are still
            // reported to the agent below.
            if (card != null && card.televisonBoard != null) {
                // Without a poster, the poster, its click handlers, tag and title are cleared, so a
                // recycled holder keeps nothing of its previous card.
                if (card.televisonBoard.poster != null) {
                    if (card.televisonBoard.poster.action != null){
                        // The poster's action elementData is attached when present, otherwise null
                        // is reported.
                        ReportUtil2.reportElement(holder.itemView, card.televisonBoard.poster.action.elementData);
                    }else {
                        ReportUtil2.reportElement(holder.itemView, null);
                    }
                    ReportUtil2.setNonePolicy(holder.itemView);
                    holder.poster.setImageShape(TXImageView.TXImageShape.FOCUS_CROP);
                    new TXImageViewBuilder().url(card.televisonBoard.poster.imageUrl).defaultDrawableId(R.drawable
                            .ep).config(Bitmap.Config.RGB_565)
                            .pointF(CommonHelper.getFaceCenter(CommonHelper.buildPosterData(card.televisonBoard.poster)))
                            .build(holder.poster);
                    // The click handlers capture this bind's card and position, so they are set
                    // again on each bind.
                    holder.poster.setOnClickListener(v -> {
                        jumpToCinema(card, holder, position);
                        VideoReportAgent.getInstance().onViewClicked(v);
                    });
                    // The position tag is what the exposure callback's withPosAndData reads to
                    // find the card.
                    holder.poster.setTagData(position);
                    holder.videoTitle.setText(StringUtils2.defaultIfEmpty(card.televisonBoard.poster.firstLine, ""));
                    holder.videoTitle.setOnClickListener(v -> {
                        jumpToCinema(card, holder, position);
                        VideoReportAgent.getInstance().onViewClicked(v);
                    });
                } else {
                    holder.poster.updateImageView(R.drawable.ep);
                    holder.poster.setOnClickListener(null);
                    holder.poster.setTagData(null);
                    holder.videoTitle.setText("");
                    holder.videoTitle.setOnClickListener(null);
                }
                // The user info view is filled from the card whether or not the board has a
                // poster.
                holder.attentRcmdUserInfoView.setData(card);
                holder.attentRcmdUserInfoView.setPosition(position);
            }
            // Runs for every position, including ones whose card could not be bound.
            VideoReportAgent.getInstance().onBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            return MiscUtils.isEmpty(mAttentRcmdCards) ? 0 : mAttentRcmdCards.size();
        }

        private AttentRcmdCard getItem(int pos) {
            return !MiscUtils.isEmpty(mAttentRcmdCards) && pos >= 0 && pos < mAttentRcmdCards.size() ?
                    mAttentRcmdCards.get(pos) : null;
        }

        /**
         * Exposure queries pass the poster's tag, so every lookup goes through withPosAndData,
         * which turns that tag into a position and a card.
         */
        private ITagExposureReportView.IExposureDataCallback newCallback(ExposureReportWrapper wrapped) {
            return new ITagExposureReportView.IExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object o) {
                    return withPosAndData(o, (pos, data) -> {
                        // The client data is set on the wrapper before getExposureData so each
                        // exposure carries its own position; position 0 with network gives "14"
                        // with video_type "1", position 1 gives "24" with "2".
                        wrapped.setClientData(UserActionParamBuilder.create(pos + 1 + "4", 2)
                                .typeExtra("video_type", (pos == 0 && PlayerUtils.isNetworkAvailable() ? "1" : "2"))
                                .buildClientData());
                        return wrapped.getExposureData(data.televisonBoard);
                    });
                }

                @Override
                public int getReportId(Object o) {
                    Integer result = withPosAndData(o, (pos, data) -> wrapped.getReportId(data.televisonBoard));
                    // A missing card or a tag that is not an Integer gives report id 0.
                    return result == null ? 0 : result;
                }

                private <T> T withPosAndData(Object o, BiFunction<Integer, AttentRcmdCard, T> function) {
                    // Tags that are null or not an Integer are ignored; getOrNull also gives null
                    // for an index outside the list.
                    if (o == null || !(o instanceof Integer)) {
                        return null;
                    }
                    int pos = (int) o;
                    AttentRcmdCard data = MiscUtils.getOrNull(mAttentRcmdCards, pos);
                    return data == null ? null : function.invoke(pos, data);
                }
            };
        }
    }
}
