/*
 * Checks a UnicomSubscription order through DualSimManager.checkOrderAuto and reports the outcome
 * under CHECK_BIGJOKER_WITH_SDK_SUC. prepare reads workflow flags and, if the workflow holds no
 * subscription, parses one from the JSON cached under the IMSI. checkWithTmsdk re-reads the shared
 * flags and requires CarrierFacade.isStatEnabled, TMSDK_INITED, and a non-empty code and key from
 * CarrierFacade.getCarrierMap(1). It also guards against overlapping checks with the
 * CHECKING_SUBSCRIPTION flag, using the task's monitor. The callback updates, saves and
 * reschedules the subscription on error code 0 with a king card, and otherwise clears the
 * in-flight flag and reports failure.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.scheduling.CheckTimeUtils;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;
import dualsim.common.OrderCheckResult;

import java.util.Map;

/**
 * 联通走tmsdk检查大话王接口
 */
public class CheckBigjokerWithTmsdkTask extends BaseTask {
	
	private String	imsi;
	private boolean sdkInited;
	private boolean autoCommit;
	private boolean mobChecked;
	private boolean subChecked;
	private boolean checkingSub;
	private boolean fromCache;
	/**
	 * The initial true is replaced in prepare by the FORCE extra, which also defaults to true when
	 * absent.
	 */
	private boolean forceRefresh = true;
	private boolean wasSubscribed;
	private boolean checkingMob;
	private UnicomSubscription subscription;
	
	public CheckBigjokerWithTmsdkTask() {
		super(20);
		setRepeat(true);
	}

	@Override
	protected void prepare() {
		imsi = getData(WorkflowKeys.IMSI);
		sdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
		// autoCommit is taken from LOG_V and is later passed as the last argument of
		// arrangeNextCheck2.
		autoCommit = getDataOrDefault(WorkflowKeys.LOG_V, true);
		fromCache = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
		forceRefresh = getExtraDataOrDefault(WorkflowKeys.FORCE, true);
		loadFlags();
		// loadFlags has just set subscription from CURRENT_UNICOM_SUBSCRIPTION, so the prefs cache
		// is consulted only when the workflow holds none. The parsed object is not written back to
		// the workflow here.
		if (subscription == null) {
			String sp = CheckTimeUtils.getUnicomPrefs().getString(imsi, null);
			subscription = UnicomSubscription.parseFromJson(imsi, sp);
		}
	}
	
	private void loadFlags(){
		subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
		checkingMob = getDataOrDefault(WorkflowKeys.CHECKING_USER_MOB, false);
		mobChecked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
		subChecked = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
		checkingSub = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
		wasSubscribed = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
	}
	
	@Override
	protected void execute() {
		refreshSubscription2(forceRefresh);
	}
	
	/**
	 * 刷新联通大话王订购关系。
	 */
	private void refreshSubscription2(final boolean forceCheckNetwork){
		WorkFlowLog.info(logTag, "refreshSubscription(force=%b) sub=%s checkingMob=%b checkingSub=%b mobChecked=%b subChecked=%b",
				forceCheckNetwork, subscription, checkingMob, checkingSub, mobChecked, subChecked);

		checkWithTmsdk(subscription, forceCheckNetwork);
	}

