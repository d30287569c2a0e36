/*
 * Seeds the telecom branch of the workflow from cache. If no CURRENT_TELCOM_SUBSCRIPTION is
 * present yet, it parses one from the JSON stored under the IMSI in CheckTimeUtils.getUnicomPrefs.
 * It then publishes that subscription and its SUBSCRIPTION_VALID flag, fires notifyCallback2, and
 * hands over to the base class's execute.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.telcom;

import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.scheduling.CheckTimeUtils;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.task.common.BaseCarrierEmptyTask;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

/**
 * 电信开始请求
 *	仅执行获取缓存数据的操作
 */
public class TelComStartTask extends BaseCarrierEmptyTask {

	private TelcomSubscription subscription;
	private String	imsi;
	private boolean forceFlag;

	public TelComStartTask(){
		super(7);
	}

	@Override
	protected void prepare() {
		super.prepare();

		subscription = getData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
		imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
		// forceFlag is read from IS_ACTIVE_SIM and only forwarded as the first argument of
		// notifyCallback2.
		forceFlag = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
	}

	@Override
	protected void execute() {
		WorkFlowLog.debug(logTag, String.format("imsi: %s subscription: %s", imsi,
				subscription != null ? subscription.toString() : "null"));
		if (subscription == null){
			String sp = CheckTimeUtils.getUnicomPrefs().getString(imsi, null);
			subscription = TelcomSubscription.parseFromJson(imsi, sp);
			WorkFlowLog.debug(logTag, String.format("imsi: %s sp: %s subscription: %s", imsi, sp,
					subscription != null ? subscription.toString() : "null"));
			// Data is published only when parseFromJson returns a subscription; otherwise the
			// workflow data is left unchanged.
			if (subscription != null){
                // 从缓存获取
                subscription.imsi = imsi;
				setData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION, subscription);

				boolean needFree = subscription.isAvailable();
                setData(WorkflowKeys.SUBSCRIPTION_VALID, needFree);
				CarrierFlowHelper.notifyCallback2(forceFlag, true, false, needFree, context);
			}
		}

		// Runs on both paths, after any cached data has been published.
		super.execute();
	}
}
