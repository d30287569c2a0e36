/*
 * Builds user-action report parameters for the player, and every builder starts from type 14. When
 * a pick scene is present, its option, track and activity ids are added as the subject_id,
 * rank_cate_id and activity_id extras. createPlayerParams falls back to the base parameters when
 * the room info or its scene is null.
 */
package com.tencent.firevideo.modules.player.report;

import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.player.constants.LiveRoomInfo;
import com.tencent.firevideo.protocol.qqfire_jce.PickScence;

public class PlayerReportParams {

    public static UserActionParamBuilder createBaseParams() {
        return UserActionParamBuilder.create().type(14);
    }

    public static UserActionParamBuilder createSceneParams(PickScence pickScence) {
        UserActionParamBuilder actionParamBuilder = createBaseParams();
        if (pickScence != null) {
            actionParamBuilder
                .typeExtra("subject_id", pickScence.optionId)
                .typeExtra("rank_cate_id", pickScence.trackId)
                .typeExtra("activity_id", pickScence.activityId);
        }
        return actionParamBuilder;
    }

    public static UserActionParamBuilder createPlayerParams(LiveRoomInfo feeds) {
        if (feeds != null && feeds.pickScene != null) {
            return createSceneParams(feeds.pickScene);
        }
        return createBaseParams();
    }
}