	/**
	 * 直接启动tmsdk去检测，如果失败则回调提示失败
	 */
	private void checkWithTmsdk(final UnicomSubscription unicomSubscription, 
			final boolean forceShowFreeFlow){
		// Re-reads the shared workflow flags so checkingSub reflects any check started since
		// prepare. This also reassigns the subscription field, but the check keeps using the
		// parameter passed in.
		loadFlags();

		boolean needCheck = CarrierFacade.isStatEnabled();
		WorkFlowLog.info(logTag, "checkBigJokerSubscriptionWithTMSDK: isEnableTMSDK = %b, isSDKInited = %b",
				needCheck, sdkInited);
		if (needCheck && sdkInited) {
			Map<String, Object> map = CarrierFacade.getCarrierMap(1);
			// A null map yields empty strings, and if either value is empty the task ends as a
			// failure with the caller's force flag.
			final String checkOrderCode = map != null ?  (String)map.get("tmsdk_chech_order_code") : "";
			final String checkOrderKey = map != null ? (String)map.get("tmsdk_check_order_key") : "";
			if (TextUtils.isEmpty(checkOrderCode) || TextUtils.isEmpty(checkOrderKey)) {
				notifyResult(false, forceShowFreeFlow);
				return;
			}

			// The test-and-set on checkingSub runs under the task's monitor, the same lock the
			// callback takes, so one task object cannot start two checks at once.
			synchronized (this) {
				if (checkingSub) {
					// 忽视重复发动查询
					notifyResult(true, false);
					return;
				}
				checkingSub = true;
				setData(WorkflowKeys.CHECKING_SUBSCRIPTION, checkingSub);
			}
			
			// 启动tmsdk订购关系自动检测
			DualSimManager.getSinglgInstance().checkOrderAuto(
					CarrierFacade.getContext(),
					checkOrderCode, checkOrderKey, 
					new ISimInterface.CheckOrderCallback() {
				@Override
				public void onFinish(OrderCheckResult result) {
					synchronized (CheckBigjokerWithTmsdkTask.this) {
						// A null result maps to error code -1 and no king card, which routes it to
						// the failure branch below.
						final int errorCode = result != null ? result.errCode : -1;
						final int subErrorCode = result != null ? result.subErrCode : -1;
						final boolean isKinCard = result != null ? result.isKingCard : false;
						final int requestParamsType = result != null ? result.requestParamType : -1;
						final String requestParamsValue = result != null ? result.requestParamValue : "";
						WorkFlowLog.info(logTag, "checkOrderAuto onFinish ,errorCode = %d, subErrorCode = %d, isKinCard = %b, requestParamsType = %d, requestParamsValue = %s"
                                , errorCode, subErrorCode, isKinCard, requestParamsType, requestParamsValue );

						CarrierFacade.logEvent("UnicomGetUserOrder", "errCode", String.valueOf(errorCode), "check_from", "sdk", "isKinCard", isKinCard ? "true" : "false");

						// Only this branch leaves CHECKING_SUBSCRIPTION set to true; the failure
						// branch clears it.
						if (errorCode == 0 && isKinCard) {
							boolean updated = false;
							try {
								// An exception from updateFromOrderCheck is logged and treated as
								// no update, but the availability callback below still runs.
								updated = unicomSubscription.updateFromOrderCheck(result);
							} catch (Exception e) {
								WorkFlowLog.error(logTag, e);
							}
							WorkFlowLog.info(logTag, "checkBigJokerSubscriptionWithTMSDK(unicomSubscription=[%s]," +
									" checkResult=[%s])=%b", unicomSubscription, result, updated);
							
							final boolean needFlow = unicomSubscription.isAvailable();
							// wasSubscribed holds the previous availability, so notifyCallback2
							// receives both the old and the new state; the field is then updated
							// for the next comparison in this task object.
							CarrierFlowHelper.notifyCallback2(fromCache, updated, wasSubscribed, needFlow, context);
							wasSubscribed = needFlow;
							
							if (updated) {
								// 更新了订购关系则应该保存下来以及安排下一次检查
								CarrierFlowHelper.saveSubscription2(unicomSubscription);
								CarrierFlowHelper.arrangeNextCheck2(unicomSubscription, fromCache, autoCommit);
								setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, unicomSubscription);
							}
							notifyResult(true, false);
						}
						else {
							checkingSub = false;
							setData(WorkflowKeys.CHECKING_SUBSCRIPTION, checkingSub);
							notifyResult(false, forceShowFreeFlow);
						}
					}
				}
				});
		}
		else {
			notifyResult(false, forceShowFreeFlow);
		}
	}
	
	/**
	 * Publishes CHECK_BIGJOKER_WITH_SDK_SUC and FORCE in a fresh context and finishes the task.
	 */
	private void notifyResult(boolean result, boolean forceShowFreeFlow){
		DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
		ctx.setData(WorkflowKeys.CHECK_BIGJOKER_WITH_SDK_SUC, result);
		ctx.setData(WorkflowKeys.FORCE, forceShowFreeFlow);
		notifyFinishWithContext(ctx);
	}

}
