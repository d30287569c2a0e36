/*
 * Initializes the dual-SIM SDK once and records the result for later tasks. prepare reads the app
 * context and the TMSDK_INITED flag. execute finishes at once if that flag is already set.
 * Otherwise it starts asynchronous initialization, whose callback stores TMSDK_GUID and sets
 * TMSDK_INITED before finishing. The IMSI and carrier-type tasks then read both values.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

import android.content.Context;

import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.InitCallback;

import tmsdk.common.TMDUALSDKContext;

public class InitTMSdkTask extends BaseTask {

    private Context appContext;
    private boolean tmsdkInited;

    public InitTMSdkTask() {
        super(1);
        setRepeat(true);
    }

    @Override
    protected void prepare() {
        appContext = getData(WorkflowKeys.CONTEXT);
        tmsdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
    }

    @Override
    protected void execute() {
        if (tmsdkInited) {
            notifyFinish();
        } else {
            initTmsdk();
        }
    }

    private void initTmsdk() {
        try {
            TMDUALSDKContext.setTMSDKLogEnable(true);
            // Only onInitFinished finishes the task; onAdapterFetchFinished just logs. Nothing
            // here completes the task until the SDK calls onInitFinished.
            TMDUALSDKContext.init(appContext, new InitCallback() {
                @Override
                public void onInitFinished() {
                    final ISimInterface iSimInterface = DualSimManager.getSinglgInstance();
                    final String tmsdkGuid = iSimInterface.getGuid();
                    InitTMSdkTask.this.setData(WorkflowKeys.TMSDK_GUID, tmsdkGuid);
                    final boolean mIsDual = iSimInterface.isDual();
                    InitTMSdkTask.this.setData(WorkflowKeys.TMSDK_INITED, true);
                    WorkFlowLog.info(logTag, "initTMSdk() done! mIsDual=%b tmsdkGuid=%s", mIsDual, tmsdkGuid);
                    notifyFinish();
                }

                @Override
                public void onAdapterFetchFinished(boolean b) {
                    WorkFlowLog.info(logTag, "initTMSdk() isAdapter = %b", b);
                }
            });
        } catch (Throwable e) {
            WorkFlowLog.error(logTag, e);
            notifyError(2);
        }
    }
}
