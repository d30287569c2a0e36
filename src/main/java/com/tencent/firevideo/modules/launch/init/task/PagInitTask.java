/*
 * Initializes PAG through PagInitializer with the application object. It then switches
 * PAGStateReporter's reporting off and registers PAGPluginHelper's download listener, in that
 * order.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.config.PagInitializer;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.pag.PAGStateReporter;
import com.tencent.firevideo.modules.pag.PAGPluginHelper;

/**
 * PAG初始化
 **/
public class PagInitTask extends BaseInitTask {

    public PagInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        PagInitializer.init(FireApplication.getInstance());
        PAGStateReporter.setReportEnabled(false);
        PAGPluginHelper.registerDownloadListener();
    }
}
