/*
 * Holds a feed id, an integer report type and optional description and data key strings, mapped to
 * JCE tags 0 to 3. writeTo and readFrom use the same tag numbers, so an encoded object decodes
 * back into the same fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportCommentRequest extends JceStruct {
    public String feedId = "";
    public int reportType = 0;
    public String description = "";
    public String dataKey = "";

    public ReportCommentRequest() {
    }

    public ReportCommentRequest(String feedId) {
        this.feedId = feedId;
    }

    public ReportCommentRequest(String feedId, int reportType) {
        this.feedId = feedId;
        this.reportType = reportType;
    }

    public ReportCommentRequest(String feedId, int reportType, String description) {
        this.feedId = feedId;
        this.reportType = reportType;
        this.description = description;
    }

    public ReportCommentRequest(String feedId, int reportType, String description, String dataKey) {
        this.feedId = feedId;
        this.reportType = reportType;
        this.description = description;
        this.dataKey = dataKey;
    }

    /**
     * feedId and reportType are always written. feedId is written without a null check.
     * description and dataKey are skipped when null, so a reader finds their tags absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.feedId, 0);
        _os.write(this.reportType, 1);
        if (this.description != null) {
            _os.write(this.description, 2);
        }
        if (this.dataKey != null) {
            _os.write(this.dataKey, 3);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as required and tags 1 to 3 as optional. For tag 1, reportType's current
        // value is passed as the fallback when the tag is missing.
        this.feedId = _is.readString(0, true);
        this.reportType = _is.read(this.reportType, 1, false);
        this.description = _is.readString(2, false);
        this.dataKey = _is.readString(3, false);
    }

    public String toString() {
        return "ReportCommentRequest { feedId= " + this.feedId + ",reportType= " + this.reportType + ",description= " + this.description + ",dataKey= " + this.dataKey + " }";
    }
}
