/*
 * Pairs a TelevisionBoard with its element report data in two public, mutable fields, with no null
 * checks.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.model2;

import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class BoardData {

    public TelevisionBoard board;
    public ElementReportData reportData;

    public BoardData(TelevisionBoard board, ElementReportData reportData) {
        this.board = board;
        this.reportData = reportData;
    }
}
