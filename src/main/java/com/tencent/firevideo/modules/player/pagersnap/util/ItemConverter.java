/*
 * Turns holders into ReportInfo entries, keeping only TelevisionBoard data with a non-empty vid,
 * in input order. A null or empty input yields a new empty list, never null.
 */
package com.tencent.firevideo.modules.player.pagersnap.util;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * convert bottom page item holders to player data
 *
 */
public class ItemConverter {
    public static ArrayList<ReportInfo> toPlayerItems(List<com.tencent.firevideo.modules.view.onaview.ItemHolder> holders) {
        ArrayList<ReportInfo> datas = new ArrayList<>();
        if (MiscUtils.isEmpty(holders)) {
            return datas;
        }

        for (com.tencent.firevideo.modules.view.onaview.ItemHolder holder : holders) {
            if (!(holder.data instanceof TelevisionBoard)) {
                continue;
            }
            TelevisionBoard board = (TelevisionBoard) holder.data;
            // Boards without video data or with a null or empty vid are dropped.
            if (board.videoData == null || board.videoData.vid == null || board.videoData.vid.length() <= 0) {
                continue;
            }
            ReportInfo reportInfo = new ReportInfo();
            // Fields are copied by this fixed mapping: viewType to position, debugInfo to
            // reportKey, elementData to reportData.
            reportInfo.position = holder.viewType;
            reportInfo.data = holder.data;
            reportInfo.extras = holder.extraData;
            reportInfo.reportKey = holder.debugInfo;
            reportInfo.reportData = holder.elementData;
            datas.add(reportInfo);
        }

        return datas;
    }
}
