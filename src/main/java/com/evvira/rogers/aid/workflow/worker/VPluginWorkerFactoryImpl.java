package com.evvira.rogers.aid.workflow.worker;

import com.evvira.rogers.aid.IVPluginResourceLoader;
import com.evvira.rogers.aid.IVPluginResourceLoaderFactory;
import com.evvira.rogers.aid.IVPluginUpdateChecker;
import com.evvira.rogers.aid.IVPluginUpdateCheckerFactory;
import com.evvira.rogers.aid.def.VPluginDataSourceLoader;
import com.evvira.rogers.aid.def.VPluginDataSourceUpdateChecker;
import com.evvira.rogers.aid.exception.InvalidWorkerTagException;
import com.evvira.rogers.aid.workflow.IVPluginWorker;
import com.evvira.rogers.aid.workflow.IVPluginWorkerFactory;
import com.evvira.rogers.vplugin.VPluginWorkFlowConfig;

/**
 * Maps codes to workers: 0 find, 1 obtain file, 2 install, 3 init arch, 4 status check, 5 update,
 * 6 init AVE, -1 error, -2 uninstall. The config must be set before nextWorker.
 */
public class VPluginWorkerFactoryImpl implements IVPluginWorkerFactory {

    protected VPluginWorkFlowConfig pluginWorkerConfig;

    public void setPluginWorkerConfig(VPluginWorkFlowConfig config) {
        pluginWorkerConfig = config;
    }

    /**
     * The loader factory is optional; without it and without a dataSource the loader is null,
     * which ObtainFileWorker turns into -1.
     */
    private IVPluginResourceLoader getResourceLoader(String pluginName) {
        IVPluginResourceLoaderFactory factory = pluginWorkerConfig.getResourceLoaderFactory();
        IVPluginResourceLoader loader = factory != null ? factory.createResourceLoader(pluginName) : null;
        return getDataSourceLoader(pluginName, loader);
    }

    /**
     * A configured dataSource wraps whatever loader exists, even a null one.
     */
    private IVPluginResourceLoader getDataSourceLoader(String pluginName, IVPluginResourceLoader loader) {
        VPluginWorkFlowConfig.PluginConfig pluginConfig = pluginWorkerConfig.getPluginConfig(pluginName);
        if (pluginConfig != null && pluginConfig.dataSource != null) {
            return new VPluginDataSourceLoader(pluginWorkerConfig.getApplication(), pluginName, pluginConfig.dataSource, loader);
        }
        return loader;
    }

    private IVPluginUpdateChecker getUpdateChecker(String pluginName) {
        IVPluginUpdateCheckerFactory factory = pluginWorkerConfig.getUpdateCheckerFactory();
        IVPluginUpdateChecker checker = factory != null ? factory.createUpdateChecker(pluginName) : null;
        return getDataSourceUpdateChecker(pluginName, checker);
    }

    /**
     * Same rule as the loader path, but the wrapper also gets the whole config.
     */
    private IVPluginUpdateChecker getDataSourceUpdateChecker(String pluginName, IVPluginUpdateChecker checker) {
        VPluginWorkFlowConfig.PluginConfig pluginConfig = pluginWorkerConfig.getPluginConfig(pluginName);
        if (pluginConfig != null && pluginConfig.dataSource != null) {
            return new VPluginDataSourceUpdateChecker(pluginWorkerConfig.getApplication(), pluginName, pluginConfig.dataSource, pluginWorkerConfig, checker);
        }
        return checker;
    }

    @Override
    public IVPluginWorker nextWorker(IVPluginWorker worker, int nextWorkProgress) throws InvalidWorkerTagException {
        IVPluginWorker next;
        switch (nextWorkProgress) {
            case 0:
                next = new FindAndCheckWorker();
                break;
            case 1: {
                IVPluginResourceLoader resourceLoader = getResourceLoader(worker.getWorkerContext().getPluginName());
                next = new ObtainFileWorker(resourceLoader);
                break;
            }
            case 2:
                next = new InstallWorker(pluginWorkerConfig.getApplication());
                break;
            case 3:
                next = new InitPluginArchWorker();
                break;
            case 4: {
                IVPluginUpdateChecker updateChecker = getUpdateChecker(worker.getWorkerContext().getPluginName());
                next = new CheckPluginStatusWorker(updateChecker);
                break;
            }
            case 6:
                next = new InitAveWorker();
                break;
            // Built from the failing worker and returned unwrapped, so errors are not timed or
            // reported.
            case -1:
                next = new ErrorWorker(worker);
                return next;
            case 5:
                next = new UpdateWorker(pluginWorkerConfig.getApplication());
                break;
            case -2:
                next = new UnInstallWorker();
                break;
            // Any other code, for example 7, throws.
            default:
                throw new InvalidWorkerTagException(nextWorkProgress);
        }
        // The reporter may be null; ReportWorker then only logs and forwards.
        return new ReportWorker(next, pluginWorkerConfig.getPluginManagerReporter());
    }
}
