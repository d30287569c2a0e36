package com.tencent.firevideo.modules.publish.ui.videorecord.function;

/**
 * Holds the settings of the current recording for the record page and its views.
 */
public class FunctionManager {
    private static final FunctionManager INSTANCE = new FunctionManager();

    private RecordConfig recordConfig = new RecordConfig();

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void setConfig(RecordConfig config) {
        recordConfig = config == null ? new RecordConfig() : config;
    }
}
