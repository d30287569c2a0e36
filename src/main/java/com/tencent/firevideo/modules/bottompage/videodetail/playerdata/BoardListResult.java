package com.tencent.firevideo.modules.bottompage.videodetail.playerdata;

import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import java.util.List;

/**
 * Holds a load flag together with a boards list. The list is stored as given, not copied.
 */
public class BoardListResult {
    public boolean loaded;
    public List<TelevisionBoard> boards;

    public BoardListResult(boolean loaded, List<TelevisionBoard> boards) {
        this.loaded = loaded;
        this.boards = boards;
    }
}
