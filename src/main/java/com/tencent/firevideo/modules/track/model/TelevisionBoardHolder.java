package com.tencent.firevideo.modules.track.model;

import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * Mutable pair of a board and a flag. board may be null and enabled starts false.
 */
public class TelevisionBoardHolder {
    private TelevisionBoard board;

    private boolean enabled;

    public TelevisionBoard getBoard() {
        return board;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBoard(TelevisionBoard board) {
        this.board = board;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
