/*
 * Pairs a TelevisionBoard with its ElementReportData in two final fields; UserCollectionModel
 * builds one per collected work, and UserVideoFragment reads the board part.
 */
package com.tencent.firevideo.modules.personal.model;

import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class ReportedBoard {

    public final TelevisionBoard board;

    public final ElementReportData reportData;

    public ReportedBoard(TelevisionBoard board, ElementReportData reportData) {
        this.board = board;
        this.reportData = reportData;
    }
}
