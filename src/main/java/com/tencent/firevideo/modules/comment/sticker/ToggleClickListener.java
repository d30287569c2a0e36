/*
 * Click listener on the emoji toggle button. Each click is first handed to the
 * EmotionInputDetector to swap the keyboard and panel, then reported to VideoReportAgent.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.view.View;

import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

final class ToggleClickListener implements View.OnClickListener {

    private final EmotionInputDetector detector;

    ToggleClickListener(EmotionInputDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onClick(View view) {
        detector.onSwitchClick(view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
