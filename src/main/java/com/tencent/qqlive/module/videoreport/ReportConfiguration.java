package com.tencent.qqlive.module.videoreport;

/**
 * Settings handed to VideoReport.init.
 */
public class ReportConfiguration {

    private final long sessionTimeout;

    private ReportConfiguration(Builder builder) {
        sessionTimeout = builder.sessionTimeout;
    }

    /**
     * How long the app may stay in the background before returning starts a new session, in ms.
     */
    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long sessionTimeout = 30 * 60 * 1000L;

        public Builder sessionTimeout(long sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        public ReportConfiguration build() {
            return new ReportConfiguration(this);
        }
    }
}
