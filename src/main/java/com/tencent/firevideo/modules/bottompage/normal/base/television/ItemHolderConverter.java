/*
 * Turns server board payloads into list ItemHolders that carry view type 2503 with a bare
 * TelevisionBoard as data. The three public from methods give buildHolders a function that picks
 * the board out of each element. convertBoardHolders instead filters an existing holder list
 * through ViewTypeChecker and rewraps each kept holder with toBoardHolder. No state is shared, and
 * each call builds and returns a new list.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.television;

import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.modules.bottompage.normal.base.viewtype.ViewTypeChecker;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.AttentUI;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdTelevisionCard;
import com.tencent.firevideo.protocol.qqfire_jce.ONACinemaBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONARaceRankVideo;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionCard;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于不同数据结构间的转换
 */
public class ItemHolderConverter {

    public static ArrayList<ItemHolder> fromTelevisionBoards(ArrayList<TelevisionBoard> data) {
        // The identity function makes each board the holder's data unchanged.
        return buildHolders(data, tvBoard -> tvBoard);
    }

    public static ArrayList<ItemHolder> fromUserWorks(ArrayList<UserWork> data) {
        // A UserWork contributes its tvBoard field, and an AttentUI below its videoInfo field, as
        // the holder's data.
        return buildHolders(data, userWork -> userWork.tvBoard);
    }

    public static ArrayList<ItemHolder> fromAttentUis(ArrayList<AttentUI> data) {
        return buildHolders(data, attentUI -> attentUI.videoInfo);
    }

    public static ArrayList<ItemHolder> convertBoardHolders(List<ItemHolder> data) {
        ArrayList<ItemHolder> newItems = new ArrayList<>();
        // Holders whose view type ViewTypeChecker does not list are dropped, so the result can be
        // shorter than the input; a null list throws on iteration.
        for (ItemHolder holder : data) {
            if (ViewTypeChecker.isBoardViewType(holder.viewType)) {
                newItems.add(toBoardHolder(holder));
            }
        }

        return newItems;
    }

    /**
     * The result has one holder per input element, in input order, and each holder's data is
     * whatever the function returns for that element.
     */
    private static <T> ArrayList<ItemHolder> buildHolders(List<T> data, Function<T, TelevisionBoard> function) {
        ArrayList<ItemHolder> items = new ArrayList<>();
        for (T v : data) {
            ItemHolder holder = new ItemHolder();
            holder.viewType = 2503;
            holder.data = function.invoke(v);
            items.add(holder);
        }
        return items;
    }

    private static ItemHolder toBoardHolder(ItemHolder holderIn) {
        ItemHolder result = new ItemHolder();
        TelevisionBoard board = new TelevisionBoard();
        // Each listed view type keeps its board in a different payload class and field, and for
        // the 2517 payload it sits one level deeper. For a type not listed here, the empty
        // TelevisionBoard made above is kept.
        switch (holderIn.viewType) {
            case 2502:
                board = ((ONATelevisionBoard) holderIn.data).tvBoard;
                break;

            case 2503:
                board = ((ONACinemaBoard) holderIn.data).tvBoard;
                break;

            case 2534:
                board = ((ONASeriesTelevisionBoard) holderIn.data).tvBoard;
                break;

            case 2506:
                board = ((ONATelevisionCard) holderIn.data).tvBoard;
                break;

            case 2521:
                board = ((ONARaceRankVideo) holderIn.data).board;
                break;

            case 2517:
                board = ((ONAActorRcmdTelevisionCard) holderIn.data).rcmdCard.televisonBoard;
                break;
        }

        // Only the view type and data change; the debug, extra, group, id, report, element and
        // padding values are copied from the input holder.
        result.viewType = 2503;
        result.data = board;
        result.debugInfo = holderIn.debugInfo;
        result.extraData = holderIn.extraData;
        result.groupId = holderIn.groupId;
        result.increaseId = holderIn.increaseId;
        result.reportKey = holderIn.reportKey;
        result.reportParams = holderIn.reportParams;
        result.elementData = holderIn.elementData;
        result.topPadding = holderIn.topPadding;

        return result;
    }
}
