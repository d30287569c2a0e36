/*
 * JCE struct for reporting an action: three int codes and two strings, on tags 0–4. writeTo always
 * writes the three ints and writes vid and shareUrl only when non-null. readFrom treats every tag
 * as optional, so it accepts a stream that carries any subset of the fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ActionReportRequest extends JceStruct {
    public int actionType = 0;
    public int shareType = 0;
    public int sharePlatform = 0;
    public String vid = "";
    public String shareUrl = "";

    /**
     * The int fields default to 0 and the strings to empty. Each constructor overrides a prefix of
     * them in tag order.
     */
    public ActionReportRequest() {
    }

    public ActionReportRequest(int actionType) {
        this.actionType = actionType;
    }

    public ActionReportRequest(int actionType, int shareType) {
        this.actionType = actionType;
        this.shareType = shareType;
    }

    public ActionReportRequest(int actionType, int shareType, int sharePlatform) {
        this.actionType = actionType;
        this.shareType = shareType;
        this.sharePlatform = sharePlatform;
    }

    public ActionReportRequest(int actionType, int shareType, int sharePlatform, String vid) {
        this.actionType = actionType;
        this.shareType = shareType;
        this.sharePlatform = sharePlatform;
        this.vid = vid;
    }

    /**
     * For example, new ActionReportRequest(1, 2, 3, "v", "s") fills all five fields, so writeTo
     * emits tags 0 through 4.
     */
    public ActionReportRequest(int actionType, int shareType, int sharePlatform, String vid, String shareUrl) {
        this.actionType = actionType;
        this.shareType = shareType;
        this.sharePlatform = sharePlatform;
        this.vid = vid;
        this.shareUrl = shareUrl;
    }

    public void writeTo(JceOutputStream _os) {
        // The ints have no null state, so they are written even when left at 0. On read, a missing
        // int tag is indistinguishable from a written 0.
        _os.write(this.actionType, 0);
        _os.write(this.shareType, 1);
        _os.write(this.sharePlatform, 2);
        // A null vid or shareUrl drops that tag from the output. An empty string is still written.
        if (this.vid != null) {
            _os.write(this.vid, 3);
        }
        if (this.shareUrl != null) {
            _os.write(this.shareUrl, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The current field value is passed as the fallback, so for a missing tag a fresh instance
        // keeps 0 and a reused instance keeps its earlier value.
        this.actionType = _is.read(this.actionType, 0, false);
        this.shareType = _is.read(this.shareType, 1, false);
        this.sharePlatform = _is.read(this.sharePlatform, 2, false);
        // Tags 3 and 4 are read as optional, so their absence does not fail the decode.
        this.vid = _is.readString(3, false);
        this.shareUrl = _is.readString(4, false);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActionReportRequest { actionType= ").append(this.actionType)
                .append(",shareType= ").append(this.shareType)
                .append(",sharePlatform= ").append(this.sharePlatform)
                .append(",vid= ").append(this.vid)
                .append(",shareUrl= ").append(this.shareUrl)
                .append(" }");
        return sb.toString();
    }

}
