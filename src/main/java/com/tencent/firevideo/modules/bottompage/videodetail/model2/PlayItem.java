/*
 * Holds a current board and an optional next board, shared report data, and type codes for both
 * boards, where -1 means unset. An item counts as complete once both boards are set, and
 * findPlayItem stops scanning at that point. Type 2543, the type that episode lists assign, is
 * what makes a board count as special. The copy constructor copies every field, so mergePlayItem
 * can change the copy without affecting the source.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.model2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class PlayItem {

    public TelevisionBoard currentBoard;
    public TelevisionBoard nextBoard;
    public ElementReportData reportData;
    public boolean currentFlag;
    public boolean nextFlag;
    public int type = -1;
    public int nextType = -1;

    public PlayItem(@NonNull TelevisionBoard currentBoard, @Nullable ElementReportData reportData) {
        this.currentBoard = currentBoard;
        this.reportData = reportData;
    }

    public PlayItem(PlayItem playItem) {
        this(playItem.currentBoard, playItem.reportData);
        this.nextBoard = playItem.nextBoard;
        this.currentFlag = playItem.currentFlag;
        this.nextFlag = playItem.nextFlag;
        this.type = playItem.type;
        this.nextType = playItem.nextType;
    }

    public boolean hasNextBoard() {
        return this.nextBoard != null;
    }

    /**
     * Returns null when there is no current board, without calling extractVid.
     */
    public String getVid() {
        return this.currentBoard == null ? null : PlayerUtilsFactory.extractVid(this.currentBoard);
    }

    public boolean isComplete() {
        return this.currentBoard != null && this.nextBoard != null;
    }

    public boolean isCurrentSpecial() {
        return this.type == 2543;
    }

    public boolean isNextSpecial() {
        return this.nextType == 2543;
    }

    @Override
    public String toString() {
        String currentVid = PlayerUtilsFactory.extractVid(this.currentBoard);
        String nextVid = PlayerUtilsFactory.extractVid(this.nextBoard);
        // Null vids are printed as empty strings.
        return "currentVid=" + (currentVid == null ? "" : currentVid) + ",nextVid=" + (nextVid == null ? "" : nextVid);
    }
}
