package com.tencent.firevideo.modules.publish.report;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

/**
 * User actions of the publish pages (taps, menu choices, playback, exports), reported as user
 * actions with the template they concern. A type below 0 is not reported.
 */
public class PublishReporter {

    public static void report(String area) {
        send(null, builder(area, null, null, null, -1));
    }

    public static void report(String area, int actionId, int type) {
        send(null, builder(area, null, null, actionId, type));
    }

    public static void report(PublishContext.TemplateReportParams params, String area, int type) {
        send(params, builder(area, null, null, null, type));
    }

    public static void report(PublishContext.TemplateReportParams params, String area, String smallPosition,
                              int actionId, int type) {
        send(params, builder(area, null, smallPosition, actionId, type));
    }

    public static void report(PublishContext.TemplateReportParams params, String area, String bigPosition,
                              String smallPosition, int actionId, int type) {
        send(params, builder(area, bigPosition, smallPosition, actionId, type));
    }

    /**
     * A tap that starts making a video with {@code templateInfo}.
     */
    public static void report(TemplateInfo templateInfo, TemplateActionReport report) {
        PublishContext.TemplateReportParams params = templateInfo == null ? null
                : new PublishContext.TemplateReportParams(templateInfo.templateId,
                String.valueOf(templateInfo.templateType), "");
        if (report == null) {
            send(params, UserActionParamBuilder.create());
        } else {
            send(params, builder(report.area, report.bigPosition, report.smallPosition, report.actionId, -1));
        }
    }

    public static void reportAction(PublishContext.TemplateReportParams params, String area) {
        send(params, builder(area, null, null, null, -1));
    }

    public static void reportClick(String area, int actionId) {
        send(null, builder(area, null, null, actionId, -1));
    }

    public static void reportClick(String area, String bigPosition, String smallPosition, int actionId) {
        send(null, builder(area, bigPosition, smallPosition, actionId, -1));
    }

    public static void reportClick(PublishContext.TemplateReportParams params, String smallPosition) {
        send(params, builder(null, null, smallPosition, null, -1));
    }

    public static void reportClick(PublishContext.TemplateReportParams params, String smallPosition, int type) {
        send(params, builder(null, null, smallPosition, null, type));
    }

    public static void reportExposure(PublishContext.TemplateReportParams params, String area, String bigPosition,
                                      String smallPosition) {
        send(params, builder(area, bigPosition, smallPosition, null, -1));
    }

    public static void reportItemSelected(PublishContext.TemplateReportParams params, String smallPosition, int type) {
        send(params, builder(null, null, smallPosition, null, type));
    }

    public static void reportMenuClick(PublishContext.TemplateReportParams params, String smallPosition) {
        send(params, builder(null, null, smallPosition, null, -1));
    }

    public static void reportStickerEntry(PublishContext.TemplateReportParams params) {
        send(params, builder(null, null, null, null, -1));
    }

    public static void reportTemplate(PublishContext.TemplateReportParams params, int type) {
        send(params, builder(null, null, null, null, type));
    }

    public static void reportPlayAction(int type) {
        send(null, builder(null, null, null, null, type));
    }

    /**
     * The clip page's range was confirmed: how long the source is and how long the chosen clip.
     */
    public static void reportClipSelected(long sourceTime, long clipDuration) {
        send(null, builder(null, String.valueOf(sourceTime), String.valueOf(clipDuration), null, -1));
    }

    /**
     * A clip went out of the clip page: its source, its length and whether it was turned sideways.
     */
    public static void reportExport(String sourceId, long duration, boolean rotated) {
        send(null, builder(sourceId, String.valueOf(duration), rotated ? "1" : "0", null, -1));
    }

    public static void reportConfirm() {
        send(null, builder(null, null, null, null, -1));
    }

    private static UserActionParamBuilder builder(String area, String bigPosition, String smallPosition,
                                                  Integer actionId, int type) {
        UserActionParamBuilder builder = UserActionParamBuilder.create().area(area).bigPosition(bigPosition)
                .smallPosition(smallPosition);
        if (actionId != null) {
            builder.actionId(actionId);
        }
        if (type >= 0) {
            builder.type(type);
        }
        return builder;
    }

    private static void send(PublishContext.TemplateReportParams params, UserActionParamBuilder builder) {
        ActionReporter.reportTemplateAction(params, builder);
    }
}
