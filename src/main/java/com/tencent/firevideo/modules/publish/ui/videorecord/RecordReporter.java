package com.tencent.firevideo.modules.publish.ui.videorecord;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.publish.source.PublishSource;

/**
 * User actions of the record page (camera, light, filter, beauty, countdown, clip buttons),
 * reported in the "record" area with the publish scene they happen in.
 */
public class RecordReporter {
    private static final String AREA = "record";
    private static final String AREA_DRAFT = "record_draft";
    private static final String AREA_CLIP = "record_clip";

    public static void reportAction(int scene, UserActionParamBuilder builder) {
        send(AREA, scene, builder);
    }

    /**
     * A special scene (draft or template) also carries its scene as the action's type.
     */
    public static void reportSceneAction(int scene, UserActionParamBuilder builder) {
        send(AREA, scene, builder.type(scene));
    }

    public static void reportDraftAction(int scene, UserActionParamBuilder builder) {
        send(AREA_DRAFT, scene, builder);
    }

    public static void reportClipAction(int scene, UserActionParamBuilder builder) {
        send(AREA_CLIP, scene, builder);
    }

    /**
     * The beauty levels in use when the clips were confirmed, with the flow's source.
     */
    public static void reportBeauty(PublishSource.Info info, UserActionParamBuilder builder,
                                    int buffingLevel, int faceLevel, int eyesLevel) {
        builder.area(AREA).typeExtra("buffing", String.valueOf(buffingLevel))
                .typeExtra("face", String.valueOf(faceLevel))
                .typeExtra("eyes", String.valueOf(eyesLevel));
        if (info != null) {
            builder.typeExtra("source_id", info.sourceId).typeExtra("source_type", String.valueOf(info.sourceType));
        }
        ActionReporter.reportUserAction(builder);
    }

    private static void send(String area, int scene, UserActionParamBuilder builder) {
        ActionReporter.reportUserAction(builder.area(area).typeExtra("scene", String.valueOf(scene)));
    }
}
