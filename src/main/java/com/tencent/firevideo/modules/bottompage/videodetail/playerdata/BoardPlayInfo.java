/*
 * Pairs a board with its selection flag and a vid extracted once at construction, so the vid does
 * not follow later changes to board.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.playerdata;

import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class BoardPlayInfo {
    public boolean isSelected;
    public TelevisionBoard board;
    public String vid;

    public BoardPlayInfo(TelevisionBoard board, boolean isSelected) {
        this.isSelected = isSelected;
        this.board = board;
        this.vid = PlayerUtilsFactory.extractVid(board);
    }
}
