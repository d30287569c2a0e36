/*
 * Sends user action events as "user_action" with client data, and optionally the report key and
 * params taken from a protocol Action. Follow reports set action id 100701 and status 1 for follow
 * or 2 for unfollow. Content type is 6 for a television board, using its poster's action, and 8
 * for an actor, which also gets an owner_id extra.
 */
package com.tencent.firevideo.logreport;

import android.text.TextUtils;

import com.tencent.firevideo.personal.helper.ActorInfoUtils;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.utils.StringUtils;
import com.tencent.firevideo.utils.function.ExposureDataListBuilder;

public class ActionReporter {
    // 用户行为上报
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

    /**
     * A null action, or null fields, become empty strings, so the event always carries both keys.
     */
    public static void reportUserAction(UserActionParamBuilder paramBuilder, Action action) {
        String reportKey = "";
        String reportParams = "";
        if (action != null) {
            reportKey = StringUtils.valueOrDefault(action.reportKey, "");
            reportParams = StringUtils.valueOrDefault(action.reportParams, "");
        }

        reportUserAction(paramBuilder, reportKey, reportParams);
    }

    public static void reportUserAction(UserActionParamBuilder paramBuilder, String reportKey, String reportParams) {
        reportUserAction(paramBuilder.buildClientData(), reportKey, reportParams);
    }

    public static void reportUserFollow(TelevisionBoard televisionBoard, boolean follow) {
        // Uses "2" as the default position.
        reportUserFollow(televisionBoard, "2", follow);
    }

    public static void reportUserFollow(TelevisionBoard televisionBoard, String pos, boolean follow) {
        // A null board sends nothing at all, unlike the actor path, which still reports with
        // whatever action it can map.
        if (televisionBoard == null) {
            return;
        }

        Action action = ExposureDataListBuilder.mapIfNotNull(televisionBoard.poster, poster -> poster.action);
        reportUserFollow(action, pos, 6, follow, null);
    }

    public static void reportUserFollow(ActorInfo actorInfo, String pos, boolean follow) {
        Action action = ExposureDataListBuilder.mapIfNotNull(actorInfo, info -> info.action);
        reportUserFollow(action, pos, 8, follow, ActorInfoUtils.getOwnerId(actorInfo));
    }

    public static void reportUserFollow(Action action, String pos, int contentType, boolean follow, String ownerId) {
        int actionStatus = follow ? 1 : 2;
        UserActionParamBuilder builder = UserActionParamBuilder.create(pos, contentType).actionId(100701)
                .actionStatus(actionStatus);
        // The owner id is added only for actor content with a non-empty owner id. Board reports
        // pass null, so they never get it.
        if (contentType == 8 && !TextUtils.isEmpty(ownerId)) {
            builder.typeExtra("owner_id", ownerId);
        }
        ActionReporter.reportUserAction(builder, action);
    }
}
