/*
 * Stores one JumpConfig, pairing an enabled flag with an Application, in a private static field
 * set through setConfig; each call replaces the previous config.
 */
package com.tencent.qqlive.action.jump;

import android.app.Application;

public class JumpConfigHolder {

    private static JumpConfig config;

    public static void setConfig(JumpConfig config) {
        JumpConfigHolder.config = config;
    }

    public static class JumpConfig {
        public boolean enabled;
        public Application application;

        public JumpConfig(boolean enabled, Application application) {
            this.enabled = enabled;
            this.application = application;
        }
    }

}
