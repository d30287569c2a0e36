/*
 * Shared base for tasks that work out which carrier the SIM belongs to, as a code: 1 (Unicom), 2
 * (Telcom), 3 (Mobile), or 0 for none. prepare must run first, because it copies the IMSI, the
 * three per-carrier shutdown flags and the force extra from workflow data into the fields that the
 * other methods read. getCarrierType and filterCarrierType both turn a carrier that is shut down
 * into 0. notifyCarrierType publishes the final code and finishes, passing force on to the next
 * task.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.potential;

import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

abstract class BasePotentailTask extends BaseTask {

    /**
     * 当前获取到的imsi
     */
    protected String imsi;

    /**
     * 移动关闭
     */
    protected boolean mIsMobileShutdown;

    /**
     * 联通关闭
     */
    protected boolean mIsUnicomShutdown;

    /**
     * 电信关闭
     */
    protected boolean mIsTelcomShutdown;

    /**
     * Read from the task's extra data rather than shared data, and handed on unchanged in every
     * output context.
     */
    protected boolean force;

    BasePotentailTask(int type) {
        super(type);
    }

    @Override
    protected void prepare() {
        imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        mIsUnicomShutdown = getDataOrDefault(WorkflowKeys.IS_UNICOM_SHUTDOWN, false);
        mIsTelcomShutdown = getDataOrDefault(WorkflowKeys.IS_TELCOM_SHUTDOWN, false);
        mIsMobileShutdown = getDataOrDefault(WorkflowKeys.IS_MOBILE_SHUTDOWN, false);
        force = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
    }

    /**
     * Keeps a code only if its carrier is still on; for example, 2 with Telcom shut down gives 0,
     * and any code outside 1 to 3 gives 0.
     */
    protected int filterCarrierType(int carrierType) {
        boolean binding = true;
        switch (carrierType) {
            case 1:
                binding = !mIsUnicomShutdown;
                break;
            case 2:
                binding = !mIsTelcomShutdown;
                break;
            case 3:
                binding = !mIsMobileShutdown;
                break;
            default:
                binding = false;
                break;
        }

        return binding ? carrierType : 0;
    }

    /**
     * 根据imsi前缀判断是哪个运营商
     */
    protected int getCarrierType(String imsiHead) {
        WorkFlowLog.debug(logTag, String.format("getCarrierType from imsi: %s mIsUnicomShutdown:%b mIsTelcomShutdown:%b mIsMobileShutdown:%b",
                imsiHead, mIsUnicomShutdown, mIsTelcomShutdown, mIsMobileShutdown));

        // Carriers are checked in a fixed order, so a shut-down carrier is skipped and a later one
        // may still match the same prefix.
        if (!mIsUnicomShutdown && CarrierFlowHelper.isUnicomImsi(imsiHead)) {
            return 1;
        } else if (!mIsTelcomShutdown && CarrierFlowHelper.isTelcomImsi(imsiHead)) {
            return 2;
        } else if (!mIsMobileShutdown && CarrierFlowHelper.isMobileImsi(imsiHead)) {
            return 3;
        }
        return 0;
    }

    /**
     * Writes CARRIER_TYPE to shared data before finishing so later tasks can read it.
     */
    protected void notifyCarrierType(int carrierType) {
        setData(WorkflowKeys.CARRIER_TYPE, carrierType);
        DefaultWorkFlowContext outputContext = new DefaultWorkFlowContext();
        outputContext.setData(WorkflowKeys.FORCE, force);
        notifyFinishWithContext(outputContext);
    }
}
