/*
 * Builds the lists behind a video detail page from one detail response. The current video's own
 * board, the episode list and the recommendations live in separate observable lists, joined in
 * that order into combinedRepository, and episodeSelector shows either the recommendations or the
 * episodes. requestDetail starts the model's load, the model calls back onLoadFinish, and
 * processData splits a successful response inside a transaction of the combined list. release
 * unregisters from the model.
 */
package com.tencent.firevideo.modules.player.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.adapter.PlayItemUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.model.YoutubeDetailModel;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailEpisodesBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailRcmdAheadBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.common_interface.IItemData;
import com.tencent.qqlive.model.AbstractModel;
import com.tencent.qqlive.model.ResponseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 实现ListDataSource , 聚合数据层
 *      1. 视屏列表
 *      2. 选集
 *      3. 推荐列表
 */


public class EpisodeDataRepository extends ObservableArrayList<IItemData> implements AbstractModel.IModelListener {

    private YoutubeDetailModel episodeModel;
    private TelevisionPageAdapter vidList;
    private SwitchableList<IItemData> episodeSelector;

    /**
     * Holds the recommendation posters; as an EmptyDataRepository it never loads further pages.
     */
    private EmptyDataRepository<IItemData> rcmdRepository = new EmptyDataRepository<IItemData>();
    private ObservableArrayList<IItemData> boardRepository = new ObservableArrayList();
    private ConcatenatedList<IItemData> combinedRepository;

    private ONADetailEpisodesBoard episodesBoard;

    public ListDataSource<IItemData> getCombinedRepository() {
        return combinedRepository;
    }

    public ListAdapter<IItemData> getEpisodeSelector() {
        return episodeSelector;
    }

    public EpisodeDataRepository(@NonNull YoutubeDetailModel episodeModel) {

        this.episodeModel = episodeModel;
        this.episodeModel.register(this);

        vidList = new TelevisionPageAdapter();

        // Switches between the recommendations and the episode list; updateEpisodesBoard picks the
        // side on each response.
        episodeSelector = new SwitchableList<IItemData>(rcmdRepository, vidList);

        combinedRepository = new ConcatenatedList<IItemData>(Arrays.asList(
                boardRepository,
                vidList,
                rcmdRepository
        ));
    }

    /**
     * Only the episode list is searched, not the board or recommendation parts; a negative index
     * means the vid was not found.
     */
    public boolean containsVid(String vid) {
        return ListUtils.indexOfVid(vidList, vid) >= 0;
    }

    /**
     * 网络请求视频详情
     * @param item 视屏内容
     */
    public void requestDetail(Object item) {
        // Cancels and clears any earlier load first, so the model starts from the new data key.
        clearRequests();
        String dataKey = PlayerUtilsFactory.getDataKey(item);
        episodeModel.setDataKey(dataKey);
        episodeModel.loadData();
    }

    /**
     * 停止详情页网络请求
     */
    public void clearRequests() {
        episodeModel.cancel();
        episodeModel.clearData();
    }

    @Override
    public void onLoadFinish(AbstractModel model, int errCode, boolean isExpcetion, Object info) {
        handleResponse(model, errCode, isExpcetion, (ResponseInfo) info);
    }

    public void handleResponse(AbstractModel model, int errCode, boolean isExpcetion, ResponseInfo<? extends IItemData> info) {
        // Errors and null responses are ignored, and every list keeps its previous contents.
        if( errCode == 0 && info != null ) {
            List<? extends IItemData> alldata = info.getData();
            TelevisionBoard tvBoard = episodeModel.getTvBoard();
            updateData(alldata, tvBoard);
        }
    }

    public void updateData(final List<? extends IItemData> alldata, final TelevisionBoard tvBoard) {
        combinedRepository.runTransaction(() -> processData(alldata, tvBoard));
    }

    private void processData(List<? extends IItemData> alldata, TelevisionBoard tvBoard) {

        ArrayList rcmds = new ArrayList<>();
        ONADetailEpisodesBoard episodes = null;
        for (IItemData itemData : alldata) {

            Object data = itemData.getData();

            // If several episodes boards appear, the last one wins, while all recommendation
            // boards are merged into rcmds.
            if (data instanceof ONADetailEpisodesBoard) {
                episodes = (ONADetailEpisodesBoard) data;
            } else if (data instanceof ONADetailRcmdAheadBoard) {
                rcmds.addAll(PlayItemUtils.filterPosters(ONAViewTools.processResponse(((ONADetailRcmdAheadBoard) data).tvList, null, true)));
            }
        }

        // Episodes and recommendations are updated before addBoardItem, so its vid lookup in the
        // combined list sees this response's content rather than the previous one.
        updateEpisodesBoard(episodes);
        rcmdRepository.setItems(rcmds);
        addBoardItem(tvBoard);
        // Also stores the raw response items in this list itself, which is not part of
        // combinedRepository.
        setItems(alldata);
    }
    /**
     * 更新选集cardBoard数据
     *
     */
    private void updateEpisodesBoard(@Nullable ONADetailEpisodesBoard episodesBoard) {

        // A board with an empty or missing tvList counts as no board: the selector switches to
        // false and the stored board is cleared.
        if( episodesBoard != null && !MiscUtils.isEmpty(episodesBoard.tvList) ) {
            this.episodesBoard = episodesBoard;
            episodeSelector.switchTo(true);
            vidList.setEpisodeBoard(episodesBoard);
        } else  {
            this.episodesBoard = null;
            episodeSelector.switchTo(false);
            vidList.setEpisodeBoard(null);
        }
    }

    /**
     * 用当前视频列表填充选集的tvList数据
     */
    public void fillTvList() {
        // Replaces the held board's tvList with one TelevisionBoard per current episode-list item,
        // and does nothing when no board is held; the board is the same object given to vidList.
        NullSafe.ifPresent(episodesBoard, epi -> {
            epi.tvList = Collections2.map(vidList.getAllItems(),
                    (Function<IItemData, TelevisionBoard>) PlayerUtilsFactory::getTvBoard);
        });
    }
    /**
     * 添加自己的board（列表中尚无该视频时）
     */
    private void addBoardItem(TelevisionBoard tvBoard) {
        // Cleared before the lookup, so the check below only finds the vid in the episode or
        // recommendation parts, and no board from an earlier response survives.
        boardRepository.clearAll();

        if (ListUtils.indexOfVid(combinedRepository, PlayerUtilsFactory.extractVid(tvBoard)) < 0) {
            boardRepository.setItems(Collections.singletonList(new ItemHolder(tvBoard)));
        }
    }

    public void release() {
        episodeModel.unregister(this);
    }
}
