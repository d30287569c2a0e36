/*
 * A vertical layout showing a group title above a horizontal list of recommendation cards, where
 * only the first card's board can auto-play, muted, over its poster. setData derives the board and
 * play info from the first card and rebuilds the adapter. Binding position 0 records the poster
 * and layout that startPlayback and the exposure reference views later read. Playback and scroll
 * handling depend on a PlayerInfoHolder that must be supplied through setViewPlayController; until
 * then startPlayback returns false. Card clicks and poster exposures both report the card's board
 * with an id derived from its position.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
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
import com.tencent.firevideo.channel.view.AttentRcmdUserInfoView;
import com.tencent.firevideo.channel.view.DispatchTouchEventDetectRecyclerView;
import com.tencent.firevideo.exposure.ReportBuilder;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.onaview.board.BoardReporter;
import com.tencent.firevideo.onaview.report.ExposureReportable;
import com.tencent.firevideo.onaview.report.ItemEventListener;
import com.tencent.firevideo.onaview.report.ItemEventNotifier;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.PlaybackNetworkHelper;
import com.tencent.firevideo.player.UIType;
import com.tencent.firevideo.player.controller.PlayerInfoHolder;
import com.tencent.firevideo.player.controller.PlayerLaunchParams;
import com.tencent.firevideo.player.controller.instance.PlayerInstance;
import com.tencent.firevideo.player.controller.params.PlayerViewParams;
import com.tencent.firevideo.player.info.FireVideoInfo;
import com.tencent.firevideo.player.info.PlayerInfoFactory;
import com.tencent.firevideo.protocol.qqfire_jce.AttentRcmdCard;
import com.tencent.firevideo.protocol.qqfire_jce.ONAAttentRcmdCardList;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.utils.OverlapDecoration;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Function2;
import com.tencent.firevideo.utils.function.ListenerUtils;
import com.tencent.firevideo.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.view.tools.BoardExposureHelper;
import com.tencent.firevideo.view.tools.BoardExposureProvider;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;

import java.util.ArrayList;

/**
 * Implements both the exposure-reporting and playable-view contracts. Exposure is reported per
 * poster by each card holder, so the list-level data, action listener, pause and play-info
 * callbacks are empty and isPlayable always returns true.
 */
public class ONAAttentRcmdCardListView extends LinearLayout implements ExposureReportable, ExposableView {
    /**
     * Compared by reference in setData, so binding the same object again skips the adapter
     * rebuild.
     */
    private ONAAttentRcmdCardList cardData;

    private TextView titleView;
    private DispatchTouchEventDetectRecyclerView recyclerView;

    /**
     * Points at the poster of whichever holder is currently bound to position 0. It is null before
     * the first bind and after that holder is recycled for another position.
     */
    private TXImageView posterView;
    private RelativeLayout playerReferenceLayout;

    private ItemHolderHelper.ItemHolderWrapper itemHolderWrapper;

    /**
     * True while the recycler view reports a touch in progress, which makes the whole list the
     * exposure reference view. It is reset to false on scroll idle only when a controller is set.
     */
    private boolean touchDispatching;

    /**
     * The board and play info are taken from the first card in setData. They are null when the
     * list is empty or missing.
     */
    private TelevisionBoard televisionBoard;
    private PlayerInfoHolder playController;
    private FireVideoInfo playInfo;

    private ItemEventListener reportListener;

    public ONAAttentRcmdCardListView(Context context) {
        this(context, null);
    }

    public ONAAttentRcmdCardListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAAttentRcmdCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below search them.
        inflate(context, R.layout.dz, this);
        titleView = (TextView) findViewById(R.id.td);
        recyclerView = (DispatchTouchEventDetectRecyclerView) findViewById(R.id.te);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Uses the same dimension as the horizontal padding set on the list further down.
        RecyclerView.ItemDecoration itemDecoration = new OverlapDecoration(ViewUtils.getDimensionPixelSize(R.dimen.cq));
        recyclerView.addItemDecoration(itemDecoration);
        // Mirrors the list's touch state into touchDispatching on every dispatch.
        recyclerView.setDispatchTouchEventListener(touching -> touchDispatching = touching);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The lambda ignores its argument and uses the field. Both the auto-play
                    // recheck and the touch reset happen only when a controller is set.
                    ListenerUtils.ifNotNull(playController, controller -> {
                        playController.checkAutoPlay(true);
                        touchDispatching = false;
                    });

