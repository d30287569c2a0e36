package com.tencent.firevideo.common.base.logreport;

import android.text.TextUtils;

import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.yooaggre.util.ActorInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * 用户行为上报：都以事件名 "user_action" 经 MTAReport 发出。
 */
public class ActionReporter {

    public static void reportUserAction(String clientData) {
        MTAReport.reportUserEvent("user_action", "client_data", clientData);
    }

    public static void reportUserAction(String clientData, String reportKey, String reportParams) {
        MTAReport.reportUserEvent("user_action",
                "client_data", clientData,
                "reportKey", reportKey,
                "reportParams", reportParams);
    }

    public static void reportUserAction(UserActionParamBuilder paramBuilder) {
        reportUserAction(paramBuilder.buildClientData());
    }

    /** action 为空或其字段为空时以 "" 上报 */
    public static void reportUserAction(UserActionParamBuilder paramBuilder, Action action) {
        String reportKey = "";
        String reportParams = "";
        if (action != null) {
            reportKey = action.reportKey == null ? "" : action.reportKey;
            reportParams = action.reportParams == null ? "" : action.reportParams;
        }
        reportUserAction(paramBuilder, reportKey, reportParams);
    }

    public static void reportUserAction(UserActionParamBuilder paramBuilder, String reportKey, String reportParams) {
        reportUserAction(paramBuilder.buildClientData(), reportKey, reportParams);
    }

    /** 带模板信息的行为上报：模板 id、类型和分类随 client data 一起上报；params 为空时只报行为本身 */
    public static void reportTemplateAction(PublishContext.TemplateReportParams params, UserActionParamBuilder paramBuilder) {
        if (params != null) {
            paramBuilder.typeExtra("template_id", params.templateId)
                    .typeExtra("template_type", params.templateType)
                    .typeExtra("template_category", params.categoryId);
        }
        reportUserAction(paramBuilder);
    }

    public static void reportUserFollow(TelevisionBoard televisionBoard, boolean follow) {
        reportUserFollow(televisionBoard, "2", follow);
    }

    public static void reportUserFollow(TelevisionBoard televisionBoard, String pos, boolean follow) {
        if (televisionBoard == null) {
            return;
        }
        Action action = televisionBoard.poster == null ? null : televisionBoard.poster.action;
        reportUserFollow(action, pos, 6, follow, null);
    }

    public static void reportUserFollow(ActorInfo actorInfo, String pos, boolean follow) {
        Action action = actorInfo == null ? null : actorInfo.action;
        reportUserFollow(action, pos, 8, follow, ActorInfoUtils.getAccountId(actorInfo));
    }

    /**
     * 关注上报 actionStatus 1，取消关注 2，actionId 100701；内容类型 6 为剧集板，8 为用户(带 owner_id)。
     */
    public static void reportUserFollow(Action action, String pos, int contentType, boolean follow, String ownerId) {
        UserActionParamBuilder builder = UserActionParamBuilder.create(pos, contentType).actionId(100701)
                .actionStatus(follow ? 1 : 2);
        if (contentType == 8 && !TextUtils.isEmpty(ownerId)) {
            builder.typeExtra("owner_id", ownerId);
        }
        reportUserAction(builder, action);
    }
}
