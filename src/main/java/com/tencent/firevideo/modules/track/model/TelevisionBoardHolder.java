package com.tencent.firevideo.modules.track.model;

import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * Mutable pair of a board and a flag. board may be null and moreCard starts false.
 */
public class TelevisionBoardHolder {
    private TelevisionBoard board;

    private boolean moreCard;

    public TelevisionBoard getBoard() {
        return board;
    }

    public boolean isMoreCard() {
        return moreCard;
    }

    public void setBoard(TelevisionBoard board) {
        this.board = board;
    }

    public void setMoreCard(boolean moreCard) {
        this.moreCard = moreCard;
    }
}
