/*
 * Combines an AttentItem with an optional TelevisionBoard and optional ElementReportData, encoded
 * as JCE tags 0 to 2. item is written always and read as required. videoInfo and reportData are
 * written only when they are not null and are optional on read. The static block creates the three
 * prototype instances that readFrom passes to the decoder for typing. AttentUIListResponse holds
 * lists of this struct.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AttentUI extends JceStruct {
    public AttentItem item = null;
    public TelevisionBoard videoInfo = null;
    public ElementReportData reportData = null;

    public AttentUI() {
    }

    public AttentUI(AttentItem item) {
        this.item = item;
    }

    public AttentUI(AttentItem item, TelevisionBoard videoInfo) {
        this.item = item;
        this.videoInfo = videoInfo;
    }

    public AttentUI(AttentItem item, TelevisionBoard videoInfo, ElementReportData reportData) {
        this.item = item;
        this.videoInfo = videoInfo;
        this.reportData = reportData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag 0 carries no null guard, to match the required read of item.
        jceOutputStream.write(this.item, 0);
        if (this.videoInfo != null) {
            jceOutputStream.write(this.videoInfo, 1);
        }
        if (this.reportData != null) {
            jceOutputStream.write(this.reportData, 2);
        }
    }

    static AttentItem cache_item;
    static TelevisionBoard cache_videoInfo;
    static ElementReportData cache_reportData;

    // Template instances used when decoding the struct fields
    static {
        cache_item = new AttentItem();
        cache_videoInfo = new TelevisionBoard();
        cache_reportData = new ElementReportData();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each read casts the result back to the same type as its cache prototype, so a prototype
        // and its cast must change together.
        this.item = (AttentItem) jceInputStream.read(cache_item, 0, true);
        this.videoInfo = (TelevisionBoard) jceInputStream.read(cache_videoInfo, 1, false);
        this.reportData = (ElementReportData) jceInputStream.read(cache_reportData, 2, false);
    }

    @Override
    public String toString() {
        // For a default instance the result is "AttentUI { item= null,videoInfo= null,reportData=
        // null }".
        StringBuilder sb = new StringBuilder();
        sb.append("AttentUI");
        sb.append(" { ");
        sb.append("item= ");
        sb.append(this.item);
        sb.append(",");
        sb.append("videoInfo= ");
        sb.append(this.videoInfo);
        sb.append(",");
        sb.append("reportData= ");
        sb.append(this.reportData);
        sb.append(" }");
        return sb.toString();
    }
}
