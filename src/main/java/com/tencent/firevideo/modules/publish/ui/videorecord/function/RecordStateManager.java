package com.tencent.firevideo.modules.publish.ui.videorecord.function;

/**
 * Holds the record page's state, so the page and its views share one.
 */
public class RecordStateManager {
    private static final RecordStateManager INSTANCE = new RecordStateManager();

    private final RecordState recordState = new RecordState();

    public static RecordStateManager getInstance() {
        return INSTANCE;
    }

    public RecordState getRecordState() {
        return recordState;
    }
}
