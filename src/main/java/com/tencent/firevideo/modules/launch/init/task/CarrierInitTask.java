/*
 * Obtains the FreeFlowManager instance through getInstance, discarding the result, and then calls
 * appStartup2 on CarrierManager, in that order, each time the task runs.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.freeflow.FreeFlowManager;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.qqlive.services.carrier.CarrierManager;

/**
 * 运营商流量初始化
 */
public class CarrierInitTask extends BaseInitTask {
    public CarrierInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        FreeFlowManager.getInstance();
        CarrierManager.getInstance().appStartup2();
    }
}
