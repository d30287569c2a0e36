/*
 * Scans a detail page's item list to work out which board plays now and which plays next. Each
 * list item can yield a partial PlayItem from an episodes board, a single poster, or a nested list
 * of posters. mergePlayItem folds these partial items together in list order, and the scan stops
 * as soon as both a current and a next board are known. filterPosters separately picks the poster
 * rows that findPlayItem would accept.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.adapter;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.bottompage.videodetail.model2.PlayItem;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailEpisodesBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.common_interface.IItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 从列表数据中查找当前及下一个播放条目
 */
public class PlayItemUtils {

    /**
     * Returns null for an empty list, or when no item matches. startMode 4 ignores episode boards.
     * With startMode 1, posters must match vid until a current item exists. Episode boards always
     * match vid until a current board is found.
     */
    public static PlayItem findPlayItem(ArrayList<IItemData> dataList, String vid, int startMode) {
        if (MiscUtils.isEmpty(dataList)) {
            return null;
        }
        PlayItem playItem = null;
        for (int i = 0, len = dataList.size(); i < len; i++) {
            IItemData itemData = dataList.get(i);
            Object data = itemData.getData();
            ElementReportData reportData = null;
            if (itemData instanceof ItemHolder) {
                reportData = ((ItemHolder) itemData).elementData;
            }
            PlayItem newItem = null;
            if (data instanceof ONADetailEpisodesBoard) {
                if (startMode != 4) {
                    // Once a current board exists, the episode board no longer needs to match vid:
                    // its first entry becomes the candidate for next.
                    if (playItem != null && playItem.currentBoard != null) {
                        newItem = createFromEpisodes((ONADetailEpisodesBoard) data, reportData, null);
                    } else {
                        newItem = createFromEpisodes((ONADetailEpisodesBoard) data, reportData, vid);
                    }
                }
            } else {
                // Only the first poster under startMode 1 is filtered by vid; once playItem
                // exists, or under any other mode, any poster is accepted.
                String sourceVid = startMode == 1 && playItem == null ? vid : null;
                if (data instanceof ONATelevisionPoster) {
                    final ONATelevisionPoster poster = (ONATelevisionPoster) data;
                    boolean isValid = !TelevisionBoardUtils.isVideoDataType(poster.tvBoard);
                    if (isValid) {
                        newItem = createFromPoster((ONATelevisionPoster) data, reportData, sourceVid);
                    }
                } else if (itemData.getViewType() == 210002 && itemData.getData() instanceof List) {
                    // Only the first poster in the nested list is used, and it takes the outer
                    // item's report data; its type is replaced with the row's view type 210002.
                    List<ItemHolder> nestList = (List<ItemHolder>) itemData.getData();
                    for (Object obj : nestList) {
                        if (!(obj instanceof ItemHolder)) {
                            continue;
                        }
                        ItemHolder holder = (ItemHolder) obj;
                        if (!(holder.getData() instanceof ONATelevisionPoster)) {
                            continue;
                        }
                        newItem = createFromPoster((ONATelevisionPoster) holder.getData(), reportData, sourceVid);
                        if (newItem != null) {
                            newItem.type = 210002;
                            break;
                        }
                    }
                }
            }
            // Merging without overwrite means the first next board found is kept; the loop ends as
            // soon as both boards are set.
            playItem = mergePlayItem(playItem, newItem, false);
            if (playItem != null && playItem.isComplete()) {
                break;
            }
        }
        return playItem;
    }

    /**
     * Returns src unless both arguments are non-null. When both vids match, the newer current
     * board replaces src's current board, and the newer item's next becomes the candidate for
     * next. Otherwise newItem's current board becomes the candidate for next. Example: src (A, no
     * next) merged with (B, C) gives (A, next B).
     */
    public static PlayItem mergePlayItem(PlayItem src, PlayItem newItem, boolean overwrite) {
        if (newItem == null) {
            return src;
        } else if (src == null) {
            return newItem;
        }
        boolean sameVid = PlayerUtilsFactory.compareWithVid(src.currentBoard, newItem.currentBoard);
        final TelevisionBoard newBoard = sameVid ? newItem.currentBoard : src.currentBoard;
        // This writes into src itself, so the caller's object changes even when a copy is returned
        // below.
        src.currentBoard = newBoard;
        // A copy is made only when next is still empty or overwrite is set; otherwise src is
        // returned with its existing next.
        if (src.nextBoard == null || overwrite) {
            PlayItem tmpItem = new PlayItem(src);
            tmpItem.nextBoard = sameVid ? newItem.nextBoard : newItem.currentBoard;
            tmpItem.nextType = sameVid ? newItem.nextType : newItem.type;
            src = tmpItem;
        }
        // The type is filled from newItem only when the vids match and src had none, with -1
        // meaning unset.
        if (sameVid && src.type == -1) {
            src.type = newItem.type;
        }
        return src;
    }

    private static PlayItem createFromPoster(ONATelevisionPoster poster, ElementReportData reportData, String sourceVid) {
        TelevisionBoard board = poster.tvBoard;
        // A null sourceVid accepts any poster; a vid that differs from the board's vid rejects it.
        if (sourceVid != null && !TextUtils.equals(sourceVid, PlayerUtilsFactory.extractVid(board))) {
            return null;
        }
        PlayItem playItem = new PlayItem(board, reportData);
        playItem.type = 2539;
        return playItem;
    }

    /**
     * Picks the first board whose vid equals sourceVid, or the first board when sourceVid is null,
     * and takes the following entry as next. Example: list (A, B, C) with vid B gives (B, next C),
     * and with vid C gives (C, no next). It returns null for a null list or when no vid matches.
     */
    private static PlayItem createFromEpisodes(ONADetailEpisodesBoard episodesBoard, ElementReportData reportData, String sourceVid) {
        final ArrayList<TelevisionBoard> tvList = episodesBoard.tvList;
        if (tvList != null) {
            int max = tvList.size();
            for (int i = 0; i < max; i++) {
                final TelevisionBoard specialBoard = tvList.get(i);
                if (sourceVid != null && !TextUtils.equals(PlayerUtilsFactory.extractVid(specialBoard), sourceVid)) {
                    continue;
                }
                final PlayItem playItem = new PlayItem(specialBoard, reportData);
                playItem.type = 2543;
                if (i + 1 < max) {
                    // 下一个
                    playItem.nextBoard = tvList.get(i + 1);
                }
                // nextType is set only when a following episode exists, so it stays -1 on the last
                // entry.
                if (playItem.nextBoard != null) {
                    playItem.nextType = 2543;
                }
                return playItem;
            }
        }
        return null;
    }

    /**
     * Keeps, in their original order, the holders whose data is a poster whose board is not a
     * video-data type. This is the same test findPlayItem applies to single posters. The input
     * list must not be null.
     */
    public static List<ItemHolder> filterPosters(List<ItemHolder> dataList) {
        final List<ItemHolder> posters = new ArrayList<>();
        for (int i = 0, len = dataList.size(); i < len; i++) {
            ItemHolder holder = dataList.get(i);
            Object data = holder.data;
            if (data instanceof ONATelevisionPoster && !TelevisionBoardUtils.isVideoDataType(((ONATelevisionPoster) data).tvBoard)) {
                posters.add(holder);
            }
        }
        return posters;
    }

}
