/*
 * Pairs a TelevisionBoard under tag 0 with an ElementReportData under tag 1 in one JCE struct; the
 * board is required on read and always written, while the report data is optional and skipped when
 * null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserWork extends JceStruct {
    /**
     * Static empty instances act as type prototypes when decoding the two struct fields and are
     * shared by every UserWork.
     */
    static TelevisionBoard cache_tvBoard = new TelevisionBoard();
    static ElementReportData cache_reportData = new ElementReportData();
    public TelevisionBoard tvBoard = null;
    public ElementReportData reportData = null;

    public UserWork() {
    }

    public UserWork(TelevisionBoard tvBoard) {
        this.tvBoard = tvBoard;
    }

    public UserWork(TelevisionBoard tvBoard, ElementReportData reportData) {
        this.tvBoard = tvBoard;
        this.reportData = reportData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Written with no null check, matching the required read of tag 0 in readFrom.
        _os.write(this.tvBoard, 0);
        if (this.reportData != null) {
            _os.write(this.reportData, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.tvBoard = (TelevisionBoard) _is.read(cache_tvBoard, 0, true);
        this.reportData = (ElementReportData) _is.read(cache_reportData, 1, false);
    }

    @Override
    public String toString() {
        return "UserWork { tvBoard= " + this.tvBoard + ",reportData= " + this.reportData + " }";
    }
}
