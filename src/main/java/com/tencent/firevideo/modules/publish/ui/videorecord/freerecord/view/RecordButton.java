package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The free-record page's record button: the shared record button, switched between its idle and
 * recording looks by the page's state.
 */
public class RecordButton extends com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordButton {

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showIdle() {
        playStopAnimation();
    }

    public void showRecording() {
        playStartAnimation();
    }
}
