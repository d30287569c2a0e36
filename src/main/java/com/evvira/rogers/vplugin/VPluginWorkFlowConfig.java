/*
 * Settings for the plugin workflow, built through Builder and handed to VPluginWorkFlowManager by
 * initialize. The builder collects the scheduler, factories, reporter and per-plugin minimum
 * versions. The private constructor fills defaults for the scheduler and workflow factory, copies
 * each per-plugin entry, and registers itself with the workflow factory. Afterward, only a
 * plugin's data source can change, through updateDataSource, which shares a lock with
 * getPluginConfig.
 */
package com.evvira.rogers.vplugin;

import android.app.Application;

import com.evvira.rogers.aid.IVPluginResourceLoaderFactory;
import com.evvira.rogers.aid.IVPluginThreadScheduler;
import com.evvira.rogers.aid.IVPluginUpdateCheckerFactory;
import com.evvira.rogers.aid.VPluginAbstractWorkFlowFactory;
import com.evvira.rogers.aid.VPluginDataSource;
import com.evvira.rogers.aid.def.VPluginDefaultThreadScheduler;
import com.evvira.rogers.aid.def.VPluginDefaultWorkFlowFactory;
import com.evvira.rogers.aid.workflow.IVPluginManagerReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 워크플로 구성. 플러그인별 데이터 소스는 동적으로 업데이트될 수 있습니다.
 */
public class VPluginWorkFlowConfig {

    public static Builder newBuilder(final Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application application;
        private IVPluginThreadScheduler threadDispatcher;
        private VPluginAbstractWorkFlowFactory workFlowFactory;
        private IVPluginUpdateCheckerFactory updateCheckerFactory;
        private IVPluginResourceLoaderFactory resourceLoaderFactory;
        private IVPluginManagerReporter pluginManagerReporter;
        /**
         * Keyed by plugin name; an entry is created on first use by setPluginMinVersion.
         */
        private final Map<String, PluginConfig> pluginConfigs;

        public Builder(Application application) {
            pluginConfigs = new HashMap<>();
            this.application = application;
        }

        public Builder setThreadDispatcher(IVPluginThreadScheduler threadDispatcher) {
            this.threadDispatcher = threadDispatcher;
            return this;
        }

        public Builder setWorkFlowFactory(VPluginAbstractWorkFlowFactory workFlowFactory) {
            this.workFlowFactory = workFlowFactory;
            return this;
        }

        public Builder setResourceLoaderFactory(IVPluginResourceLoaderFactory resourceLoaderFactory) {
            this.resourceLoaderFactory = resourceLoaderFactory;
            return this;
        }

        public Builder setUpdateCheckerFactory(IVPluginUpdateCheckerFactory updateCheckerFactory) {
            this.updateCheckerFactory = updateCheckerFactory;
            return this;
        }

        public Builder setPluginManagerReporter(IVPluginManagerReporter pluginManagerReporter) {
            this.pluginManagerReporter = pluginManagerReporter;
            return this;
        }

        public Builder setPluginMinVersion(String pluginName, int minVersion) {
            // Calling again for the same plugin overwrites only minVer on the existing entry.
            PluginConfig pluginConfig = pluginConfigs.get(pluginName);
            if (pluginConfig == null) {
                pluginConfig = new PluginConfig();
                pluginConfigs.put(pluginName, pluginConfig);
            }
            pluginConfig.minVer = minVersion;
            return this;
        }

        public VPluginWorkFlowConfig build() {
            // The built object copies the per-plugin entries, so later builder calls do not reach
            // it.
            return new VPluginWorkFlowConfig(this);
        }
    }

    public static class PluginConfig {
        /**
         * Stays -1 when no minimum version was set. dataSource stays null until updateDataSource
         * supplies one.
         */
        public int minVer = -1;
        public VPluginDataSource dataSource = null;

        /**
         * Private, so entries are created only inside this class.
         */
        private PluginConfig() {
        }

        private PluginConfig(int minVer, VPluginDataSource dataSource) {
            this.minVer = minVer;
            this.dataSource = dataSource;
        }

        /**
         * Builds a new object instead of calling Object.clone, so the class need not implement
         * Cloneable. The data source reference itself is shared, not copied.
         */
        @Override
        public PluginConfig clone() {
            return new PluginConfig(minVer, dataSource);
        }
    }

    private final Application application;
    private final IVPluginThreadScheduler threadScheduler;
    private final VPluginAbstractWorkFlowFactory workFlowFactory;
    private final IVPluginResourceLoaderFactory resourceLoaderFactory;
    private final Map<String, PluginConfig> pluginConfigs;
    private final IVPluginUpdateCheckerFactory updateCheckerFactory;
    private final IVPluginManagerReporter pluginManagerReporter;

    private VPluginWorkFlowConfig(Builder builder) {
        pluginConfigs = new HashMap<>();
        this.application = builder.application;
        // A missing scheduler or workflow factory is replaced by the default. The resource loader,
        // update checker and reporter may stay null.
        this.threadScheduler = builder.threadDispatcher == null
                ? new VPluginDefaultThreadScheduler() : builder.threadDispatcher;
        VPluginAbstractWorkFlowFactory workFlowFactory = builder.workFlowFactory;
        if (workFlowFactory == null) {
            workFlowFactory = new VPluginDefaultWorkFlowFactory();
        }
        // Each entry is cloned, so the builder's map and this one never share PluginConfig
        // objects.
        for (Map.Entry<String, PluginConfig> entry : builder.pluginConfigs.entrySet()) {
            this.pluginConfigs.put(entry.getKey(), entry.getValue().clone());
        }
        this.workFlowFactory = workFlowFactory;
        this.resourceLoaderFactory = builder.resourceLoaderFactory;
        this.updateCheckerFactory = builder.updateCheckerFactory;
        this.pluginManagerReporter = builder.pluginManagerReporter;
        // Done last, after every field is assigned, so the factory receives a fully built config.
        workFlowFactory.setPluginManagerConfig(this);
    }

    /**
     * Returns the stored object itself, or null for an unknown plugin, so callers see later data
     * source changes through it.
     */
    public synchronized PluginConfig getPluginConfig(String pluginName) {
        return this.pluginConfigs.get(pluginName);
    }

    /**
     * Package-private. Creates an entry with the default minVer when the plugin had none, then
     * replaces only its data source.
     */
    synchronized void updateDataSource(String pluginName, VPluginDataSource dataSource) {
        PluginConfig pluginConfig = pluginConfigs.get(pluginName);
        if (pluginConfig == null) {
            pluginConfig = new PluginConfig();
            pluginConfigs.put(pluginName, pluginConfig);
        }
        pluginConfig.dataSource = dataSource;
    }

    public Application getApplication() {
        return application;
    }

    public VPluginAbstractWorkFlowFactory getWorkFlowFactory() {
        return workFlowFactory;
    }

    public IVPluginResourceLoaderFactory getResourceLoaderFactory() {
        return resourceLoaderFactory;
    }

    public IVPluginThreadScheduler getThreadScheduler() {
        return threadScheduler;
    }

    public IVPluginUpdateCheckerFactory getUpdateCheckerFactory() {
        return updateCheckerFactory;
    }

    public IVPluginManagerReporter getPluginManagerReporter() {
        return pluginManagerReporter;
    }

    public void initialize() {
        // Hands this config to VPluginWorkFlowManager.initialize.
        VPluginWorkFlowManager.initialize(this);
    }
}
