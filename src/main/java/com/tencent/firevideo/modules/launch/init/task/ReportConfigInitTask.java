/*
 * Starts VNSourceDownloadManager's download with a null argument when executed; if
 * DebugConfig.isCacheOn is true, execute returns first and no download starts at launch.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.VNSourceDownloadManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 上报文件下载
 */
public class ReportConfigInitTask extends BaseInitTask {
    public ReportConfigInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        if (DebugConfig.isCacheOn())
            return;
        VNSourceDownloadManager.getInstance().startDownload(null);
    }
}
