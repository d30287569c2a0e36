package com.tencent.firevideo.modules.publish.ui.videorecord.beautymenu;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;

/**
 * Reports the beauty levels the user settled on: drags only note the levels, and one report with
 * the last levels is sent when the panel is released.
 */
public class BeautyReporter {
    private int buffing = -1;
    private int face = -1;
    private int eyes = -1;

    public void report(BeautyWeights weights) {
        if (weights != null) {
            buffing = weights.getBuffing();
            face = weights.getFace();
            eyes = weights.getEyes();
        }
    }

    /**
     * Sends the levels noted since the last release, if the user changed any.
     */
    public void release() {
        if (buffing < 0) {
            return;
        }
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .typeExtra(BeautyWeights.KEY_BUFFING, String.valueOf(buffing))
                .typeExtra(BeautyWeights.KEY_FACE, String.valueOf(face))
                .typeExtra(BeautyWeights.KEY_EYES, String.valueOf(eyes)));
        buffing = -1;
        face = -1;
        eyes = -1;
    }
}
