package com.tencent.qqlive.module.videoreport.config;

import com.tencent.qqlive.module.videoreport.ReportConfiguration;

/**
 * Holds the library's debug switch and the configuration given at init.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private volatile boolean debugMode;
    private ReportConfiguration configuration = ReportConfiguration.builder().build();

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public ReportConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ReportConfiguration configuration) {
        if (configuration != null) {
            this.configuration = configuration;
        }
    }
}
