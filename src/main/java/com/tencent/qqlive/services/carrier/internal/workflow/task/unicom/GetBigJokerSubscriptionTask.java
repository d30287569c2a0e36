/*
 * Asks CarrierFacade.requestSubscriptionStatus for the order status of the workflow's current
 * UnicomSubscription, using its IMSI and realUserPhone. The outcome is reported under
 * CHECK_BIGJOKER_SUBSCRIPTION_SUC. prepare reads workflow flags and the FORCE extra, and execute
 * starts the request with that subscription. In the callback, under the task's monitor, it clears
 * CHECKING_SUBSCRIPTION and marks SUBSCRIPTION_CHECKED on success. For subType 2 it merges the
 * result into the subscription, saving and rescheduling it if anything changed. Finally it either
 * reports failure with the caller's force flag, or fires notifyCallback2 and reports success.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.unicom;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class GetBigJokerSubscriptionTask extends BaseTask {
    private boolean tmsdkEnabled;
    private boolean debugLogging;
    private String		 		  	imsi;
    private boolean mustRefresh;
    private boolean forceRefresh;
    private boolean checkingMob;
    private boolean mobChecked;
    private boolean orderFound;
    private boolean checkingUserOrder;
    private boolean wasSubscribed;
    private UnicomSubscription  subscription;

    public GetBigJokerSubscriptionTask() {
        super(24);

        setRepeat(true);
    }

    @Override
    protected void prepare() {
        imsi = getData(WorkflowKeys.IMSI);
        tmsdkEnabled = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        // debugLogging comes from LOG_V and defaults to true. Besides gating logs, it is passed as
        // the last argument of arrangeNextCheck2.
        debugLogging = getDataOrDefault(WorkflowKeys.LOG_V, true);
        mustRefresh = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
        forceRefresh = getExtraDataOrDefault(WorkflowKeys.FORCE, false);

        loadFlags();
    }

    private void loadFlags(){
        subscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
        checkingMob = getDataOrDefault(WorkflowKeys.CHECKING_USER_MOB, false);
        mobChecked = getDataOrDefault(WorkflowKeys.USER_MOB_CHECKED, false);
        orderFound = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_CHECKED, false);
        checkingUserOrder = getDataOrDefault(WorkflowKeys.CHECKING_SUBSCRIPTION, false);
        wasSubscribed = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
    }

    @Override
    protected void execute() {
        // Uses the subscription loaded by loadFlags with no prefs fallback, so the workflow must
        // already hold CURRENT_UNICOM_SUBSCRIPTION before execute runs.
        checkUserOrder(subscription, forceRefresh);
    }

    private void checkUserOrder(final UnicomSubscription unicomSubscription,
                                final boolean isForceCheckNetwork){

        // 获取用户订购关系
        CarrierFacade.requestSubscriptionStatus(1,
                unicomSubscription.imsi,
                unicomSubscription.realUserPhone,
                new CarrierFacade.Callback<CarrierFacade.CarrierStatus>() {
                    @Override
                    public void onResult(int errCode, CarrierFacade.CarrierStatus result) {
                        // Success needs both error code 0 and a non-null status; for example,
                        // error code 0 with a null result counts as failure.
                        final boolean succ = (errCode == 0 && result != null);

                        if (debugLogging) {
                            WorkFlowLog.info(logTag, "checkBigJokerSubscriptionWithTMSDK.checkUserOrderHandler"
                                            +".onFinish(errCode=%d, result=[%s])",
                                    errCode, result);
                        }

						boolean updated = false;
						// The flag updates and the subscription merge run under the task's
						// monitor; the outcome notification below runs after the lock is released.
						synchronized (GetBigJokerSubscriptionTask.this) {
							checkingUserOrder = false;
							setData(WorkflowKeys.CHECKING_SUBSCRIPTION, checkingUserOrder);

							if (succ) {
								orderFound = true;
								setData(WorkflowKeys.SUBSCRIPTION_CHECKED, orderFound);

								if (debugLogging) {
									WorkFlowLog.info(logTag, "checkBigJokerSubscriptionWithTMSDK.checkUserOrderHandler"
														+".onFinish result.subtype=[%d]", result.subType);
								}
								// Only a result with subType 2 is merged; other subtypes still
								// count as a successful check but leave updated false.
								if (result.subType == 2) {
									try {
										updated = unicomSubscription.updateFromResult(result);

										WorkFlowLog.info(logTag, "checkBigJokerSubscriptionWithTMSDK updateSubscription(unicomSubscription=[%s]," +
															" subscription=[%s])=%b",
												unicomSubscription, result, updated);
										if (updated) {
											CarrierFlowHelper.saveSubscription2(unicomSubscription);
											CarrierFlowHelper.arrangeNextCheck2(unicomSubscription, mustRefresh, debugLogging);
											setData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION, unicomSubscription);
										}
									} catch (Exception e) {
										WorkFlowLog.error(logTag, e);
									}
								}
							}
						}

						// succ is tested first, so result is dereferenced only when non-null. A
						// successful call whose state is 3 is still reported as failure, and
						// notifyCallback2 is skipped.
						if (!succ || result.state == 3) {
							notifyResult(false, isForceCheckNetwork);
						} else {
							// Availability is read from the subscription field, which execute
							// passed in as unicomSubscription; wasSubscribed then keeps it for the
							// next comparison.
							final boolean needFlow = subscription.isAvailable();
							CarrierFlowHelper.notifyCallback2(mustRefresh, updated, wasSubscribed, needFlow, context);
							wasSubscribed = needFlow;
							notifyResult(true, false);
						}
                    }
                });
    }

    /**
     * Publishes CHECK_BIGJOKER_SUBSCRIPTION_SUC and FORCE in a fresh context and finishes the
     * task.
     */
    private void notifyResult(boolean result, boolean forceShowFreeFlow){
        DefaultWorkFlowContext ctx = new DefaultWorkFlowContext();
        ctx.setData(WorkflowKeys.CHECK_BIGJOKER_SUBSCRIPTION_SUC, result);
        ctx.setData(WorkflowKeys.FORCE, forceShowFreeFlow);
        notifyFinishWithContext(ctx);
    }
}
