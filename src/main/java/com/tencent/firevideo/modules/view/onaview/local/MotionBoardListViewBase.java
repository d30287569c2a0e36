/*
 * Lays out getPermuteViewCount() rounded poster cards inside a PermuteLayout, binds them to one
 * ONAMotionBoardList, and lets the card at the main item play video through a ViewPlayController.
 * setData stores the list, picks the permutation direction and fills every card. doLaunchPlayer
 * builds a PlayerConfig from the main item's TelevisionBoard. onClick maps a card back to its
 * index through its view tag and hands that board to the JumpToBottomPageListener. The bound list
 * is shared state: it is the play token, the source of exposure vids and the click payload, and
 * doLaunchPlayer and onViewReExposure return early while it is null.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.debug3.ExposureOpReporter;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.VideoPlayer;
import com.tencent.firevideo.modules.player.attachable.AttachableUtils;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.RoundRectExposureFrameLayout;
import com.tencent.firevideo.modules.view.onaview.IPlayableONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.permute.PermuteLayout;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAMotionBoardList;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 动图榜单-基类
 */
public abstract class MotionBoardListViewBase extends PermuteLayout
        implements View.OnClickListener, IPlayableONAView, JumpListenerSetter {

    /**
     * Card corner radius: 3.3dp converted to pixels once, when the class loads, using the
     * application's display density.
     */
    public static final int cornerRadius = DensityUtils.dipToPx(FireApplication.getInstance(), 3.3f);
    private ViewPlayController viewPlayController;

    private ONAMotionBoardList motionBoardList;
    private List<BoardItemHolder> holders;
    private JumpToBottomPageListener jumpToBottomPageListener;

    /**
     * Exposed through getItemHolderWrapper; doLaunchPlayer passes its itemHolder into the
     * PlayerConfig, and onClick attaches that holder's elementData to the BoardWithReport.
     */
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    /**
     * Sends the vid exposures gathered in onViewReExposure under the page context.
     */
    private ExposureOpReporter exposureReporter = new ExposureOpReporter();

    public MotionBoardListViewBase(Context context) {
        super(context);
    }

    /**
     * Builds one card per permute slot, so holders.get(i) is always the card tagged tag_prefix_i;
     * bindBoardList, doLaunchPlayer and onClick all rely on that index match.
     */
    @Override
    protected final void initViews() {
        setPadding(0, 0, 0, 4);
        holders = new ArrayList<>(getPermuteViewCount());
        for (int i = 0; i < getPermuteViewCount(); i++) {
            RoundRectExposureFrameLayout rootView = (RoundRectExposureFrameLayout) LayoutInflater
                    .from(getContext()).inflate(R.layout.k3, this, false);

            // Every card gets the same client data, for area 2, in its exposure callback.
            String clientData = UserActionParamBuilder.create().area("2").buildClientData();
            rootView.setExposureDataCallback(new ExposureDataCallback(clientData));

            rootView.setRadius(cornerRadius);

            // The tag encodes the card index; onClick strips the prefix to get it back, e.g.
            // "tag_prefix_2" gives 2.
            String tag = "tag_prefix_" + i;
            rootView.setTag(tag);
            rootView.setOnClickListener(this);

            TXImageView posterView = (TXImageView) rootView.findViewById(R.id.a8c);
            TextView nameView = (TextView) rootView.findViewById(R.id.a8d);
            View tagView = rootView.findViewById(R.id.a8e);
            BoardItemHolder holder = new BoardItemHolder(rootView, posterView, nameView, tagView);

            holders.add(holder);
            addView(rootView);
        }
    }

    @Override
    public void onViewReExposure() {
        // Nothing is reported before data is bound, or when no page context is configured.
        String pageContext = (String) getConfig("key_page_context");
        if (motionBoardList == null || TextUtils.isEmpty(pageContext)) {
            return;
        }

        // Maps each TelevisionBoard in the list to its vid; the report is sent only when the
        // resulting collection is not empty.
        Collection<String> vidList = Collections2.map(motionBoardList.pictureList, CommonHelper::getTelevisionVid);
        Collections2.filter(vidList, s -> !TextUtils.isEmpty(s));
        if (!vidList.isEmpty()) {
            this.exposureReporter.reportExposures(pageContext, vidList);
        }
    }

    @Override
    public void setData(Object jceData) {
        // Rejects other types and the exact instance already bound (a reference comparison), so
        // setting the same list again does no refresh or rebinding work.
        if (!(jceData instanceof ONAMotionBoardList) || motionBoardList == jceData) {
            return;
        }

        motionBoardList = (ONAMotionBoardList) jceData;
        LogUtils.logDebugFormat("MotionBoardListViewBase", "mJceData.startIndex = %d", motionBoardList.startIndex);
        // An odd startIndex reverses the permutation, e.g. 3 % 2 == 1 reverses and 4 % 2 == 0 does
        // not. A negative odd index also leaves a non-zero remainder (-1 % 2 == -1) and reverses.
        setReversed(motionBoardList.startIndex % 2 != 0);
        refresh();
        bindBoardList(motionBoardList);
    }

    /**
     * Fills card i from pictureList entry i for every permute slot, so the list must hold at least
     * getPermuteViewCount() boards or get() throws IndexOutOfBoundsException. Each board is also
     * stored on its card with setTagData.
     */
    private void bindBoardList(ONAMotionBoardList jceData) {
        BoardItemHolder holder;
        for (int i = 0; i < getPermuteViewCount(); i++) {
            holder = holders.get(i);
            TelevisionBoard board = jceData.pictureList.get(i);
            holder.posterView.updateImageView(board.poster.imageUrl, R.drawable.ep);
            holder.nameView.setText(board.poster.firstLine);
            holder.layout.setTagData(board);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public void onProgressRefresh(IFirePlayerInfo playerInfo) {
        IPlayableONAView.super.onProgressRefresh(playerInfo);
    }

    @Override
    public void setViewPlayController(ViewPlayController viewPlayController) {
        this.viewPlayController = viewPlayController;
    }

    @Override
    public boolean launchPlayer() {
        // Without network, doLaunchPlayer() is not run and no player is started.
        return PlayerUtils.isNetworkAvailable() && doLaunchPlayer();
    }

    /**
     * Plays the board at the main item. Returns false when there is no data, no controller, or no
     * PlayerInfo from PlayerUtilsFactory for that board; otherwise returns the result of
     * loadVideo.
     */
    private boolean doLaunchPlayer() {
        if (motionBoardList == null || viewPlayController == null) {
            return false;
        }

        int mainDataItem = getMainItem();
        TelevisionBoard targetTvBoard = motionBoardList.pictureList.get(mainDataItem);
        ItemHolder itemHolder = itemHolderWrapper.itemHolder;

        PlayerInfo playerInfo = PlayerUtilsFactory.create(targetTvBoard, null);
        if (playerInfo == null) {
            return false;
        }
        // The start position is resolved from the saved watch progress together with the board
        // itself.
        playerInfo.resolveStartPosition(getWatchProgress(), targetTvBoard);

        // The main card's current poster drawable goes along with the config, and the bound list,
        // returned by getPlayToken, is the extra data.
        PlayerConfig playerConfig = PlayerConfig.builder()
                .setSceneType(4)
                .setExtraData(getPlayToken())
                .setUiType(UIType.Ins)
                .setPlayer(playerInfo)
                .setDrawable(holders.get(mainDataItem).posterView.getDrawable())
                .setItemHolder(itemHolder)
                .build();

        String pageId = (String) getConfig("key_page_context");
        return viewPlayController.loadVideo(playerConfig, getContext(), pageId);
    }

    @Override
    public Object getPlayToken() {
        return motionBoardList;
    }

    /**
     * The player anchors on the card at the main item, the same index that doLaunchPlayer plays.
     */
    @Override
    public View getPlayerReferenceView() {
        int mainDataItem = getMainItem();
        return holders.get(mainDataItem).layout;
    }

    /**
     * After a selection change, playback starts only when the main item is not index 0;
     * launchPlayer still needs network, bound data and a controller.
     */
    @Override
    protected void onItemSelected(int item) {
        if (getMainItem() != 0) {
            launchPlayer();
        }
    }

    /**
     * Handles clicks on every card. The index is parsed from the card's tag, so each clicked card
     * must carry a tag_prefix_ tag from initViews or parseInt throws.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onClick(View v) {
        final String idx = (String) v.getTag();
        final int i = Integer.parseInt(idx.substring("tag_prefix_".length()));
        TXImageView posterView = holders.get(i).posterView;

        // Clicking card 0 releases this view's player if the controller holds one, then marks the
        // view as cut off, before the jump runs.
        if (i == 0 && viewPlayController != null) {
            if (viewPlayController.hasPlayer(this)) {
                viewPlayController.releaseViewHolder(this);
            }
            viewPlayController.markCutoff(this);
        }

        if (jumpToBottomPageListener != null) {
            // The jump carries the poster view, the clicked board wrapped with the holder's
            // element data, the watch progress (or 0 when none is saved) and client data with
            // action id 100201.
            jumpToBottomPageListener.onJumpToBottomPage(
                    posterView, false,
                    new BoardWithReport(motionBoardList.pictureList.get(i),
                            getItemHolderWrapper().itemHolder.elementData),
                    getWatchProgress() != null ? getWatchProgress().longValue() : 0L,
                    UserActionParamBuilder.create().actionId(100201).buildClientData());
        }

        // The click reaches VideoReportAgent after the jump callback, whether or not a listener is
        // set.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener jumpToBottomPageListener) {
        this.jumpToBottomPageListener = jumpToBottomPageListener;
    }

    @Override
    public float getReferenceViewPlayableExposureRate() {
        return AttachableUtils.getExposureRate(this);
    }

    @Override
    public View getExposureRateReferenceView() {
        return AttachableUtils.getPlayerReferenceView(this);
    }

    @Override
    public Object getExtraData() {
        return AttachableUtils.getExtraDataDefault(this);
    }

    @Override
    public void onPlayerStart(PlayerInfo playerInfo) {
        AttachableUtils.onPlayerBound(this, playerInfo);
    }

    @Override
    public void onPlayerCompletion(PlayerInfo playerInfo) {
        IPlayableONAView.super.onPlayerCompletion(playerInfo);
    }

    /**
     * A fixed rate of about two thirds, returned as this view's playable exposure rate.
     */
    @Override
    public float getPlayableExposureRate() {
        return 0.6666667f;
    }

    @Override
    public void onOneLoopComplete(VideoPlayer player) {
        IPlayableONAView.super.onOneLoopComplete(player);
    }

    /**
     * A full-screen click releases the attachment through AttachableUtils, while a single click
     * (below) detaches it.
     */
    @Override
    public void onPlayerFullScreenClick() {
        AttachableUtils.onRelease(this);
    }

    @Override
    public void onPlayerSingleClick() {
        AttachableUtils.onDetach(this);
    }

    @Override
    public void onPlayerRelease() {

    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    protected int getViewGap() {
        return 4;
    }

    /**
     * Caches the views of one card so that binding, playback and clicks can reach them by index
     * without searching the view tree.
     */
    private static class BoardItemHolder {
        private final RoundRectExposureFrameLayout layout;
        private final TXImageView posterView;
        private final TextView nameView;
        private final View tagView;

        private BoardItemHolder(RoundRectExposureFrameLayout layout, TXImageView posterView, TextView nameView,
                                View tagView) {
            this.layout = layout;
            this.posterView = posterView;
            this.nameView = nameView;
            this.tagView = tagView;
        }
    }

}
