/*
 * Mutable per-element reporting state: exposure, report and click flags, the report data, and an
 * arbitrary attached payload.
 */
package com.tencent.firevideo.modules.player.constants;

import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;

public class ReportInfo {
    public boolean exposed;
    public boolean reported;
    public boolean clicked;
    public ElementReportData reportData;
    public Object payload;
}
