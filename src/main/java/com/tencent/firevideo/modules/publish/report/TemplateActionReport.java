package com.tencent.firevideo.modules.publish.report;

/**
 * Where a "use this template" tap came from: its area, positions and action id, reported with the
 * template.
 */
public class TemplateActionReport {
    public final String area;
    public final String bigPosition;
    public final String smallPosition;
    public final int actionId;

    public TemplateActionReport(String area, String bigPosition, String smallPosition, int actionId) {
        this.area = area;
        this.bigPosition = bigPosition;
        this.smallPosition = smallPosition;
        this.actionId = actionId;
    }
}
