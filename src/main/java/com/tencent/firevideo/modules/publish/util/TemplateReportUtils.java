package com.tencent.firevideo.modules.publish.util;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.publish.common.PublishContext;

/**
 * Template fields of an action report.
 */
public class TemplateReportUtils {
    /**
     * The template's fields as client-data pairs followed by "&", ready to be put in front of an
     * action's own client data; "" without params.
     */
    public static String buildReportData(PublishContext.TemplateReportParams params) {
        if (params == null) {
            return "";
        }
        String data = addTemplateFields(UserActionParamBuilder.create(), params).buildClientData();
        return data.isEmpty() ? "" : data + "&";
    }

    public static UserActionParamBuilder addTemplateFields(UserActionParamBuilder builder,
                                                           PublishContext.TemplateReportParams params) {
        if (params != null) {
            builder.typeExtra("template_id", params.templateId)
                    .typeExtra("template_type", params.templateType)
                    .typeExtra("template_category", params.categoryId);
        }
        return builder;
    }
}
