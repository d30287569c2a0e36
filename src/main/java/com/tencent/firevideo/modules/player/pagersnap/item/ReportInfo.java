/*
 * Mutable holder for an item's report key, extra values, report data, list position and payload.
 */
package com.tencent.firevideo.modules.player.pagersnap.item;

import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;

import java.util.Map;

public class ReportInfo {

    public String reportKey;
    public Map<String, Object> extras;
    public ElementReportData reportData;

    public int position;

    public Object data;
}
