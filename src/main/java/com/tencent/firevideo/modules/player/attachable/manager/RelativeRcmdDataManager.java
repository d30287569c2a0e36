/*
 * Detail-page recommendation manager built on an EpisodeDataRepository, whose episode selector
 * serves as the play list and whose combined repository serves as the item list. Moving forward
 * saves the current board and the repository's items as a history entry, and moving back (mode 2)
 * restores the latest entry into the repository. The clicked flag sent to listeners reflects
 * whether any history remains. Detail requests, progress updates and message broadcasts all depend
 * on whether the repository already holds the board vid.
 */
package com.tencent.firevideo.modules.player.attachable.manager;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.BoardData;
import com.tencent.firevideo.modules.bottompage.videodetail.manager.VideoDetailHistoryManager;
import com.tencent.firevideo.modules.bottompage.videodetail.model.YoutubeDetailModel;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.constants.ReportInfo;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.player.repository.EpisodeDataRepository;

import java.util.ArrayList;

/**
 * description: 详情推荐
 */
public class RelativeRcmdDataManager extends AbstractFullScreenDataManager {
    private VideoDetailHistoryManager historyManager = new VideoDetailHistoryManager();
    private EpisodeDataRepository episodeRepository = new EpisodeDataRepository(new YoutubeDetailModel(null));

    public RelativeRcmdDataManager(String key) {
        setDataSources(episodeRepository.getEpisodeSelector(), episodeRepository.getCombinedRepository(), key);
    }

    @Override
    public void setData(Object data) {
        // History is reset after the parent setup, so back navigation never reaches entries from
        // an earlier start.
        super.setData(data);
        historyManager = new VideoDetailHistoryManager();
    }

    @Override
    public void updatePlayerInfo(IFirePlayerInfo info) {
        // Watch progress is recorded only while the current board is not already in the episode
        // repository.
        if (!hasRelatedPlayable()) {
            super.updatePlayerInfo(info);
        }
    }

    /**
     * Mode 3 returns the parent's current-board data. Mode 1 snapshots history, steps forward,
     * then requests detail for the new item. Mode 2 pops the latest history entry into the
     * repository and sets clicked if more entries remain; with empty history it returns null. Mode
     * 4 drops vid's history and then steps forward like mode 1. Any other mode returns null, and
     * applyPlayData ignores a null result.
     */
    @Override
    public ReportInfo getNextPlayableData(String vid, int mode) {
        ReportInfo cache = null;
        switch (mode) {
            case 3:
                cache = super.getNextPlayableData(vid, mode);
                break;
            case 1:
                prepareRelatedList();
                cache = super.getNextPlayableData(vid, 1);
                NullSafe.ifPresent(cache.payload, (Consumer<Object>) this::requestData);
                break;
            case 2:
                VideoDetailHistoryManager.HistoryItem item = historyManager.pollLatest();
                if (item != null) {
                    episodeRepository.clearRequests();
                    episodeRepository.updateData(item.items, item.info.board);
                    cache = buildRelatedPlayData(item.info, historyManager.size2() > 0);
                    updateBoard(cache.payload);
                }
                break;
            case 4:
                historyManager.removeHistory(vid);
                cache = super.getNextPlayableData(vid, 1);
                NullSafe.ifPresent(cache.payload, (Consumer<Object>) this::requestData);
                break;
            default:
                break;
        }
        applyPlayData(cache);
        return cache;
    }

    @Override
    protected void applyPlayData(ReportInfo data) {
        if (data != null) {
            // clicked is replaced by whether any history entry is left to go back to.
            notifyStateChanged(data.exposed, historyManager.size2() > 0, data.reported);
        }
    }

    /**
     * Restored entries are always marked exposed and reported.
     */
    private ReportInfo buildRelatedPlayData(BoardData data, boolean isBack) {
        ReportInfo info = new ReportInfo();
        info.payload = data.board;
        info.reportData = data.reportData;
        info.exposed = true;
        info.reported = true;
        info.clicked = isBack;
        return info;
    }

    @Override
    public ReportInfo getPlayableData(String vid) {
        prepareRelatedList();
        ReportInfo cache = super.getPlayableData(vid);
        NullSafe.ifPresent(cache.payload, (Consumer<Object>) this::requestData);
        return cache;
    }

    private boolean hasRelatedPlayable() {
        return episodeRepository.containsVid(getBoardVid());
    }

    /**
     * Detail is fetched only when the board vid is not yet in the repository; otherwise pending
     * requests are cleared. In setData this runs before updateBoard, so it checks the previous
     * boardVid.
     */
    @Override
    protected void requestData(Object data) {
        if (!hasRelatedPlayable()) {
            episodeRepository.requestDetail(data);
        } else {
            episodeRepository.clearRequests();
        }
    }

    @Override
    protected void notifyMessage(String message) {
        // Selection messages are suppressed until the repository contains the current board.
        if (episodeRepository.containsVid(getBoardVid())) {
            super.notifyMessage(message);
        }
    }

    /**
     * Mode 3 yields current-board data without calling updateBoard. Its board and report data,
     * together with a copy of the repository items taken after fillTvList, form the history entry
     * that mode 2 later restores.
     */
    private void prepareRelatedList() {
        ReportInfo cache = super.getNextPlayableData(null, 3);
        BoardData boardData = new BoardData(PlayerUtilsFactory.getTvBoard(cache.payload),
                cache.reportData);
        VideoDetailHistoryManager.HistoryItem item = new VideoDetailHistoryManager.HistoryItem(boardData);
        episodeRepository.fillTvList();
        item.items = new ArrayList<>(episodeRepository.getAllItems());
        historyManager.addHistory(item);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Observers are detached by the parent before the repository is released.
        super.onDestroy(owner);
        episodeRepository.release();
    }
}
