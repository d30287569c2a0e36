package com.tencent.firevideo.modules.publish.ui.videorecord;

import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSampleVideo;

/**
 * What the prompter shows while a template part is recorded: the lines to say, the example video
 * and the lead-in video before it, and whether recording is allowed.
 */
public class RecordData {
    private final String dialogueText;
    private final TemplateSampleVideo example;
    private final TemplateSampleVideo foreplay;
    private final boolean recordingEnabled;

    public RecordData(String dialogueText, TemplateSampleVideo example, TemplateSampleVideo foreplay,
                      boolean recordingEnabled) {
        this.dialogueText = dialogueText == null ? "" : dialogueText;
        this.example = example;
        this.foreplay = foreplay;
        this.recordingEnabled = recordingEnabled;
    }

    public String getDialogueText() {
        return dialogueText;
    }

    public TemplateSampleVideo getExample() {
        return example;
    }

    public TemplateSampleVideo getForeplay() {
        return foreplay;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }
}