                    // Event 1004 is sent on every return to idle, with or without a controller.
                    ItemEventNotifier.notifyEvent(reportListener, ONAAttentRcmdCardListView.this, 1004);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (playController != null) {
                    // Called for every scroll delta, not only when the scroll state changes.
                    playController.onScroll();
                }
            }
        });
        setOrientation(LinearLayout.VERTICAL);
        recyclerView.setPadding(ViewUtils.getDimensionPixelSize(R.dimen.cq), 0, ViewUtils.getDimensionPixelSize(R.dimen.cq), 0);
        // With clipping off, cards still draw inside the padded edges while scrolling instead of
        // being cut at the padding.
        recyclerView.setClipToPadding(false);
        itemHolderWrapper = new ItemHolderHelper.ItemHolderWrapper();
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // Null here because each poster reports its own exposure through its holder's callback.
        return null;
    }

    @Override
    public void setOnActionListener(ActionListener listener) {

    }

    @Override
    public void setData(Object data) {
        if (!(data instanceof ONAAttentRcmdCardList))
            return;

        // A different object with equal content still rebuilds everything.
        if (cardData == data)
            return;

        cardData = (ONAAttentRcmdCardList) data;

        // Only the first card's board becomes playable. An empty or missing list clears
        // televisionBoard and playInfo.
        if (!StringUtils2.isEmpty(cardData.cardList) && cardData.cardList.size() > 0) {
            televisionBoard = cardData.cardList.get(0).televisonBoard;
            // The factory may yield null, in which case startPlayback returns false even though a
            // board exists.
            playInfo = PlayerInfoFactory.create(televisionBoard);
            if (playInfo != null) {
                playInfo.setRecommendCard(cardData.cardList.get(0));
            }
        } else {
            televisionBoard = null;
            playInfo = null;
        }

        updateAdapter();
    }

    private void updateAdapter() {
        titleView.setText(StringUtils2.defaultIfNull(cardData.groupTitle, ""));
        // A fresh adapter binds position 0 again, which reassigns posterView and
        // playerReferenceLayout to the new holder.
        CardAdapter cardAdapter = new CardAdapter(cardData.cardList, getContext());
        recyclerView.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void onPlayInfoChanged(FireVideoInfo playInfo) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void stopPlayback() {
        if (playController != null) {
            playController.stopPlay(this);
        }
    }

    @Override
    public void setViewPlayController(PlayerInfoHolder play) {
        playController = play;
    }

    @Override
    public boolean startPlayback() {
        boolean success = false;

        // Playback needs a board, a controller, network permission to auto-play, a built play
        // info and a bound first poster. If any is missing, false is returned without touching
        // the controller.
        if (televisionBoard != null && playController != null && PlaybackNetworkHelper.canAutoPlay() && playInfo != null
                && posterView != null) {
            // Progress is pushed into the play info before the launch params are built, so the
            // player starts from the current watch progress.
            playInfo.updateProgress(getWatchProgress(), televisionBoard);
            PlayerViewParams playerViewParams = new PlayerViewParams();
            playerViewParams.customSize = true;
            playerViewParams.offset = 0;
            // The player height follows the poster's current measured height, so a poster not yet
            // laid out gives 0.
            playerViewParams.height = posterView.getHeight();
            playerViewParams.width = -1;

            PlayerLaunchParams params = PlayerLaunchParams.newBuilder()
                    .videoInfo(playInfo)
                    .uiType(UIType.AttentRecommend)
                    .autoPlay(true)
                    .mute(true)
                    .coverDrawable(posterView.getDrawable())
                    .cornerRadius(ViewUtils.dp2px(getContext(), 2.7f))
                    .viewParams(playerViewParams)
                    .board(televisionBoard)
                    .build();

            success = playController.startPlay(params, getContext());
        }

        return success;
    }

    @Override
    public Object getData() {
        // Returns the first card's board rather than the card list, so callers get the playable
        // item.
        return televisionBoard;
    }

    @Override
    public View getPlayerReferenceView() {
        return playerReferenceLayout;
    }

    @Override
    public View getExposureRateReferenceView() {
        // During a touch the whole list is measured for exposure; otherwise the first card's
        // poster is, which may be null.
        return touchDispatching ? recyclerView : posterView;
    }

    @Override
    public void setReportListener(ItemEventListener listener, int viewType, String viewPos) {
        // Only the listener is kept; viewType and viewPos are ignored.
        reportListener = listener;
    }

    private class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
        /**
         * Shares the list held by cardData, so changes made to that list show through here.
         */
        private ArrayList<AttentRcmdCard> cards;
        private Context context;

        CardAdapter(ArrayList<AttentRcmdCard> cards, Context context) {
            this.cards = cards;
            this.context = context;
        }

        @NonNull
        @Override
        public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RoundRectExposureRelativeLayout itemView = (RoundRectExposureRelativeLayout) LayoutInflater.from(context)
                    .inflate(R.layout.dy, parent, false);
            itemView.setRadius(ViewUtils.dp2px(getContext(), 2.7f));
            itemView.setChildViewNeedReport(true);

            // Each holder gets its own exposure helper. The callback closes over it and rewrites
            // its report params on every query.
            return new CardViewHolder(itemView, createExposureCallback(new BoardExposureHelper(null)));
        }

        private void onCardClick(AttentRcmdCard card, CardViewHolder holder, int position) {
            // By default the poster is the click source.
            View clickedView = holder.posterImage;
            // While the first card is playing, the prepared player view is the click source.
            if (playController != null && playController.isPlaying(ONAAttentRcmdCardListView.this)
                    && position == 0) {
                // Picks the first player instance whose view exists and whose video is prepared;
                // if none matches, the poster is kept as the source.
                for (PlayerInstance instance : playController.getPlayers()) {
                    if (instance.getPlayerView() != null
                            && instance.getPlayerInfo().getPlayerState() == IFirePlayerInfo.PlayerState.VIDEO_PREPARED) {
                        clickedView = instance.getPlayerView();
                        break;
                    }
                }
            }
            // A null watch progress is reported as 0L.
            BoardReporter.onBoardClick(clickedView, card.televisonBoard, getWatchProgress() != null ? getWatchProgress() : 0L, 0,
                    ReportBuilder.create((position + 1) + "4", 2)
                            .put("video_type", position == 0 && PlaybackNetworkHelper.canAutoPlay() ? "1" : "2")
                            .build());
        }

        @Override
        public void onBindViewHolder(@NonNull CardViewHolder viewHolder, int position) {
            // If a holder that was last bound to position 0 is reused for another position, the
            // saved references are cleared. This keeps startPlayback from covering a poster that
            // now shows a different card.
            if (position == 0) {
                posterView = viewHolder.posterImage;
                playerReferenceLayout = viewHolder.exposureLayout;
            } else if (posterView == viewHolder.posterImage) {
                posterView = null;
                playerReferenceLayout = null;
            }

            AttentRcmdCard card = getCard(position);
            // A card without a board is not bound. Without a poster, the poster and title are
            // cleared and only the user info is set.
            if (card != null && card.televisonBoard != null) {
                if (card.televisonBoard.poster != null) {
                    viewHolder.posterImage.updateImageView(card.televisonBoard.poster.imageUrl, false, R.drawable.ga);
                    // The click lambdas capture the position and card from bind time.
                    viewHolder.posterImage.setOnClickListener(v -> onCardClick(card, viewHolder, position));
                    // The position is stored as an Integer, the only kind of object the exposure
                    // callback's resolve maps to a card.
                    viewHolder.posterImage.setTagData(position);
                    viewHolder.titleText.setText(StringUtils2.defaultIfNull(card.televisonBoard.poster.firstLine, ""));
                    viewHolder.titleText.setOnClickListener(v -> onCardClick(card, viewHolder, position));
                } else {
                    // Clears the image to the placeholder so a recycled holder does not show the
                    // previous card's poster.
                    viewHolder.posterImage.updateImageView("", false, R.drawable.ga);
                    viewHolder.posterImage.setOnClickListener(null);
                    viewHolder.posterImage.setTagData(null);
                    viewHolder.titleText.setText("");
                    viewHolder.titleText.setOnClickListener(null);
                }
                // User info is set even when the board has no poster.
                viewHolder.userInfoView.setData(card);
                viewHolder.userInfoView.setPosition(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields zero items.
            return StringUtils2.isEmpty(cards) ? 0 : cards.size();
        }

        private AttentRcmdCard getCard(int position) {
            // Out-of-range positions return null, so a stale position never throws.
            return StringUtils2.isEmpty(cards) || position < 0 || position >= cards.size() ? null : cards.get(position);
        }

        private com.tencent.qqlive.exposure_report.ExposureReporter.ExposureDataCallback createExposureCallback(BoardExposureProvider exposable) {
            return new com.tencent.qqlive.exposure_report.ExposureReporter.ExposureDataCallback() {
                @Override
                public ArrayList<ExposureData> getExposureData(Object obj) {
                    // Report params are set on the shared helper before its data is read, so the
                    // data carries this position's id. Position 1, for example, gets "24" with
                    // video_type "2".
                    return resolve(obj, (position, card) -> {
                                exposable.setReportParams(ReportBuilder.create((position + 1) + "4", 2)
                                        .put("video_type", position == 0 && PlaybackNetworkHelper.canAutoPlay() ? "1" : "2")
                                        .build());
                                return exposable.getExposureData(card.televisonBoard); }
                    );
                }

                @Override
                public int getReportId(Object obj) {
                    Integer reportId = resolve(obj, (position, card) -> exposable.getReportId(card.televisonBoard));
                    // A position that resolves to no card reports id 0.
                    return reportId == null ? 0 : reportId;
                }

                private <T> T resolve(Object obj, Function2<Integer, AttentRcmdCard, T> mapper) {
                    // Null or non-Integer objects resolve to null, and so do positions with no
                    // card.
                    if (obj == null || !(obj instanceof Integer)) {
                        return null;
                    }

                    int position = (int) obj;
                    // A null card skips the mapper.
                    AttentRcmdCard card = StringUtils2.safeGet(cards, position);
                    return card != null ? mapper.apply(position, card) : null;
                }
            };
        }
    }

    /**
     * Holds the views of one card item; its poster carries that holder's exposure callback.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        public ExposureTXImageView posterImage;
        public TextView titleText;
        public AttentRcmdUserInfoView userInfoView;
        public ExposureRelativeLayout exposureLayout;

        CardViewHolder(View itemView, ExposureReporter.ExposureDataCallback exposureDataCallback) {
            super(itemView);
            posterImage = (ExposureTXImageView) itemView.findViewById(R.id.ta);
            // The callback is attached once at creation, and each later bind only changes the
            // poster's tag position.
            posterImage.setExposureDataCallback(exposureDataCallback);
            titleText = (TextView) itemView.findViewById(R.id.gn);
            exposureLayout = (ExposureRelativeLayout) itemView.findViewById(R.id.t_);
            // Lets the poster inside this layout report its own exposure.
            exposureLayout.setChildViewNeedReport(true);
            userInfoView = (AttentRcmdUserInfoView) itemView.findViewById(R.id.tb);
        }
    }
}
