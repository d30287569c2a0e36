/*
 * Decides which carrier the current IMSI belongs to and records the per-carrier switches for later
 * tasks. A subclass fills the protected fields in prepare. execute then reads four CarrierFacade
 * flags and asks the dual-SIM SDK whether the device is dual, but only when the SDK may be used.
 * It maps the IMSI head to a carrier code and stores the switches with setData. Finally it passes
 * the code to onCarrierTypeResolved and finishes with a context carrying FORCE.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common;

import android.content.Context;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

import dualsim.common.DualSimManager;

public abstract class CheckCarrierTypeTask extends BaseTask {

    protected Context context4;
    protected boolean tmsdkInited;
    protected boolean oldImsiChanged;
    protected boolean mobileShutdown;
    protected String imsi;
    protected String tmsdkGuid;

    public CheckCarrierTypeTask(int taskType) {
        super(taskType);
    }

    @Override
    protected void execute() {
        /* 检查各种运营商开关 */
        boolean unicomShutdown = CarrierFacade.isBusinessEnabled();
        boolean telcomShutdown = CarrierFacade.isNetworkEnabled();
        boolean mobileShutdown = CarrierFacade.isPushEnabled();
        boolean enableTmsdk = CarrierFacade.isStatEnabled();

        /* 检查双卡和双网机制是否启用 */
        boolean mIsDual = false;
        // The SDK is queried only when all four conditions hold: a context exists, TMSDK is
        // initialized, the IMSI did not come from the single-SIM fallback, and the stat flag is
        // on. Any failure counts as not dual.
        final boolean useTmsdkAdvAPI = (context4 != null && tmsdkInited && !oldImsiChanged && enableTmsdk);
        if (useTmsdkAdvAPI) {
            try {
                mIsDual = DualSimManager.getSinglgInstance().isDual();
            } catch (Throwable e) {
                WorkFlowLog.error(logTag, e);
                mIsDual = false;
            }
        }

        // Stays 0 unless the dual branch below picks a carrier, so a non-dual device always
        // resolves to 0.
        int mCarrierType = 0;
        WorkFlowLog.info(logTag, "createServiceInterface(imsi=%s, oldImsi=%b)  unicomShutdown=%b  telcomShutdown=%b  mobileShutdown=%b  tmsdkInited=%b  enableTMSDK=%b  nowDual=%b",
                imsi, oldImsiChanged, unicomShutdown, telcomShutdown, mobileShutdown, tmsdkInited, enableTmsdk, mIsDual);
        if (mIsDual) {
            // An IMSI shorter than five characters, including the empty default, ends the task
            // with error 3. This happens before any switch is stored or a type is resolved.
            if (imsi.length() < 5) {
                WorkFlowLog.info(logTag, "hasMobileImsiHead(imsi=" + imsi + ") = false");
                notifyError(3);
                return;
            } else {
                String head = imsi.substring(0, 5);
                // Each carrier is considered only when its switch is false. The checks run in
                // order, so the last match wins. For example, if the head matches both the Unicom
                // and the Mobile helper, the type ends up as 3.
                if (!unicomShutdown && CarrierFlowHelper.isUnicomImsi(head)) {
                    mCarrierType = 1;
                }
                if (!telcomShutdown && CarrierFlowHelper.isTelcomImsi(head)) {
                    mCarrierType = 2;
                }
                if (!mobileShutdown && CarrierFlowHelper.isMobileImsi(head)) {
                    mCarrierType = 3;
                }
            }
        }

        // 定义全局错误
        setData(WorkflowKeys.IS_UNICOM_SHUTDOWN, unicomShutdown);
        setData(WorkflowKeys.IS_TELCOM_SHUTDOWN, telcomShutdown);
        setData(WorkflowKeys.IS_MOBILE_SHUTDOWN, mobileShutdown);
        onCarrierTypeResolved(mCarrierType);

        DefaultWorkFlowContext context = new DefaultWorkFlowContext();
        // The FORCE value forwarded is the field read in prepare, not the local flag computed
        // above.
        context.setData(WorkflowKeys.FORCE, this.mobileShutdown);
        notifyFinishWithContext(context);
    }

    /**
     * Called once per execute that gets past the IMSI length check, with 0, 1, 2 or 3, before the
     * task finishes.
     */
    protected abstract void onCarrierTypeResolved(int carrierType);
}
