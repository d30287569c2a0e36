/*
 * Finds the user phone number for the TelcomSubscription that the workflow holds under
 * CURRENT_TELCOM_SUBSCRIPTION. prepare copies workflow data into fields. execute passes that
 * subscription and the FORCE extra to requestPhone. requestPhone either short-circuits when the
 * subscription is flagged as having no stored number, or asks CarrierFacade.requestStringByKey for
 * a code keyed by the subscription's IMSI. The asynchronous callback may store the code as the
 * user phone and persist the subscription. It then ends the task either with a result context or,
 * as a fallback, through a plain notifyFinish.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.telcom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class GetTencentUserPhoneTask extends BaseTelcomTask {

	/**
	 * Holds SUBSCRIPTION_CHECKED; when true, a skipped or unsuccessful lookup that was not forced
	 * ends through notifyFinish instead of notifyResult.
	 */
	private boolean				fallbackEnabled;
	private boolean				debugLogging;
	private boolean				forceRequest;
	private String 				imsi;
	private boolean				requesting;
	private boolean				cacheEnabled;
	private TelcomSubscription	subscription;
	private boolean				subscribed;

	public GetTencentUserPhoneTask() {
		super(42);
		setRepeat(true);
	}

	@Override
	protected void prepare() {
		subscription = getData(WorkflowKeys.CURRENT_TELCOM_SUBSCRIPTION);
		requesting = getDataOrDefault(WorkflowKeys.CHECKING_PHONE_NUMBER, false);
		cacheEnabled = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
		debugLogging = getDataOrDefault(WorkflowKeys.LOG_V, false);
		fallbackEnabled = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
		imsi = getDataOrDefault(WorkflowKeys.IMSI, "");
		subscribed = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
		forceRequest = getExtraDataOrDefault(WorkflowKeys.FORCE, false);
	}

	@Override
	protected void execute() {
		requestPhone(subscription, forceRequest);
	}
	
	/**
	 * 请求腾讯用户手机号
	 */
	private void requestPhone(final TelcomSubscription telcomSubscription, final boolean forceShowFreeFlow) {
		WorkFlowLog.info(logTag, "requestTencentUserPhone(sub=%s, force=%b)", telcomSubscription, forceShowFreeFlow);
		// A subscription already flagged here skips the network call. The flag is set in the
		// callback below on error code -1003, so later requests on the same subscription object
		// are not repeated.
		if (telcomSubscription.noMobStoredOnTencent) {
			requesting = false;
			setCheckingPhoneNumber(false);

            if (fallbackEnabled && !forceShowFreeFlow) {
                notifyFinish();
			}
			else{
                notifyResult(true, forceShowFreeFlow);
            }
			return;
		}
		CarrierFacade.requestStringByKey(telcomSubscription.getImsi(), 
				1, new CarrierFacade.Callback<String>(){
			@Override
			public void onResult(int errCode, String pseudoCode) {
				if (debugLogging) {
					WorkFlowLog.info(logTag, "requestTencentUserPhone.GetTelcomPseudoCode.onFinish(errCode=%d, " +
							"pseudoCode=%s)", errCode, pseudoCode);
				}

				// The checking flag is cleared before any branch, so it is reset on success and
				// failure alike.
				requesting = false;
				setCheckingPhoneNumber(false);

				boolean succ = false;
				boolean needUpdate = false;
				if (errCode == -1003){
					// 无手机号
					telcomSubscription.noMobStoredOnTencent = true;
					needUpdate = true;
				}
				else {
					if (!TextUtils.isEmpty(pseudoCode)){
						// An existing userPhone is never overwritten, and needUpdate follows
						// setUserPhone2's return value, so nothing is saved if that call rejects
						// the code.
						if (TextUtils.isEmpty(telcomSubscription.userPhone)){
							succ = telcomSubscription.setUserPhone2(pseudoCode, false, true);
							needUpdate = succ;
						}
					}
				}

				// 存储
				if (needUpdate){
					CarrierFlowHelper.saveSubscription2(telcomSubscription);
					setCurrentSubscription(telcomSubscription);
				}

				// Example: with succ false, fallbackEnabled true and forceShowFreeFlow false, the
				// task takes the fallback. If any one of the three is true, it reports
				// GET_TENCENT_PHONE_NUMBER_SUC as true, even when no phone was stored.
				if (succ || !fallbackEnabled || forceShowFreeFlow) {
					notifyResult(true, forceShowFreeFlow);
				}
				else {
					// 失败则回退
					notifyFinish();
				}
			}
		});
	}

	/**
	 * Ends the task with a fresh context that carries only the success flag and the force flag.
	 */
	private void notifyResult(boolean succ, boolean forceShow){
		DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
		ctx.setData(WorkflowKeys.GET_TENCENT_PHONE_NUMBER_SUC, succ);
		ctx.setData(WorkflowKeys.FORCE, forceShow);
		notifyFinishWithContext(ctx);
	}
}
