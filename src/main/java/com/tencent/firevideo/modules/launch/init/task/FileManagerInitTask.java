/*
 * A startup task whose execute only asks the FontDownloader singleton to downloadFontIfNeeded; the
 * action and related action codes pass unchanged to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.global.manager.FontDownloader;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 文件控制启动
 */

public class FileManagerInitTask extends BaseInitTask {
    public FileManagerInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        FontDownloader.getInstance().downloadFontIfNeeded();
    }
}
