/*
 * Launch task whose only step asks LBSPluginHelper to update the location; the constructor passes
 * its two values to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.lbs.LBSPluginHelper;

/**
 * 模块初始化
 **/
public class ModuleInitTask2 extends BaseInitTask {
    public ModuleInitTask2(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        LBSPluginHelper.updateLocation();
    }
}
