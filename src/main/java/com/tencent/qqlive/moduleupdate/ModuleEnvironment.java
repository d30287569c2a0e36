package com.tencent.qqlive.moduleupdate;

/**
 * The module update runtime: its settings give the app version info that the reporter's config
 * carries.
 */
public class ModuleEnvironment {
    private static final ModuleEnvironment INSTANCE = new ModuleEnvironment();

    private final Runtime runtime = new Runtime();

    public static ModuleEnvironment getInstance() {
        return INSTANCE;
    }

    public Runtime getRuntime() {
        return runtime;
    }

    public static class Runtime {
        private final Settings settings = new Settings();

        public Settings getSettings() {
            return settings;
        }
    }

    public static class Settings {
        public AppVersionInfo getAppVersionInfo() {
            ModuleConfigManager config = ModuleReporter.getInstance().getLocalConfig();
            return config == null ? null : config.getReportParams();
        }
    }
}
