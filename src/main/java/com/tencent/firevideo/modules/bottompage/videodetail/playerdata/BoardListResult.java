package com.tencent.firevideo.modules.bottompage.videodetail.playerdata;

import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.List;

/**
 * Holds the previous-page flag together with a boards list. The list is stored as given, not copied.
 */
public class BoardListResult {
    public boolean prePage;
    public List<TelevisionBoard> boards;

    public BoardListResult(boolean prePage, List<TelevisionBoard> boards) {
        this.prePage = prePage;
        this.boards = boards;
    }
}
