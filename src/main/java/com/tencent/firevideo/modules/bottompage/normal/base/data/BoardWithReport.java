/*
 * Bundles a television board with its element report data. The constructor stores both references
 * as given and does not check either one for null.
 */
package com.tencent.firevideo.modules.bottompage.normal.base.data;

import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

public class BoardWithReport {

    public TelevisionBoard     board;
    public ElementReportData reportData;

    public BoardWithReport(TelevisionBoard board, ElementReportData data) {
        this.board = board;
        reportData = data;
    }
}
